/*
 * Paywall that asks the store for three subscription products and shows each price beside a
 * struck-through higher one, plus a per-week figure for the month and year plans. A tapped offer
 * card starts the purchase flow for its product. onCreate builds the billing client and hands it
 * to BillingPresenter, which reports back through the PresenterView callbacks. onSkuDetailsLoaded
 * fills the product fields and the price texts. onPurchase marks the bought tiers in
 * AppPreferences, saves them and closes the screen; a query error shows a snackbar, and a consume
 * error closes the screen. The product fields stay null until the details have arrived.
 */
package com.example.batteryfullalarm.pro;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.example.batteryfullalarm.application.App;
import com.gen.rxbilling.client.PurchasesUpdate;
import com.gen.rxbilling.client.RxBilling;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.lifecycle.BillingConnectionManager;
import com.google.android.material.snackbar.Snackbar;
import com.optimize.battery.charge.R;

import app.autolink.AutoLinkItem;
import app.autolink.UrlMode;
import app.links.RateIntents;
import app.trial.offer.BillingPresenter;

import io.github.armcha.autolink.AutoLinkTextView;

import kotlin.Unit;

import java.util.Arrays;
import java.util.List;

/**
 * The paywall: week, month and year subscriptions (start, basic and premium) with their store prices.
 */
public class SubscriptionActivity extends AppCompatActivity implements BillingPresenter.PresenterView {

    /**
     * Product ids used both for the store query and for matching purchases: week is the start
     * tier, month is basic, and year is premium.
     */
    public static final String SKU_WEEK = "subscribe_week";
    public static final String SKU_MONTH = "subscribe_month";
    public static final String SKU_YEAR = "subscribe_year";

    @BindView(R.id.subActivityLayout) public ConstraintLayout subActivityLayout;
    @BindView(R.id.tvStart) public TextView tvStart;
    @BindView(R.id.tvOldStart) public TextView tvOldStart;
    @BindView(R.id.tvBasic) public TextView tvBasic;
    @BindView(R.id.tvOldBasic) public TextView tvOldBasic;
    @BindView(R.id.tvBasicPerWeek) public TextView tvBasicPerWeek;
    @BindView(R.id.tvPremium) public TextView tvPremium;
    @BindView(R.id.tvOldPremium) public TextView tvOldPremium;
    @BindView(R.id.tvPremiumPerWeek) public TextView tvPremiumPerWeek;
    @BindView(R.id.tvAutomaticPay) public AutoLinkTextView tvAutomaticPay;
    @BindView(R.id.progressBar) public FrameLayout progressBar;

