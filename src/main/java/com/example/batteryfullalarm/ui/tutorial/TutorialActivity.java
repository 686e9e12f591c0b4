/*
 * Runs the first-launch tutorial: a three-page ViewPager2 in one of three randomly chosen visual
 * variants, ending in MainActivity or a trial-purchase bottom sheet. onCreate goes straight to
 * MainActivity if the tutorial is already finished, may open TrialActivity first for non-premium
 * users, then sets up the pager, tabs and sheet and starts a billing connection that queries the
 * trial product. onSkuDetailsLoaded fills in the price and the legal text and sets hasProduct,
 * which proceedToNext checks to choose between showing the sheet and leaving. onPurchase consumes
 * purchases and closes the tutorial after a trial purchase.
 */
package com.example.batteryfullalarm.ui.tutorial;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.SkuDetails;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.TrialActivity;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.gen.rxbilling.client.PurchasesUpdate;
import com.gen.rxbilling.client.RxBilling;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.lifecycle.BillingConnectionManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.optimize.battery.charge.R;

import app.ads.loader.AdConfig;
import app.autolink.AutoLinkItem;
import app.autolink.UrlMode;
import app.trial.offer.BillingPresenter;
import app.trial.offer.TrialOfferEvents;
import app.tutorial.MigrationFragment;
import app.tutorial.TutorialBuyListener;
import app.tutorial.TutorialExitListener;
import app.tutorial.TutorialFinishListener;
import app.tutorial.TutorialPageFragment;
import app.tutorial.TutorialSheetCallback;

import kotlin.Unit;

