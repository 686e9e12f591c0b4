package app.consent;

import org.json.JSONObject;

/**
 * A consent record as the consent manager stores it.
 */
public class Consent {
    public String consentString;
    public String status;

    public static Consent fromJson(JSONObject json) {
        Consent consent = new Consent();
        consent.consentString = json.optString("consentString", null);
        consent.status = json.optString("status", null);
        return consent;
    }
}
