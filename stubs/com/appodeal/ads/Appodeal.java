// Stand-in for the Appodeal ads SDK's entry point (com.appodeal.ads.Appodeal), which is not served.
// Only the members the app calls. There is no ad service here: initialize ends in the registered
// callbacks' "failed to load", and nothing can be shown.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;

    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;

    /**
     * The failure is posted to the main looper, so callbacks registered right after this call
     * still hear it.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean autoCache) {
        Log.d("Appodeal", "initialize " + appKey + " " + adTypes + ": no ad service, failed to load");
        new Handler(Looper.getMainLooper()).post(() -> {
            if ((adTypes & BANNER) != 0 && bannerCallbacks != null) {
                bannerCallbacks.onBannerFailedToLoad();
            }
            if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialFailedToLoad();
            }
        });
    }

    public static boolean canShow(int adType) {
        return false;
    }

    public static void show(Activity activity, int adType) {
    }

    public static void setTesting(boolean testing) {
    }

    public static void setBannerViewId(int id) {
    }

    public static void setSharedAdsInstanceAcrossActivities(boolean shared) {
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }
}
