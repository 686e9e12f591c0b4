/*
 * An Rx error consumer bound to a billing view; it casts that view to MainActivity and throws only
 * when the view is null.
 */
package app.trial.offer;

import com.example.batteryfullalarm.ui.activity.MainActivity;

import io.reactivex.functions.Consumer;

public final class ActivityErrorConsumer implements Consumer {
    public final BillingClientHolder.BillingView view;

    public ActivityErrorConsumer(BillingClientHolder.BillingView view) {
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must be a Throwable, or the cast throws ClassCastException.
        Throwable error = (Throwable) obj;
        // the error is not handled further; only a missing view fails
        if ((MainActivity) this.view == null) {
            throw null;
        }
    }
}
