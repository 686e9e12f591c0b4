package app.trial.offer;

import com.example.batteryfullalarm.ui.activity.MainActivity;

import io.reactivex.functions.Action;

/**
 * Completion action whose only effect is a null check on the view.
 */
public final class ActivityRunnable implements Action {
    public final BillingClientHolder.BillingView view;

    public ActivityRunnable(BillingClientHolder.BillingView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // nothing else happens on completion; only a missing view fails
        if ((MainActivity) this.view == null) {
            throw null;
        }
    }
}
