// Stand-in for the reactive billing wrapper's client interface (com.gen.rxbilling), which is not served.
// Only the calls the app makes.
package com.gen.rxbilling.client;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.gen.rxbilling.lifecycle.Connectable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface RxBilling extends Connectable<BillingClient> {

    Flowable<PurchasesUpdate> observeUpdates();

    Single<List<Purchase>> getPurchases(String skuType);

    Single<List<SkuDetails>> getSkuDetails(SkuDetailsParams params);

    Completable launchFlow(Activity activity, BillingFlowParams params);

    Completable acknowledge(AcknowledgePurchaseParams params);
}
