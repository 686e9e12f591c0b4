package app.trial.offer;

import androidx.fragment.app.FragmentActivity;

import d.a.a.a.f_2;
import d.a.a.a.k_2;
import d.h.a.a.b_2;
import d.h.a.a.d_2;
import d.h.a.a.g_2;
import d.h.a.a.i_2;

import e.d.w.e.a.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the reactive billing client and routes each result to the view; startConnection must run
 * first because it creates the disposables every other call adds to.
 */
public class BillingPresenter {
    public final b_2 billingClient;
    public e.d.s.a_2 disposables;
    public final PresenterView view;

    public interface PresenterView {

        void onComplete();

        void onConsumeError(Throwable th);

        void onError(Throwable th);

        void onPurchase(d.h.a.a.a_2 purchase);

        void onPurchasesError(Throwable th);

        void onSkuDetailsLoaded(List<d.a.a.a.j_2> list);

        void onSuccess();
    }

    public BillingPresenter(PresenterView view, b_2 billingClient) {
        this.view = view;
        this.billingClient = billingClient;
    }

    public void startConnection() {
        // A fresh container each time; any previous one is dropped without being disposed.
        this.disposables = new e.d.s.a_2();
        e.d.s.a_2 compositeDisposable = this.disposables;
        d_2 rxClient = (d_2) this.billingClient;
        // Purchase updates flow through the connection stream, so each purchase reaches
        // view.onPurchase for as long as it is subscribed.
        e.d.e_2 flowable = rxClient.c.g(new d.h.a.a.j_2<>(rxClient));
        g.l.b.c_2.d(flowable, "connectionFlowable.flatM…trategy.LATEST)\n        }");
        compositeDisposable.b(flowable.j((e.d.v.c_2<d.h.a.a.a_2>) view::onPurchase,
                (e.d.v.c_2<Throwable>) view::onPurchasesError, e.d.w.b.a_2.b, e.d.w.e.b.i_2.INSTANCE));
    }

    /**
     * Queries subscription ("subs") SKUs only; the list is copied so later edits by the caller
     * don't affect the request.
     */
    public void querySkuDetails(List<String> list) {
        e.d.s.a_2 compositeDisposable = this.disposables;
        b_2 client = this.billingClient;
        ArrayList skus = new ArrayList(list);
        k_2 params = new k_2();
        params.a = "subs";
        params.b = skus;
        d_2 rxClient = (d_2) client;
        // The client cast never yields null for a non-null field, so the throw below only fires
        // when no client was given.
        if (rxClient != null) {
            g.l.b.c_2.e(params, "params");
            e.d.m_2 single = rxClient.c.h(new g_2<>(rxClient, params)).f();
            g.l.b.c_2.d(single, "connectionFlowable\n     …         }.firstOrError()");
            e.d.l_2 ioScheduler = e.d.x.a_2.a;
            e.d.w.b.b_2.a(ioScheduler, "scheduler is null");
            // Work runs on the io scheduler and results arrive on the main thread, so view
            // callbacks can touch UI.
            e.d.w.e.d.f_2 subscribedOn = new e.d.w.e.d.f_2<>(single, ioScheduler);
            e.d.l_2 mainScheduler = e.d.r.a.a_2.a();
            e.d.w.b.b_2.a(mainScheduler, "scheduler is null");
            e.d.m_2 observedOn = new e.d.w.e.d.e_2<>(subscribedOn, mainScheduler);
            e.d.v.c_2 onSuccess = (e.d.v.c_2<List>) view::onSkuDetailsLoaded;
            e.d.v.c_2 onError = (e.d.v.c_2<Throwable>) view::onError;
            e.d.w.b.b_2.a(onSuccess, "onSuccess is null");
            e.d.w.b.b_2.a(onError, "onError is null");
            e.d.w.d.b_2 observer = new e.d.w.d.b_2<>(onSuccess, onError);
            observedOn.a(observer);
            // Registered so disposing the container cancels a pending query.
            compositeDisposable.b(observer);
            return;
        }
        throw null;
    }

