package app.trial.offer;

import d.h.a.a.b_2;

/**
 * Bundles a billing client with its view; disposables starts null and nothing here assigns it.
 */
public class BillingClientHolder {
    public final b_2 billingClient;
    public e.d.s.a_2 disposables;
    public final BillingView view;

    public interface BillingView {
    }

    public BillingClientHolder(BillingView view, b_2 billingClient) {
        this.view = view;
        this.billingClient = billingClient;
    }
}
