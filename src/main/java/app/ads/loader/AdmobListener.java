/*
 * Forwards AdMob load results to the holder's callback, calling onError on failure and onSuccess
 * on load.
 */
package app.ads.loader;

import com.google.android.gms.ads.AdListener;

public class AdmobListener extends AdListener {
    public final AdContainer.AdListenerHolder holder;

    public AdmobListener(AdContainer.AdListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The error code is ignored, and a null listener here throws NullPointerException.
        holder.listener.onError();
    }

    @Override
    public void onAdLoaded() {
        holder.listener.onSuccess();
    }
}
