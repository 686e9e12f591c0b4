// Stand-in for the Appodeal SDK's interstitial callback interface
// (com.appodeal.ads.InterstitialCallbacks), which is not served: the events the app's listener implements.
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialShowFailed();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
