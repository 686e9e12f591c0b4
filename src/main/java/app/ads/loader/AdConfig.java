package app.ads.loader;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.SubscriptionActivity;

import app.settings.AppPreferences;

import java.util.List;

/**
 * Premium state and the way to the paywall. Premium is any purchase the app has saved.
 */
public class AdConfig {

    public static boolean isPremium() {
        AppPreferences p = App.getPreferences();
        return p.startBuy || p.basicBuy || p.superBuy || p.offerBuy || p.superTrialBuy;
    }

    public static boolean isTrialActive() {
        return App.getPreferences().superTrialBuy;
    }

    public static boolean isGooglePlay() {
        return "com.android.vending".equals(App.appContext.getPackageManager().getInstallerPackageName(App.appContext.getPackageName()));
    }

    public static boolean hasPurchase(String sku, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the subscription screen; NEW_TASK lets it start from the application context too.
     */
    public static void launchBillingFlow(Context context) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
