/*
 * Relays Facebook ad load results to the holder's callback and, on success, adds the loaded ad
 * view to the holder's container; clicks and impressions are ignored.
 */
package app.ads.loader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class FacebookAdListener implements AdListener {
    public final AdContainer.FacebookAdHolder holder;
    public final AdView adView;

    public FacebookAdListener(AdContainer.FacebookAdHolder holder, AdView adView) {
        this.holder = holder;
        this.adView = adView;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A null listener is skipped, so loading without a callback is allowed.
        if (holder.listener != null)
            holder.listener.onError();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (holder.listener != null)
            holder.listener.onSuccess();
        // The view is added after the callback, and whether or not a listener is set.
        holder.container.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
