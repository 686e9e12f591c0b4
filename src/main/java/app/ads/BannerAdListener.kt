/*
 * Relays Appodeal banner events to an optional result callback and shows the banner view as soon
 * as it loads; shown maps to success, and a load or show failure maps to error.
 */
package app.ads

import androidx.appcompat.app.AppCompatActivity
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.BannerView
import app.callback.ResultCallback

class BannerAdListener(private val activity: AppCompatActivity, testMode: Boolean, private val bannerView: BannerView, autoShow: Boolean, private val callback: ResultCallback?) :
    BannerCallbacks {
    override fun onBannerShowFailed() {
        callback?.onError()
    }

    override fun onBannerFailedToLoad() {
        callback?.onError()
    }

    override fun onBannerShown() {
        callback?.onSuccess()
    }

    override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
        // Shows on every load, including precached ones, since isPrecache is not checked.
        Appodeal.show(activity, Appodeal.BANNER_VIEW)
    }

    override fun onBannerClicked() {

    }

    override fun onBannerExpired() {

    }


}
