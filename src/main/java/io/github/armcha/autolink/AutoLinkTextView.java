/*
 * Text view that, once at least one mode has been added, rewrites every non-empty text it is
 * given. It finds each web URL, swaps it for the title the URL transform returns, and places a
 * click span and that mode's extra styles over the title. Modes, spans, transform, colour and
 * click handler take effect only in setText, so they must be set before the text; changing them
 * later affects only text set afterwards. Taps reach the click handler through the movement method
 * set in the constructor and the click span, which is given this view and the item.
 */
package io.github.armcha.autolink;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import app.autolink.AutoLinkClickSpan;
import app.autolink.AutoLinkItem;
import app.autolink.AutoLinkItemComparator;
import app.autolink.AutoLinkMode;
import app.autolink.AutoLinkMovementMethod;
import app.autolink.UrlMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A text view that shows the links of its text (for the modes added to it) as clickable spans, a URL under the title
 * the URL transform gives it, and hands a tapped link to the click handler.
 */
public class AutoLinkTextView extends AppCompatTextView {

    /**
     * A LinkedHashSet keeps modes in the order they were added and drops duplicates, so adding
     * UrlMode twice still scans the text only once.
     */
    private final Set<AutoLinkMode> modes = new LinkedHashSet<>();
    /**
     * Holds one style array per mode; calling addSpan again for the same mode replaces the earlier
     * array.
     */
    private final Map<AutoLinkMode, CharacterStyle[]> modeSpans = new HashMap<>();
    private Function1<String, String> urlTransform;
    private Function1<AutoLinkItem, Unit> onAutoLinkClick;
    /**
     * Blue until setUrlModeColor is called.
     */
    private int urlModeColor = Color.BLUE;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable spans in a TextView receive taps only through a movement method, so without
        // this line the links would not respond.
        setMovementMethod(new AutoLinkMovementMethod());
    }

    public void addAutoLinkMode(AutoLinkMode... newModes) {
        Collections.addAll(modes, newModes);
    }

    public void addSpan(AutoLinkMode mode, CharacterStyle... spans) {
        modeSpans.put(mode, spans);
    }

    public void setUrlTransform(Function1<String, String> transform) {
        urlTransform = transform;
    }

    public Function1<AutoLinkItem, Unit> getOnAutoLinkClick() {
        return onAutoLinkClick;
    }

    public void setOnAutoLinkClick(Function1<AutoLinkItem, Unit> handler) {
        onAutoLinkClick = handler;
    }

    public void setUrlModeColor(int color) {
        urlModeColor = color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // modes is still null while the TextView constructor sets the first text
        if (modes == null || modes.isEmpty() || TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        List<AutoLinkItem> items = new ArrayList<>();
        for (AutoLinkMode mode : modes) {
            // Only UrlMode produces items; any other mode that has been added is skipped.
            if (mode != UrlMode.INSTANCE) {
                continue;
            }
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                String url = matcher.group();
                // Without a transform the title is the URL itself, so the text is unchanged but
                // the span is still added.
                String title = urlTransform != null ? urlTransform.invoke(url) : url;
                items.add(new AutoLinkItem(matcher.start(), matcher.end(), url, title, mode));
            }
        }
        // The shift arithmetic below is correct only if the items are processed in ascending order
        // of their start position.
        Collections.sort(items, new AutoLinkItemComparator<AutoLinkItem>());
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // shift is the length change so far. Example: a 30-character URL at 4 replaced by a
        // 12-character title makes shift −18, so a second URL found at 40 is replaced at 22.
        int shift = 0;
        for (int i = 0; i < items.size(); i++) {
            AutoLinkItem item = items.get(i);
            int start = item.getStartPoint() + shift;
            builder.replace(start, item.getEndPoint() + shift, item.getTransformedText());
            shift += item.getTransformedText().length() - item.getOriginalText().length();
            // The item's bounds are moved to the title's place in the new text, so the click span
            // and the item both refer to the text that is shown.
            item.setStartPoint(start);
            item.setEndPoint(start + item.getTransformedText().length());
            builder.setSpan(new AutoLinkClickSpan(this, item, i, urlModeColor, Color.GRAY),
                    item.getStartPoint(), item.getEndPoint(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharacterStyle[] spans = modeSpans.get(item.getMode());
            if (spans != null) {
                for (CharacterStyle span : spans) {
                    // CharacterStyle.wrap gives each link its own span object, because attaching
                    // the same span object to a Spannable again would only move it.
                    builder.setSpan(CharacterStyle.wrap(span), item.getStartPoint(), item.getEndPoint(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        super.setText(builder, type);
    }
}