    public BillingPresenter presenter;
    public RxBilling billingClient;
    public SkuDetails startProduct;
    public SkuDetails basicProduct;
    public SkuDetails premiumProduct;
    /**
     * The product the user chose last, set just before each billing flow starts.
     */
    public SkuDetails selectedProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // The progress overlay stays visible until onSkuDetailsLoaded hides it, so it is still
        // showing if the query fails.
        progressBar.setVisibility(View.VISIBLE);
        billingClient = new RxBillingImpl(new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer<>()));
        getLifecycle().addObserver(new BillingConnectionManager<>(billingClient));
        presenter = new BillingPresenter(this, billingClient);
        presenter.startConnection();
        // The query is made right after startConnection, and its result comes back through the
        // PresenterView callbacks.
        presenter.querySkuDetails(Arrays.asList(SKU_WEEK, SKU_MONTH, SKU_YEAR));
    }

    @Override
    public void onDestroy() {
        // Disposing the presenter's subscriptions stops pending billing results from calling back
        // into an activity that is being destroyed.
        presenter.disposables.dispose();
        super.onDestroy();
    }

    @OnClick
    public void onClick(View view) {
        // Each offer card stores its product as selectedProduct and starts the purchase; any other
        // view that reaches this handler closes the paywall.
        switch (view.getId()) {
            case R.id.weekOfferCardView:
                selectedProduct = startProduct;
                presenter.launchBillingFlow(selectedProduct, this);
                break;
            case R.id.monthOfferCardView:
                selectedProduct = basicProduct;
                presenter.launchBillingFlow(selectedProduct, this);
                break;
            case R.id.yearOfferCardView:
                selectedProduct = premiumProduct;
                presenter.launchBillingFlow(selectedProduct, this);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onQueryError(Throwable ignored) {
        // An indefinite snackbar stays on screen until the user taps Back, which closes the
        // paywall; the error itself is not shown.
        Snackbar snackbar =
                Snackbar.make(subActivityLayout.getRootView(), getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
        snackbar.setAction(R.string.back, view -> finish());
        snackbar.show();
    }

    @Override
    public void onConsumeError(Throwable ignored) {
        finish();
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        progressBar.setVisibility(View.GONE);
        for (SkuDetails skuDetails : skuDetailsList) {
            // The price amount is given in micros
            float price = (float) (skuDetails.getPriceAmountMicros() * 1.0F / Math.pow(10.0, 6));
            String currency = skuDetails.getPriceCurrencyCode().toUpperCase();
            // Any product whose id is not one of the three constants is skipped.
            switch (skuDetails.getSku()) {
                case SKU_WEEK:
                    startProduct = skuDetails;
                    showPrice(tvStart, tvOldStart, price, currency, R.string.slash_week);
                    break;
                case SKU_MONTH:
                    basicProduct = skuDetails;
                    showPrice(tvBasic, tvOldBasic, price, currency, R.string.slash_month);
                    // Converts the monthly price to a weekly one as price × 12 / 52, so 9.99 a
                    // month shows as 2.31 a week (119.88 / 52 ≈ 2.305). String.format uses the
                    // default locale, so the decimal separator can be a comma.
                    tvBasicPerWeek.setText(String.format("%.2f %s%s", price * 12F / 52F, currency, getString(R.string.slash_week)));
                    break;
                case SKU_YEAR:
                    premiumProduct = skuDetails;
                    showPrice(tvPremium, tvOldPremium, price, currency, R.string.slash_year);
                    // The yearly price divided by 52 weeks, so 49.99 a year shows as 0.96 a week.
                    tvPremiumPerWeek.setText(String.format("%.2f %s%s", price / 52F, currency, getString(R.string.slash_week)));
                    break;
            }
        }

        // The mode, transform, spans and colour must all be set before setText below, because
        // AutoLinkTextView builds its link spans only while the text is being set.
        tvAutomaticPay.addAutoLinkMode(UrlMode.INSTANCE);
        // Show the legal links under readable titles instead of their URLs
        tvAutomaticPay.setUrlTransform(text -> {
            // The two legal URLs are shown under their own titles; any other URL found in the text
            // is shown under the cancel string.
            if (text.equalsIgnoreCase("http://apps.example/terms.php"))
                return getString(R.string.terms_of_use);
            else if (text.equalsIgnoreCase("http://apps.example/PrivacyPolicy.php"))
                return getString(R.string.privacy_policy);
            else return getString(R.string.cancel);
        });
        tvAutomaticPay.addSpan(UrlMode.INSTANCE, new StyleSpan(Typeface.NORMAL), new UnderlineSpan());
        // Links take the view's current text colour, so they look like the rest of the text apart
        // from the underline.
        tvAutomaticPay.setUrlModeColor(tvAutomaticPay.getCurrentTextColor());
        tvAutomaticPay.setText(getString(R.string.subscription_auto_pay));
        // A tap opens the link's original URL, not the title that is shown.
        tvAutomaticPay.setOnAutoLinkClick(this::openUrl);
    }

    /**
     * The price, and struck through beside it the old price, of which the price is 75%.
     */
    public void showPrice(TextView tvPrice, TextView tvOldPrice, float price, String currency, int periodRes) {
        // Example: a price of 4.99 shows as 4.99 and an old price of 4.99 × 100 / 75 = 6.65. The
        // strike-through flag is OR'ed onto the existing paint flags so that the other flags are
        // kept.
        tvPrice.setText(String.format("%.2f %s%s", price, currency, getString(periodRes)));
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText(String.format("%.2f %s%s", price * 100F / 75F, currency, getString(periodRes)));
    }

    @Override
    public void onPurchase(PurchasesUpdate purchases) {
        // An empty update returns without finishing, so the paywall stays open.
        if (purchases.getPurchases().isEmpty()) return;
        for (Purchase purchase : purchases.getPurchases()) {
            presenter.consumePurchase(purchase.getPurchaseToken());
            // Only the first product id of each purchase decides which tier is set.
            String sku = purchase.getSkus().get(0);
            // These lines only ever set the flags to true. Once a flag is set,
            // AdConfig.isPremium() returns true.
            if (sku.equals(SKU_WEEK)) App.getPreferences().startBuy = true;
            if (sku.equals(SKU_MONTH)) App.getPreferences().basicBuy = true;
            if (sku.equals(SKU_YEAR)) App.getPreferences().superBuy = true;
        }
        // The flags are saved once, after all the purchases have been processed, and then the
        // paywall closes.
        App.getPreferences().saveAll();
        finish();
    }

    public Unit openUrl(AutoLinkItem event) {
        // Opens the original URL of the tapped link, through the intent that
        // RateIntents.viewUrlIntent builds.
        startActivity(RateIntents.viewUrlIntent(event.getOriginalText()));
        return null;
    }

    /**
     * Neither this PresenterView callback nor the two below do anything on this screen.
     */
    @Override
    public void onError(Throwable ignored) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onComplete() {

    }
}
