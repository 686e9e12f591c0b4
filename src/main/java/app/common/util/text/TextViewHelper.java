package app.common.util.text;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Text helpers for fragments' views.
 */
public final class TextViewHelper {

    /**
     * Appends the fragment's string resId and then value to builder, and shows the result in
     * textView.
     */
    public static void appendAndSetText(Fragment fragment, int resId, StringBuilder builder, String value, TextView textView) {
        builder.append(fragment.getString(resId));
        builder.append(value);
        textView.setText(builder.toString());
    }
}
