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

import b.b.k.j_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.batteryfullalarm.application.App;
import com.gen.rxbilling.lifecycle.BillingConnectionManager;
import com.google.android.material.snackbar.Snackbar;
import com.optimize.battery.charge.R;

import d.a.a.a.h_2;
import app.trial.offer.BillingPresenter;
import app.trial.offer.TrialOfferEvents;
import d.h.a.a.b_2;

import e.b.a.a.f_2;

import g.i_2;

import io.github.armcha.autolink.AutoLinkTextView;

import java.util.ArrayList;
import java.util.List;

import app.trial.util.RateIntents;

public class TrialActivity extends j_2 implements BillingPresenter.PresenterView {

    @BindView(R.id.trialActivityLayout) public FrameLayout trialActivityLayout;
    @BindView(R.id.trialPriceTxtView) public TextView tvPrice;
    @BindView(R.id.trialOldPriceTxtView) public TextView tvOldPrice;
    @BindView(R.id.trialPricePerWeekTxtView) public TextView tvPricePerWeek;
    @BindView(R.id.tvAutomaticPay) public AutoLinkTextView tvAutomaticPay;
    @BindView(com.smaato.sdk.R.id.progressBar) public FrameLayout progressBar;

    public BillingPresenter presenter;
    public TrialOfferEvents trialManager;
    public d.a.a.a.j_2 selectedProduct;
    public List<String> legalTerms;
    public b_2 billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        progressBar.setVisibility(View.VISIBLE);
        billingClient = new d.h.a.a.d_2(new d.h.a.b.b_2(getApplicationContext(), new d.h.a.b.c_2<>()));
        getLifecycle().a(new BillingConnectionManager<>(billingClient));
        presenter = new BillingPresenter(this, billingClient);
        presenter.startConnection();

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
        presenter.disposables.dispose();
        super.onDestroy();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subscribeBtn:
            case R.id.trialBtn:
                if (selectedProduct != null)
                    presenter.launchBillingFlow(selectedProduct, this);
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
        Snackbar snackbar =
                Snackbar.make(trialActivityLayout.getRootView(), getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE);
        snackbar.j(getResources().getColor(android.R.color.white));
        snackbar.setAction(R.string.back, view -> finish());
        snackbar.k();
    }

    @Override
    public void onConsumeError(Throwable ignored) {
        finish();
    }

    @Override
    public void onSkuDetailsLoaded(List<d.a.a.a.j_2> skuDetailsList) {
        progressBar.setVisibility(View.GONE);
        for (int i = 0; i < skuDetailsList.size(); i++) {
            d.a.a.a.j_2 skuDetails = skuDetailsList.get(i);
            if (skuDetails.c().equalsIgnoreCase(trialManager.trialKey)) {
                selectedProduct = skuDetails;
                // The price amount is given in micros
                float price = (float) (skuDetails.a() * 1.0F / Math.pow(10.0,6));
                tvPrice.setText(String.format("%.2f %s%s", price, skuDetails.b().toUpperCase(), getString(R.string.slash_year)));
                tvPricePerWeek.setText(String.format("%.2f %s%s", price / 52F, skuDetails.b().toUpperCase(), getString(R.string.slash_week)));
                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Crossed-out price, of which the current price is 75%
                String discountText = String.format("%.2f %s%s", price * 100F / 75F, skuDetails.b().toUpperCase(), getString(R.string.slash_year));
                tvOldPrice.setText(discountText);
                try {
                    tvAutomaticPay.setText(RateIntents.withTermLinks(RateIntents.autoPayText(tvPrice.getText().toString()), legalTerms));
                    tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }

        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvAutomaticPay.a(f_2.a);
        // Show the legal links under readable titles instead of their URLs
        tvAutomaticPay.c(text -> {
            if (text.equalsIgnoreCase("http://legal.example/terms.php"))
                return getString(R.string.terms_of_use);
            else if (text.equalsIgnoreCase("http://legal.example/PrivacyPolicy.php"))
                return getString(R.string.privacy_policy);
            else return getString(R.string.cancel);
        });
        tvAutomaticPay.b(f_2.a, new StyleSpan(Typeface.NORMAL), new UnderlineSpan());
        tvAutomaticPay.setUrlModeColor(tvAutomaticPay.getCurrentTextColor());
        tvAutomaticPay.setText(RateIntents.autoPayText(tvPrice.getText().toString()));
        tvAutomaticPay.d(this::openUrl);
    }

    @Override
    public void onPurchase(d.h.a.a.a_2 purchases) {
        if (purchases.a().isEmpty()) return;
        for (int i = 0; i < purchases.a().size(); i++) {
            presenter.consumePurchase(((h_2) purchases.a().get(i)).a());
            if (trialManager.trialKey.contains(((h_2) purchases.a().get(i)).b())) {
                App.getInstance().isPremium = true;
                trialManager.successBuyEvent();
            }
            App.getInstance().onPurchasesChanged();
            finish();

        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public i_2 openUrl(e.b.a.a.a_2 event) {
        startActivity(RateIntents.urlIntent(event.c));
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
