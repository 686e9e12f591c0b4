/*
 * Reads the stored Appodeal app key and, when one is set and no interstitial is ready yet, starts
 * Appodeal interstitial loading with the given test flag.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import com.appodeal.ads.Appodeal
import app.util.getMliPreferences

fun initAppodeal(activity: FragmentActivity?, testMode: Boolean, autoShow: Boolean) {

    activity?.let {
        getMliPreferences(it).getString("APPODEAL_KEY", "")?.let { appId ->
          if (appId.isEmpty()) return@let
          if(!Appodeal.canShow(Appodeal.INTERSTITIAL)){
              Appodeal.initialize(it, appId, Appodeal.INTERSTITIAL, autoShow)
              Appodeal.setTesting(testMode)
          }
        }
    }

}
