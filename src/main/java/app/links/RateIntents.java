/*
 * Builds the intents and texts behind the app's store, legal and feedback links. These are VIEW
 * intents for the privacy policy, terms, rating and developer pages, a SEND intent for sharing,
 * and an email chooser for feedback. It also supplies trial-offer sentences with a price filled
 * in. linkify makes chosen keywords in a text clickable and routes privacy, terms and cancel
 * keywords to the matching page. The two static strings are computed once, when the class loads,
 * from App.instance, so that instance must exist before any member here is first used.
 */
package app.links;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.example.batteryfullalarm.application.App;
import com.optimize.battery.charge.R;

import app.util.PreferenceUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RateIntents {
    /**
     * Subject line for feedback mail: a fixed prefix followed by the app name from resources.
     */
    public static final String feedbackSubject = PreferenceUtils.newBuilder("Feedback for app ").append(App.instance.getString(R.string.app_name)).toString();

    public static final String appPackageName = App.instance.getPackageName();

    /**
     * The price string is inserted as given, with no formatting; for example "$1.99/week" yields
     * "...then $1.99/week automatically.".
     */
    public static String trialTermsText(String priceStr) {
        return "The first 3 days of trial usage are FREE, then " + priceStr + " automatically. " + "https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en" + " at any time in Subscriptions on Google Play.";
    }

    /**
     * Builds the same trial sentence as trialTermsText, but with the privacy and terms pages
     * added. The parts are joined in the order listed through the PreferenceUtils builders.
     */
    public static String trialPolicyText(String priceStr) {
        String part1 = "The first 3 days of trial usage are FREE, then ";
        String part3 = " automatically. By using the app you agree to our ";
        String part4 = "http://apps.example/PrivacyPolicy.php";
        String part5 = " & to our ";
        return PreferenceUtils.appendAndBuild(PreferenceUtils.newBuilderOf(part1, priceStr, part3, part4, part5), "http://apps.example/terms.php", ". ", "https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en", " any time in Subscriptions on Google Play.");
    }


    /**
     * Each keyword is lower-cased and matched against a lower-cased copy of the text, so matching
     * ignores case. The keyword is compiled as a regular expression, so characters such as . or (
     * keep their regex meaning.
     */
    public static SpannableString linkify(CharSequence htmlLink, final List<String> keywords) {
        final String lowerCase = htmlLink.toString().toLowerCase();
        SpannableString spannableString = new SpannableString(htmlLink);
        for (int i = 0; i < keywords.size(); i++) {
            final String keyword = keywords.get(i).toLowerCase();
            Matcher matcher = Pattern.compile(keyword).matcher(lowerCase);
            // If the keyword never occurs, start and end stay 0, so both spans are set on the
            // empty range at the start of the text.
            int start = 0;
            int end = 0;
            // The span covers the last match of the keyword
            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
            }
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The target is chosen from the keyword's own text, checked in the order
                    // privacy, terms, cancel. For example, "Privacy Policy" lowers to "privacy
                    // policy" and opens privacyPolicyIntent. A keyword with none of these words
                    // gets a span that does nothing on click.
                    if (keyword.contains("privacy")) {
                        view.getContext().startActivity(RateIntents.privacyPolicyIntent());
                    } else if (keyword.contains("terms")) {
                        Intent termsIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://apps.example//terms.php"));
                        termsIntent.setFlags(268435456);
                        view.getContext().startActivity(termsIntent);
                    } else if (keyword.contains("cancel")) {
                        // Unlike the privacy and terms branches, this intent gets no extra flags
                        // before the view's context starts it.
                        Intent cancelIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"));
                        view.getContext().startActivity(cancelIntent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                }
            }, start, end, 33);
            spannableString.setSpan(new UnderlineSpan(), start, end, 0);
        }
        return spannableString;
    }

    public static Intent developerIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample Developer"));
        // Setting the package limits the intent to the Play Store app instead of any handler for
        // the URL.
        intent.setPackage("com.android.vending");
        return intent;
    }

    public static Intent privacyPolicyIntent() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://apps.example/PrivacyPolicy.php"));
        intent.setFlags(268435456);
        return intent;
    }

    /**
     * General form of the page intents, for any URL the caller passes.
     */
    public static Intent viewUrlIntent(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(268435456);
        return intent;
    }

    public static Intent termsIntent() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://apps.example//terms.php"));
        intent.setFlags(268435456);
        return intent;
    }

    public static Intent feedbackEmailIntent() {
        String[] recipients = {"support@apps.example"};
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", recipients);
        intent.putExtra("android.intent.extra.SUBJECT", feedbackSubject);
        intent.setType("text/html");
        // The SEND intent is wrapped in a chooser titled "Send email to...", so callers receive
        // the chooser intent.
        intent = Intent.createChooser(intent, "Send email to...");
        return intent;
    }

    public static Intent shareAppIntent() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The subject carries the package name, while the text holds a fixed store link.
        intent.putExtra("android.intent.extra.SUBJECT", appPackageName);
        intent.putExtra("android.intent.extra.TEXT", "Download application: https://play.google.com/store/apps/details?id=com.optimize.battery.charge&hl=en");
        return intent;
    }

    public static Intent rateAppIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.optimize.battery.charge&hl=en"));
        intent.setFlags(268435456);
        return intent;
    }
}
