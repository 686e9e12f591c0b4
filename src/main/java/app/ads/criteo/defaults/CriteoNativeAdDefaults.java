/*
 * Static, empty counterparts of the native ad listener callbacks: each method takes the listener
 * and, where given, an error code, and does nothing with either.
 */
package app.ads.criteo.defaults;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.advancednative.CriteoNativeAdListener;

public final class CriteoNativeAdDefaults {

    public static void onAdClicked(CriteoNativeAdListener listener) {
    }

    public static void onAdClosed(CriteoNativeAdListener listener) {
    }

    /**
     * The error code is accepted but not read, so a failed ad request ends here with no effect.
     */
    public static void onAdFailedToReceive(CriteoNativeAdListener listener, CriteoErrorCode criteoErrorCode) {
    }

    public static void onAdImpression(CriteoNativeAdListener listener) {
    }

    public static void onAdLeftApplication(CriteoNativeAdListener listener) {
    }

}
