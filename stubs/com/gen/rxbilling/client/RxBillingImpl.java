// Stand-in for the reactive billing wrapper's client (com.gen.rxbilling), which is not served.
// There is no store here, so it answers unpaid: no purchases, no purchase updates, acknowledge
// completes (noting the token in BillingClientFactory.acknowledgedTokens, for tests) and the billing
// flow ends in an error. SKU details come from the product list beside
// the stand-in (BillingClientFactory). Only test code may fill BillingClientFactory.ownedPurchases:
// then the purchases list holds them and a billing flow reports them as its purchase update.
package com.gen.rxbilling.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.gen.rxbilling.connection.BillingClientFactory;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;

public class RxBillingImpl implements RxBilling {
    private final BillingClientFactory factory;
    private final PublishProcessor<PurchasesUpdate> updates = PublishProcessor.create();

    public RxBillingImpl(BillingClientFactory factory) {
        this.factory = factory;
    }

    @Override
    public Flowable<BillingClient> connect() {
        return factory.createBillingFlowable();
    }

    @Override
    public Flowable<PurchasesUpdate> observeUpdates() {
        return Flowable.defer(() -> {
            factory.checkConnection();
            return updates;
        });
    }

    @Override
    public Single<List<Purchase>> getPurchases(String skuType) {
        return Single.fromCallable(() -> {
            factory.checkConnection();
            return new ArrayList<>(BillingClientFactory.ownedPurchases);
        });
    }

    @Override
    public Single<List<SkuDetails>> getSkuDetails(SkuDetailsParams params) {
        return Single.fromCallable(() -> {
            factory.checkConnection();
            return factory.loadSkuDetails(params.getSkusList(), params.getSkuType());
        });
    }

    @Override
    public Completable launchFlow(Activity activity, BillingFlowParams params) {
        return Completable.fromAction(() -> {
            factory.checkConnection();
            if (BillingClientFactory.ownedPurchases.isEmpty()) {
                throw new IllegalStateException("Billing unavailable: nothing can be paid here");
            }
            // Like Play billing's purchases listener, the update arrives on the main thread.
            List<Purchase> purchases = new ArrayList<>(BillingClientFactory.ownedPurchases);
            new Handler(Looper.getMainLooper()).post(() -> updates.onNext(new PurchasesUpdate(purchases)));
        });
    }

    @Override
    public Completable acknowledge(AcknowledgePurchaseParams params) {
        return Completable.fromAction(() -> {
            factory.checkConnection();
            BillingClientFactory.acknowledgedTokens.add(params.getPurchaseToken());
        });
    }
}
