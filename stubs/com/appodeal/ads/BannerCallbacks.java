// Stand-in for the Appodeal SDK's banner callback interface (com.appodeal.ads.BannerCallbacks),
// which is not served: the events the app's banner listener implements.
package com.appodeal.ads;

public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerExpired();
}