    /**
     * A null skuDetails does nothing at all; the list always holds one item, so the multi-SKU
     * checks below never run.
     */
    public void launchBillingFlow(d.a.a.a.j_2 skuDetails, FragmentActivity fragmentActivity) {
        if (skuDetails != null) {
            e.d.s.a_2 compositeDisposable = this.disposables;
            b_2 client = this.billingClient;
            ArrayList<d.a.a.a.j_2> arrayList = new ArrayList<>();
            arrayList.add(skuDetails);
            if (!arrayList.isEmpty()) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    if (arrayList.get(i) == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                if (arrayList.size() > 1) {
                    d.a.a.a.j_2 first = arrayList.get(0);
                    String skuType = first.d();
                    int size2 = arrayList.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        d.a.a.a.j_2 other = arrayList.get(i2);
                        // Items of type "play_pass_subs" are exempt from the same-type and
                        // same-package checks.
                        if (!skuType.equals("play_pass_subs") && !other.d().equals("play_pass_subs") && !skuType.equals(other.d())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = first.e();
                    int size3 = arrayList.size();
                    for (int i3 = 0; i3 < size3; i3++) {
                        d.a.a.a.j_2 other = arrayList.get(i3);
                        if (!skuType.equals("play_pass_subs") && !other.d().equals("play_pass_subs") && !packageName.equals(other.e())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                f_2 flowParams = new f_2();
                // The flag is true exactly when the first SKU's package name is non-empty.
                flowParams.a = true ^ arrayList.get(0).e().isEmpty();
                flowParams.b = null;
                flowParams.e = null;
                flowParams.c = null;
                flowParams.d = null;
                flowParams.f = 0;
                flowParams.g = arrayList;
                flowParams.h = false;
                d_2 rxClient = (d_2) client;
                if (rxClient != null) {
                    g.l.b.c_2.e(fragmentActivity, "activity");
                    g.l.b.c_2.e(flowParams, "params");
                    e.d.m_2 single = rxClient.c.g(new d.h.a.a.h_2<>(fragmentActivity, flowParams)).f();
                    i_2 mapper = new i_2<>(rxClient);
                    e.d.w.b.b_2.a(mapper, "mapper is null");
                    e.d.w.e.d.c_2 completable = new e.d.w.e.d.c_2<>(single, mapper);
                    g.l.b.c_2.d(completable, "connectionFlowable\n     …      }\n                }");
                    e.d.l_2 ioScheduler = e.d.x.a_2.a;
                    e.d.w.b.b_2.a(ioScheduler, "scheduler is null");
                    e_2 subscribedOn = new e_2(completable, ioScheduler);
                    e.d.l_2 mainScheduler = e.d.r.a.a_2.a();
                    e.d.w.b.b_2.a(mainScheduler, "scheduler is null");
                    // Completion goes to view.onSuccess and failure to view.onError, both on the
                    // main thread.
                    compositeDisposable.b(new e.d.w.e.a.d_2(subscribedOn, mainScheduler).b(view::onSuccess, view::onError));
                    return;
                }
                throw null;
            }
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
    }

    /**
     * Consumes the purchase with the given token; a null token throws instead of reaching the
     * client.
     */
    public void consumePurchase(String str) {
        e.d.s.a_2 compositeDisposable = this.disposables;
        b_2 client = this.billingClient;
        if (str != null) {
            d.a.a.a.a_2 consumeParams = new d.a.a.a.a_2();
            consumeParams.a = str;
            // Unlike the other calls, no schedulers are set here, so the callbacks run wherever
            // the client completes.
            compositeDisposable.b(((d_2) client).b(consumeParams).b(view::onComplete, view::onConsumeError));
            return;
        }
        throw new IllegalArgumentException("Purchase token must be set");
    }

}