import io.github.armcha.autolink.AutoLinkTextView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TutorialActivity extends AppCompatActivity implements BillingPresenter.PresenterView {

    public static int startPage = 1;
    public static int launchCount;
    /**
     * Static so the nested adapter, which has no activity reference, can read it; onCreate sets it
     * before the adapter is attached.
     */
    public static int variant = 0;
    public int selectedVariant;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public LinearLayout rootLayout;
    public ImageView nextButton;
    public ImageView backButton;
    public TabLayout darkTabLayout;

    /**
     * Kept in step with the pager by the page callback; the back and next buttons compare against
     * it.
     */
    public int currentPage = 0;

    public ConstraintLayout trialLayout;
    public BottomSheetBehavior<ConstraintLayout> bottomSheet;
    public AppCompatButton buyButton;
    public ImageView closeButton;
    public FrameLayout faderLayout;

    public TextView priceText;
    public AutoLinkTextView bottomText;

    public RxBilling billingClient;
    /**
     * Set true for any returned SKU, matching or not; if the query fails it stays false and
     * proceedToNext skips the sheet.
     */
    public boolean hasProduct = false;

    public BillingPresenter billingPresenter;

    public TrialOfferEvents trialConfig;

    public SkuDetails productDetails;

    public static class TutorialPagerAdapter extends FragmentStateAdapter {

        public TutorialPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // Index 2, the last page, is MigrationFragment, which gets the variant through a
            // static field. Indexes 0 and 1 become TutorialPageFragment pages numbered 1 and 2.
            if (position == 2) {
                MigrationFragment.variant = variant;
                return new MigrationFragment();
            }
            return TutorialPageFragment.newInstance(position + 1, variant);
        }

        @Override
        public int getItemCount() {
            // Fixed at three; the page index 2 used in onClick and proceedToNext assumes this.
            return 3;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish skips setContentView, so none of the view lookups below
        // run.
        if (App.getPreferences().tutorialFinished) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_tutorial);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootLayout = findViewById(R.id.flRoot);
        viewPager = findViewById(R.id.tutorialViewPager);
        tabLayout = findViewById(R.id.tutorialTabLayout);
        backButton = findViewById(R.id.backImageView);
        nextButton = findViewById(R.id.nextImageView);
        darkTabLayout = findViewById(R.id.tutorialTabLayoutDark);
        faderLayout = findViewById(R.id.flFader);
        trialLayout = findViewById(R.id.clTrial);
        buyButton = findViewById(R.id.btnBuy);
        closeButton = findViewById(R.id.ibClose);
        priceText = findViewById(R.id.tvPrice);
        bottomText = findViewById(R.id.tvBottomText);

        backButton.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(this::onClick);

        // adFree is set just after this block, so while that value persists, later launches do not
        // open TrialActivity again.
        if (!AdConfig.isPremium() && !App.getPreferences().adFree) {
            // A value of -1 is replaced by 3 before it is passed to TrialActivity.
            if (App.trialAbIndex == -1) {
                App.trialAbIndex = 3;
            }

            Intent intent = new Intent(this, TrialActivity.class);
            intent.putExtra("TRIAL_AB_OPEN_TYPE", 0);
            intent.putExtra("TRIAL_AB_INDEX", App.trialAbIndex);
            startActivity(intent);

            App.getPreferences().adFree = true;
            // Also records in the default shared preferences that the trial screen came before the
            // tutorial.
            PreferenceManager.getDefaultSharedPreferences(App.appContext)
                    .edit()
                    .putBoolean("TRIAL_BEFORE_TUTORIAL", true)
                    .apply();
        }

        // nextInt(3) gives 0, 1 or 2 with equal chance, and it is drawn again on every onCreate.
        selectedVariant = new Random().nextInt(3);

        // Variant 0 hides the regular tabs and points tabLayout at the dark strip, so the mediator
        // and the margin loop below work on the visible one.
        if (selectedVariant == 0) {
            variant = 0;
            tabLayout.setVisibility(View.GONE);
            tabLayout = darkTabLayout;
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            nextButton.getDrawable().setTint(getResources().getColor(R.color.tutorialPurple));
            backButton.getDrawable().setTint(getResources().getColor(R.color.tutorialPurple));
        } else if (selectedVariant == 1) {
            variant = 1;
            darkTabLayout.setVisibility(View.GONE);
            rootLayout.setBackground(getResources().getDrawable(2131165457));
        } else {
            variant = 2;
            darkTabLayout.setVisibility(View.GONE);
            rootLayout.setBackground(getResources().getDrawable(2131165458));
        }

        viewPager.setAdapter(new TutorialPagerAdapter(this));

        // The configurator is empty, so tabs get no text or icon and act only as page markers.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {

        }).attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Back is hidden only on the first page; every other page shows it.
                switch (position) {
                    case 0:
                        backButton.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        backButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        backButton.setVisibility(View.VISIBLE);
                        break;
                }
                currentPage = position;
            }
        });

        // The first child of the TabLayout holds the tab views. Each tab gets a 16-pixel right
        // margin, which only works after attach has created the tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            int margin = 16;
            p.setMargins(0, 0, margin, 0);
            tab.requestLayout();
        }

        // The fader stays hidden until proceedToNext shows the trial sheet.
        faderLayout.setVisibility(View.GONE);

        bottomSheet = BottomSheetBehavior.from(trialLayout);
        bottomSheet.addBottomSheetCallback(new TutorialSheetCallback(this));
        // The sheet starts hidden, and proceedToNext toggles it.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        billingClient = new RxBillingImpl(new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer<>()));
        // The connection manager observes this activity's lifecycle to manage the billing
        // connection.
        getLifecycle().addObserver(new BillingConnectionManager<>(billingClient));

        billingPresenter = new BillingPresenter(this, billingClient);
        billingPresenter.startConnection();

        // Reads the extras from this activity's own intent, defaulting to type 1 and index 0. The
        // values put on the TrialActivity intent above are not read here.
        trialConfig = new TrialOfferEvents(
                getIntent().getIntExtra(
                        "TRIAL_AB_OPEN_TYPE",
                        1
                ),
                getIntent().getIntExtra(
                        "TRIAL_AB_INDEX",
                        0
                )
        );

        // Only the trial product is queried, and the result arrives in onSkuDetailsLoaded.
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(trialConfig.trialKey);
        billingPresenter.querySkuDetails(skuList);

        closeButton.setOnClickListener(new TutorialExitListener(this));
        faderLayout.setOnClickListener(new TutorialFinishListener(this));
        buyButton.setOnClickListener(new TutorialBuyListener(this));
    }

    public void openMainAndFinish() {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        trialConfig.closeEvent();
        // After 300 ms, the posted Runnable marks the tutorial finished, opens MainActivity and
        // finishes this activity.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                App.getPreferences().setTutorialFinished(true);
                startActivity(new Intent(TutorialActivity.this, MainActivity.class));
                finish();
            }
        }, 300L);
    }

    @Override
    public void onPurchase(PurchasesUpdate purchases) {
        if (purchases != null) {
            if (purchases.getPurchases().isEmpty()) {
                return;
            }
        }
        // Every purchase in the update is consumed. trialKey.contains does a substring test on the
        // first SKU: a key "pro_trial_x" would match a SKU "trial".
        for (int c = 0; c < purchases.getPurchases().size(); c++) {
            billingPresenter.consumePurchase(purchases.getPurchases().get(c).getPurchaseToken());
            if (trialConfig.trialKey.contains(purchases.getPurchases().get(c).getSkus().get(0))) {
                App.getPreferences().superTrialBuy = true;
                App.getPreferences().saveAll();
                trialConfig.successBuyEvent();
                openMainAndFinish();
            }
        }
    }

    /**
     * Billing failures are ignored; a failed query leaves hasProduct false, so the tutorial later
     * goes straight to MainActivity.
     */
    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onConsumeError(@NonNull Throwable e) {

    }

    @Override
    public void onQueryError(@NonNull Throwable e) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSkuDetailsLoaded(@NotNull List<SkuDetails> skuDetailsList) {
        // Logs each returned SKU at error level under the tag "trial_sku".
        for (SkuDetails details : skuDetailsList) {
            Log.e("trial_sku", details.getSku());
        }

        // productDetails ends up as the last element, while the price and text are set only for
        // the SKU equal to trialKey, ignoring case.
        for (SkuDetails details : skuDetailsList) {
            productDetails = details;
            hasProduct = true;
            if (details.getSku().equalsIgnoreCase(trialConfig.trialKey)) {
                // Micros are divided by 10^6, so 4990000 becomes 4.99, shown as "4.99 usd". The
                // format uses the default locale, so the decimal separator can vary.
                float price = (float) (productDetails.getPriceAmountMicros() * 1.0f / Math.pow(10, 6));

                priceText.setText(String.format("%.2f", price) + " " + productDetails.getPriceCurrencyCode().toLowerCase());

                try {
                    // The string resource is formatted with the shown price and three links; any
                    // failure is swallowed, so the price text above stays.
                    setBottomText(bottomText, getResources().getString(R.string.trial_bottom_text,
                            priceText.getText(),
                            "http://app-site.example/PrivacyPolicy.php",
                            "http://app-site.example//terms.php",
                            "https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"));
                } catch (Throwable _throwable) {

                }
            }
        }
    }

    /**
     * The displayed text of each link is replaced: the terms URL becomes "Terms and Conditions",
     * the privacy URL "Privacy Policy", and any other URL "Cancel". Links are underlined in the
     * text's own colour, and clicks go to openLink.
     */
    public final void setBottomText(AutoLinkTextView textView, String text) {
        textView.addAutoLinkMode(UrlMode.INSTANCE);
        textView.setUrlTransform(link -> {
            if (link.equalsIgnoreCase("http://app-site.example//terms.php")) {
                return "Terms and Conditions";
            } else if (link.equalsIgnoreCase("http://app-site.example/PrivacyPolicy.php")) {
                return "Privacy Policy";
            } else {
                return "Cancel";
            }
        });

        textView.addSpan(UrlMode.INSTANCE, new StyleSpan(Typeface.NORMAL), new UnderlineSpan());

        textView.setUrlModeColor(textView.getCurrentTextColor());
        textView.setText(text);

        textView.setOnAutoLinkClick(this::openLink);
    }

    /**
     * Opens the original, untransformed URL with ACTION_VIEW; it returns null where the Kotlin
     * function type expects Unit.
     */
    public Unit openLink(AutoLinkItem link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getOriginalText()));
        startActivity(intent);
        return null;
    }

    /**
     * Back does not move between pages; it behaves like the next button on the last page.
     */
    @Override
    public void onBackPressed() {
        proceedToNext();
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                // Back moves one page only when the pager is past the first one.
                if (currentPage > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.nextImageView:
                // On the last page (index 2), next leaves the tutorial; otherwise it moves forward
                // one page.
                if (currentPage == 2) {
                    proceedToNext();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        // onCreate can return early, before the presenter exists, when the tutorial is already
        // finished.
        if (billingPresenter != null) {
            billingPresenter.disposables.dispose();
        }
        super.onDestroy();
    }

    public final void proceedToNext() {
        // A trialAbIndex above 4 skips the offer entirely.
        if (App.trialAbIndex > 4) {
            App.getPreferences().setTutorialFinished(true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // For a non-premium user with a loaded product, the sheet toggles: hidden becomes
            // collapsed and any other state becomes hidden. An open event is logged on every
            // toggle.
            if (!AdConfig.isPremium() && hasProduct) {
                faderLayout.setVisibility(View.VISIBLE);
                bottomSheet.setState(bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN ?
                        BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_COLLAPSED);

                trialConfig.openEvent();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                App.getPreferences().setTutorialFinished(true);
                finish();
            }
        }
    }
}
