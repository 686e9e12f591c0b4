// Stand-in for the reactive billing wrapper's purchases update (com.gen.rxbilling), which is not served:
// the purchases a finished billing flow reports.
package com.gen.rxbilling.client;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchasesUpdate {
    private final List<Purchase> purchases;

    public PurchasesUpdate(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }
}
