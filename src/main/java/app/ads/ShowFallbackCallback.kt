/*
 * Forwards success to the optional wrapped callback; any error triggers initAppodeal with the
 * stored activity and flags instead of being forwarded.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import app.callback.ResultCallback

class ShowFallbackCallback(private val callback: ResultCallback?, private val activity: FragmentActivity, private val testMode: Boolean, private val autoShow: Boolean) :
    ResultCallback {

    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onError() {
        initAppodeal(activity,testMode,autoShow)
    }

}
