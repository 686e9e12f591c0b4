/*
 * Holds one shared Facebook interstitial and loads it with keys from the preferences returned by
 * getMliPreferences. showInterstitial in SyncHelper checks and shows this same ad, so the
 * top-level field is the state the two files share. Each load reports to the given callback:
 * success when the ad loads, and error on a load error or a missing placement key. After an ad is
 * displayed, the field is cleared and the next ad is loaded with the same callback.
 */
@file:JvmName("FacebookInterstitial")

package app.ads

import androidx.fragment.app.FragmentActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import app.util.getMliPreferences
import app.callback.ResultCallback

/**
 * Null until a load starts, replaced on each new load, and cleared once the ad has been displayed.
 */
var interstitialAd: InterstitialAd? = null

fun loadInterstitial(activity: FragmentActivity?, testMode: Boolean?, autoShow: Boolean?, callback: ResultCallback?) {
    activity?.let {
        val facebookInterstitialId: String? = getMliPreferences(it).getString("FB_INTER_KEY", "")
        val facebookTestId: String? = getMliPreferences(it).getString("FB_TEST_KEY", "")

        if (testMode == true) {
            AdSettings.addTestDevice(facebookTestId)
        }

        if (facebookInterstitialId?.isNotEmpty() == true) {
            // A loaded but unshown ad is kept, and in that case nothing is reported to the
            // callback.
            if (interstitialAd?.isAdLoaded != true) {
                interstitialAd = InterstitialAd(it, facebookInterstitialId)

                val listener = object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad?) {
                        // the shown ad is used up, load the next one
                        interstitialAd = null
                        // Preloads the next ad for showInterstitial, with the same callback, so the callback
                        // may fire again for each new ad.
                        loadInterstitial(it, testMode, false, callback)
                    }


                    override fun onAdLoaded(ad: Ad?) {
                        callback?.onSuccess()
                        // autoShow is nullable, so only an explicit true shows the ad immediately.
                        if (autoShow == true) {
                            interstitialAd?.show()
                        }
                    }


                    override fun onInterstitialDismissed(ad: Ad?) {
                        ad?.destroy()

                    }


                    override fun onAdClicked(ad: Ad?) {

                    }


                    override fun onError(ad: Ad?, error: AdError?) {
                        callback?.onError()
                    }


                    override fun onLoggingImpression(ad: Ad?) {

                    }


                }
                interstitialAd?.let {
                    val interLoad: InterstitialAd.InterstitialLoadAdConfig = it.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build()

                    it.loadAd(interLoad)
                }

            }
        } else {
            callback?.onError()
        }
    }
}
