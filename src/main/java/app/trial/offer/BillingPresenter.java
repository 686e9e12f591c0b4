/*
 * Wraps an RxBilling client for subscription purchases and routes each result to a PresenterView
 * callback. startConnection must run first, because it creates the CompositeDisposable that
 * querySkuDetails, launchBillingFlow and consumePurchase add their subscriptions to; calling them
 * earlier hits a null container. Purchase updates go to onPurchase, SKU lookups to
 * onSkuDetailsLoaded, flow launches to onSuccess and acknowledgements to onComplete, each with its
 * own error callback.
 */
package app.trial.offer;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.gen.rxbilling.client.PurchasesUpdate;
import com.gen.rxbilling.client.RxBilling;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BillingPresenter {
    public final RxBilling billingClient;
    /**
     * Created by startConnection; every later subscription is added here so it can be disposed
     * together.
     */
    public CompositeDisposable disposables;
    public final PresenterView view;

    public interface PresenterView {

        void onComplete();

        void onConsumeError(Throwable th);

        void onError(Throwable th);

        void onPurchase(PurchasesUpdate purchase);

        void onQueryError(Throwable th);

        void onSkuDetailsLoaded(List<SkuDetails> list);

        void onSuccess();
    }

    public BillingPresenter(PresenterView view, RxBilling billingClient) {
        this.view = view;
        this.billingClient = billingClient;
    }

    public void startConnection() {
        this.disposables = new CompositeDisposable();
        // Errors on the purchase-update stream go to onQueryError, not onError; no schedulers are
        // set, so callbacks run on whatever thread the stream emits on.
        disposables.add(billingClient.observeUpdates().subscribe(view::onPurchase, view::onQueryError));
    }

    public void querySkuDetails(List<String> list) {
        // Copies the given IDs into a new list for the builder; the "subs" type limits the query
        // to subscription products.
        ArrayList skus = new ArrayList(list);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType("subs").build();
        // Work runs on the io scheduler and results arrive on the main thread, so view
        // callbacks can touch UI.
        // Registered so disposing the container cancels a pending query.
        disposables.add(billingClient.getSkuDetails(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onSkuDetailsLoaded, view::onError));
    }

    /**
     * A null skuDetails does nothing at all.
     */
    public void launchBillingFlow(SkuDetails skuDetails, FragmentActivity fragmentActivity) {
        if (skuDetails != null) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            // Same threading as the SKU query: launched on the io scheduler and reported on the
            // main thread.
            disposables.add(billingClient.launchFlow(fragmentActivity, flowParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(view::onSuccess, view::onError));
        }
    }

    public void consumePurchase(String str) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(str).build();
        // Builds acknowledge params from the purchase token; unlike the query and flow, no
        // schedulers are applied, so the result arrives on the stream's own thread.
        disposables.add(billingClient.acknowledge(params).subscribe(view::onComplete, view::onConsumeError));
    }

}
