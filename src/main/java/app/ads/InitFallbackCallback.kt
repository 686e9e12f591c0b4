/*
 * Passes success to the wrapped callback and answers every error by initializing Appodeal, so the
 * wrapped callback never sees errors.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import app.callback.ResultCallback

class InitFallbackCallback(private val callback: ResultCallback?, private val activity: FragmentActivity, private val testMode: Boolean, private val autoShow: Boolean) : ResultCallback {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onError() {
        initAppodeal(activity, testMode, autoShow)
    }

}
