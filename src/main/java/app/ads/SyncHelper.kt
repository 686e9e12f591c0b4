/*
 * Shows an interstitial at most once every two minutes and prefers a Facebook ad already loaded
 * into the shared interstitialAd. Otherwise a ready Appodeal interstitial is shown and a Facebook
 * one is preloaded for next time. When Appodeal has none ready, it is initialized with a listener
 * that shows the ad once it loads.
 */
@file:JvmName("SyncHelper")

package app.ads

import androidx.appcompat.app.AppCompatActivity
import com.appodeal.ads.Appodeal
import com.facebook.ads.AdSettings
import app.util.getMliPreferences
import app.callback.ResultCallback

fun showInterstitial(activity: AppCompatActivity?, testMode: Boolean, autoShow: Boolean, callback: ResultCallback?) {

    activity?.let {
        // show at most one interstitial every two minutes
        if (System.currentTimeMillis() - getMliPreferences(it).getLong("LAST_INTER_TIME", 0) <= 120000) {
            // A missing LAST_INTER_TIME reads as 0, so the first call passes; if 119000 ms have
            // passed since the last show, the call returns here.
            return
        }

        if (interstitialAd?.isAdLoaded == true) {

            val facebookTestId: String? = getMliPreferences(it).getString("FB_TEST_KEY", "")
            if (testMode && facebookTestId != null) AdSettings.addTestDevice(facebookTestId)

            interstitialAd?.show()
            return
        }

        if (System.currentTimeMillis() - getMliPreferences(it).getLong("LAST_INTER_TIME", 0) > 120000) {

            getMliPreferences(it).getString("APPODEAL_KEY", "")?.let { appId ->
                if (appId.isEmpty()) return@let

                if (Appodeal.canShow(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(it,Appodeal.INTERSTITIAL)
                    loadInterstitial(
                        it, testMode, autoShow = false,
                        ShowFallbackCallback(null, it, testMode, autoShow)
                    )
                    // Only Appodeal shows record the time; the Facebook show path above leaves it
                    // unchanged.
                    getMliPreferences(it).edit().putLong("LAST_INTER_TIME", System.currentTimeMillis()).apply()
                }
                else{
                    Appodeal.initialize(it, appId, Appodeal.INTERSTITIAL, autoShow)
                    Appodeal.setTesting(testMode)
                    Appodeal.setInterstitialCallbacks(AppodealInterstitialListener(it, testMode, autoShow, null))
                }

            }
        }


    }

}
