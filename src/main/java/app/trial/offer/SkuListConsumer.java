/*
 * An Rx consumer that passes each emitted list to MainActivity.handlePurchases by casting the
 * bound billing view; a view of another type throws ClassCastException.
 */
package app.trial.offer;

import com.example.batteryfullalarm.ui.activity.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class SkuListConsumer implements Consumer {
    public final BillingClientHolder.BillingView view;

    public SkuListConsumer(BillingClientHolder.BillingView view) {
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        ((MainActivity) this.view).handlePurchases((List) obj);
    }
}
