/*
 * Watches shared preferences for the stored consent entry and forwards a usable consent to
 * ConsentBridge. The stored text is Base64-decoded into JSON and turned into a Consent by
 * Consent.fromJson. A consent that is missing, malformed or incomplete is dropped without any
 * update. The callback given at construction is cast to ConsentBridge.ConsentListener when a
 * consent arrives.
 */
package app.consent;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.core.ConsentBridge;

import org.json.JSONObject;

public final class ConsentPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ConsentHolder.ConsentCallback callback;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the stack_consent_data key is handled; changes to any other key are ignored.
        if ("stack_consent_data".equals(key)) {
            // A missing entry reads as the empty string, which the isEmpty check treats as no
            // consent.
            String string = sharedPreferences.getString("stack_consent_data", "");
            Consent consent;
            if (!TextUtils.isEmpty(string)) {
                // Stored value is Base64-encoded JSON
                String decoded = new String(Base64.decode(string.getBytes(), 0));
                try {
                    Consent validConsent;
                    consent = Consent.fromJson(new JSONObject(decoded));
                    // A parsed consent counts only if it has both a consent string and a status;
                    // otherwise consent ends as null and no update is sent.
                    if (consent == null || consent.consentString == null || consent.status == null) {
                        validConsent = null;
                    } else {
                        validConsent = consent;
                    }
                    consent = validConsent;
                } catch (Exception e) {
                    e.printStackTrace();
                    consent = null;
                }
            } else {
                consent = null;
            }
            if (consent != null) {
                ConsentBridge.ConsentListener listener = (ConsentBridge.ConsentListener) this.callback;
                if (listener == null) {
                    throw null;
                } else if (ConsentBridge.instance != null) {
                    ConsentBridge.updateConsent(consent);
                }
            }
        }
    }

    /**
     * The holder argument is not kept; only the callback is stored.
     */
    public ConsentPrefsListener(ConsentHolder consentHolder, ConsentHolder.ConsentCallback consentCallback) {
        this.callback = consentCallback;

    }
}
