/*
 * Pairs a billing view with an RxBilling client; the constructor leaves the disposables field null
 * until something assigns it.
 */
package app.trial.offer;

import com.gen.rxbilling.client.RxBilling;

import io.reactivex.disposables.CompositeDisposable;

public class BillingClientHolder {
    public final RxBilling billing;
    public CompositeDisposable disposables;
    public final BillingView billingView;

    /**
     * Has no methods; the consumers in this package cast it to MainActivity.
     */
    public interface BillingView {
    }

    public BillingClientHolder(BillingView view, RxBilling billingClient) {
        this.billingView = view;
        this.billing = billingClient;
    }
}
