/*
 * Reacts to Appodeal interstitial events. A loaded ad is shown at once and its show time is
 * recorded, and load or show failures go to the optional callback. A shown ad reports success,
 * then starts preloading a Facebook interstitial whose failure falls back to initializing Appodeal
 * again.
 */
package app.ads

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import app.util.getMliPreferences
import app.callback.ResultCallback

class AppodealInterstitialListener(private val activity: FragmentActivity, private val testMode: Boolean, private val autoShow: Boolean, private val callback: ResultCallback?) : InterstitialCallbacks {
    override fun onInterstitialShowFailed() {
        callback?.onError()
    }

    override fun onInterstitialExpired() {
        Log.d("M_TAG", "onInterstitialExpired")
    }

    override fun onInterstitialFailedToLoad() {
        callback?.onError()
    }

    override fun onInterstitialLoaded(boolean: Boolean) {
        Appodeal.show(activity, Appodeal.INTERSTITIAL)
        // Stores the show time that showInterstitial reads to keep interstitials at least two
        // minutes apart.
        getMliPreferences(activity).edit().putLong("LAST_INTER_TIME", System.currentTimeMillis()).apply()
    }

    override fun onInterstitialShown() {
        callback?.onSuccess()
        // preload a Facebook interstitial for the next time, falling back to Appodeal on error
        loadInterstitial(activity, testMode, autoShow = false,
            ShowFallbackCallback(null, activity, testMode, autoShow)
        )
    }

    override fun onInterstitialClosed() {

    }

    override fun onInterstitialClicked() {

    }

}
