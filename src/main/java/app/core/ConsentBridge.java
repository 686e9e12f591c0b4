package app.core;

import app.consent.Consent;
import app.consent.ConsentHolder;

/**
 * Holds the ad consent the consent manager last stored.
 */
public class ConsentBridge {
    public static ConsentBridge instance = new ConsentBridge();

    public Consent consent;

    public static void updateConsent(Consent consent) {
        instance.consent = consent;
    }

    /**
     * The callback a ConsentPrefsListener needs before it forwards consent here.
     */
    public static class ConsentListener implements ConsentHolder.ConsentCallback {
    }
}
