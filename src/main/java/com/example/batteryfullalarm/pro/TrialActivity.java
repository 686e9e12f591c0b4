/*
 * Shows a single trial subscription offer and lets the user buy it through the Play Billing
 * library, using an Rx billing client and a BillingPresenter. onCreate binds the views, starts the
 * connection and records an open event. It then asks the presenter for details of the one SKU
 * named by trialKey, and the presenter reports back through the PresenterView callbacks.
 * onSkuDetailsLoaded fills in the prices and policy text and stores the product that the buy
 * buttons need. onPurchase consumes each purchase, records the trial flag in App preferences and
 * closes the screen.
 */
package com.example.batteryfullalarm.pro;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import app.trial.offer.BillingPresenter;
import app.trial.offer.TrialOfferEvents;

import app.autolink.AutoLinkItem;
import app.autolink.UrlMode;

import kotlin.Unit;

import io.github.armcha.autolink.AutoLinkTextView;

import java.util.ArrayList;
import java.util.List;

import app.links.RateIntents;

public class TrialActivity extends AppCompatActivity implements BillingPresenter.PresenterView {

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.trialActivityLayout) public FrameLayout trialActivityLayout;
    @BindView(R.id.trialPriceTxtView) public TextView tvPrice;
    @BindView(R.id.trialOldPriceTxtView) public TextView tvOldPrice;
    @BindView(R.id.trialPricePerWeekTxtView) public TextView tvPricePerWeek;
    @BindView(R.id.tvAutomaticPay) public AutoLinkTextView tvAutomaticPay;
    @BindView(R.id.progressBar) public FrameLayout progressBar;

    public BillingPresenter presenter;
    public TrialOfferEvents trialManager;
    /**
     * Null until onSkuDetailsLoaded finds the trial SKU; while it stays null, the buy buttons only
     * log an event.
     */
    public SkuDetails selectedProduct;
    /**
     * Phrases passed to RateIntents.linkify along with the policy text.
     */
    public List<String> legalTerms;
    public RxBilling billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.trial_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // The progress overlay stays visible until onSkuDetailsLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);
        billingClient = new RxBillingImpl(new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer<>()));
        // The connection manager is registered as an observer of this activity's lifecycle, tying
        // the billing connection to it.
        getLifecycle().addObserver(new BillingConnectionManager<>(billingClient));
        presenter = new BillingPresenter(this, billingClient);
        presenter.startConnection();

        // Both extras fall back to defaults when absent: open type 1, and the index held in
        // App.trialAbIndex. trialManager supplies trialKey, the only SKU queried below.
        trialManager = new TrialOfferEvents(getIntent().getIntExtra("TRIAL_AB_OPEN_TYPE", 1),
                getIntent().getIntExtra("TRIAL_AB_INDEX", App.trialAbIndex));
        trialManager.openEvent();
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(trialManager.trialKey);
        presenter.querySkuDetails(skuList);
        legalTerms = new ArrayList<>();
        legalTerms.add("Privacy Policy");
        legalTerms.add("Terms and Conditions");
        legalTerms.add("Cancel");
    }

    @Override
    public void onDestroy() {
        // Disposing the presenter's subscriptions first stops their callbacks from reaching this
        // activity after it is destroyed.
        presenter.disposables.dispose();
        super.onDestroy();
    }

    @OnClick
    public void onClick(View view) {
        // Both purchase buttons share one branch; any other id, such as the close area, logs a
        // close event and finishes.
        switch (view.getId()) {
            case R.id.subscribeBtn:
            case R.id.trialBtn:
                if (selectedProduct != null)
                    presenter.launchBillingFlow(selectedProduct, this);
                // The buy event is logged even when no product has loaded and no billing flow was
                // started.
                trialManager.clickBuyEvent();
                break;
            default:
                trialManager.closeEvent();
                finish();
                break;
        }
    }

    @Override
    public void onQueryError(Throwable ignored) {
        // LENGTH_INDEFINITE keeps the message up until its back action finishes the activity; the
        // throwable itself is never shown.
        Snackbar snackbar =
                Snackbar.make(trialActivityLayout.getRootView(), getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
        snackbar.setAction(R.string.back, view -> finish());
        snackbar.show();
    }

    @Override
    public void onConsumeError(Throwable ignored) {
        // A failed consume closes the screen without any message.
        finish();
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        progressBar.setVisibility(View.GONE);
        // Only the entry whose SKU equals trialKey, ignoring case, updates the screen and becomes
        // selectedProduct.
        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails skuDetails = skuDetailsList.get(i);
            if (skuDetails.getSku().equalsIgnoreCase(trialManager.trialKey)) {
                selectedProduct = skuDetails;
                // The price amount is given in micros
                float price = (float) (skuDetails.getPriceAmountMicros() * 1.0F / Math.pow(10.0,6));
                // Example: 4,990,000 micros gives 4.99, shown with the upper-cased currency code
                // and the per-year suffix. The weekly text divides by 52, so 4.99 / 52 = 0.0960
                // prints as 0.10.
                tvPrice.setText(String.format("%.2f %s%s", price, skuDetails.getPriceCurrencyCode().toUpperCase(), getString(R.string.slash_year)));
                tvPricePerWeek.setText(String.format("%.2f %s%s", price / 52F, skuDetails.getPriceCurrencyCode().toUpperCase(), getString(R.string.slash_week)));
                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Crossed-out price, of which the current price is 75%
                String discountText = String.format("%.2f %s%s", price * 100F / 75F, skuDetails.getPriceCurrencyCode().toUpperCase(), getString(R.string.slash_year));
                // For a price of 4.99, the crossed-out value is 4.99 × 100 / 75 = 6.6533, which
                // prints as 6.65.
                tvOldPrice.setText(discountText);
                // Makes the legalTerms phrases in the policy text clickable; an
                // IndexOutOfBoundsException from this step is swallowed so the prices above still
                // show.
                try {
                    tvAutomaticPay.setText(RateIntents.linkify(RateIntents.trialPolicyText(tvPrice.getText().toString()), legalTerms));
                    tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }

        // These steps run even when no SKU matched, so the strike-through and link styling are
        // applied in every case.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvAutomaticPay.addAutoLinkMode(UrlMode.INSTANCE);
        // Show the legal links under readable titles instead of their URLs
        tvAutomaticPay.setUrlTransform(text -> {
            // Matching ignores case, and any URL that is neither the terms address nor the privacy
            // address gets the cancel label.
            if (text.equalsIgnoreCase("http://apps.example/terms.php"))
                return getString(R.string.terms_of_use);
            else if (text.equalsIgnoreCase("http://apps.example/PrivacyPolicy.php"))
                return getString(R.string.privacy_policy);
            else return getString(R.string.cancel);
        });
        tvAutomaticPay.addSpan(UrlMode.INSTANCE, new StyleSpan(Typeface.NORMAL), new UnderlineSpan());
        tvAutomaticPay.setUrlModeColor(tvAutomaticPay.getCurrentTextColor());
        // Sets the plain policy text, built from the current price text, replacing any text set
        // inside the loop; AutoLinkTextView then finds URLs in it using the mode added above.
        tvAutomaticPay.setText(RateIntents.trialPolicyText(tvPrice.getText().toString()));
        // Clicks on detected links go to openUrl with the item that was tapped.
        tvAutomaticPay.setOnAutoLinkClick(this::openUrl);
    }

    @Override
    public void onPurchase(PurchasesUpdate purchases) {
        // An empty update changes nothing and leaves the screen open.
        if (purchases.getPurchases().isEmpty()) return;
        for (int i = 0; i < purchases.getPurchases().size(); i++) {
            // Every purchase token is consumed, whatever its SKU.
            presenter.consumePurchase(purchases.getPurchases().get(i).getPurchaseToken());
            // Only the first SKU of each purchase is checked, and by substring: it counts if
            // trialKey contains it.
            if (trialManager.trialKey.contains(purchases.getPurchases().get(i).getSkus().get(0))) {
                App.getPreferences().superTrialBuy = true;
                trialManager.successBuyEvent();
            }
            // Preferences are saved and finish is requested for each purchase in turn.
            App.getPreferences().saveAll();
            finish();

        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Opens the tapped link's original URL rather than its displayed title; the Unit return type
     * lets this method serve as the Kotlin click callback.
     */
    public Unit openUrl(AutoLinkItem event) {
        startActivity(RateIntents.viewUrlIntent(event.getOriginalText()));
        return null;
    }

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
