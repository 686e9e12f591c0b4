// Stand-in for the reactive billing wrapper's client factory (com.gen.rxbilling), which is not served.
// It stands for the store: its catalogue is products.json beside this file (a SKU, type, price and
// currency each), it holds no purchases and its connection hands out no Play billing client.
// ownedPurchases, connectionError and acknowledgedTokens are for tests only: nothing in the app
// touches them.
package com.gen.rxbilling.connection;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class BillingClientFactory {
    /** Purchases the store reports as paid; only tests add to it. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    /** When set (by tests only), connecting to the store fails with it. */
    public static Exception connectionError;
    /** Tokens of the purchases acknowledged (for tests only). */
    public static final List<String> acknowledgedTokens = new ArrayList<>();

    private final FlowableTransformer<BillingClient, BillingClient> transformer;

    public BillingClientFactory(Context context, FlowableTransformer<BillingClient, BillingClient> transformer) {
        this.transformer = transformer;
    }

    /** The connection stays open while subscribed; there is no Play billing client to hand out. */
    public Flowable<BillingClient> createBillingFlowable() {
        return Flowable.defer(() -> connectionError == null
                ? Flowable.<BillingClient>never() : Flowable.<BillingClient>error(connectionError)).compose(transformer);
    }

    public void checkConnection() throws Exception {
        if (connectionError != null) throw connectionError;
    }

    /** The catalogue's products whose SKU was asked for, of the given type. */
    public List<SkuDetails> loadSkuDetails(List<String> skus, String skuType) throws Exception {
        try (InputStream stream = BillingClientFactory.class.getResourceAsStream("/com/gen/rxbilling/products.json")) {
            JSONArray products = new JSONArray(new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
            List<SkuDetails> details = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                SkuDetails product = new SkuDetails(products.getJSONObject(i).toString());
                if (skus.contains(product.getSku()) && product.getType().equals(skuType)) details.add(product);
            }
            return details;
        }
    }
}
