package com.example.batteryfullalarm.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import b.t.i_2;
import b.t.j_2;
import b.t.n_2;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.OfferActivity;
import com.example.batteryfullalarm.service.NotifyingDailyService;
import com.example.batteryfullalarm.ui.fragment.MainFragment;
import com.example.batteryfullalarm.ui.fragment.RateDialog;
import com.gen.rxbilling.lifecycle.BillingConnectionManager;
import com.google.android.material.navigation.NavigationView;
import com.optimize.battery.charge.R;

import app.trial.offer.ActivityErrorConsumer;
import app.trial.offer.ActivityRunnable;
import app.trial.offer.BillingClientHolder;
import app.trial.offer.BillingErrorConsumer;
import app.trial.offer.SkuListConsumer;
import ads.banner.BannerAdListener;
import ads.banner.TimedActivity;
import app.ads.loader.AdConfig;
import app.ads.loader.AdCounter;
import lib.ads.manager.helper.AdsInitCallback;
import lib.ads.manager.helper.AdsInitializer;
import lib.ads.manager.helper.BannerCallbacksHandler;
import lib.ads.manager.helper.SyncHelper;
import lib.prefs.store.PreferenceStore;

import e.d.m_2;

import java.util.HashSet;
import java.util.List;

public class MainActivity extends TimedActivity implements NavigationView.OnNavigationItemSelectedListener, MainFragment.NotificationListener, BillingClientHolder.BillingView {
    public int darkMode;
    public IntentFilter batteryIntentFilter;
    public boolean firstResume = false;
    public SharedPreferences preferences;
    public boolean notificationEnabled;
    public boolean lowBatteryNotification;
    public int trialShowed;
    public NavController navController;
    public b.t.v.b_2 appBarConfiguration;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public BillingClientHolder billingPresenter;
    public d.h.a.a.b_2 billingClient;
    public FrameLayout bannerContainer;
    public BannerView bannerView;

    @Override
    public void onLevelChanged(int level) {
    }

    @Override
    public void onLowThresholdChanged(int threshold) {
    }

    @Override
    public void onFullThresholdChanged(int threshold) {
    }

    @Override
    public void onLowBatteryToggled(boolean enable) {
        lowBatteryNotification = enable;
    }

    @Override
    public void onNotificationToggled(boolean enable) {
        notificationEnabled = enable;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = this.drawerLayout;
        // 8388611 is Gravity.START. An open start drawer is closed instead of leaving the screen,
        // and only this path may show an interstitial.
        View drawerView = drawerLayout.f(8388611);
        if (drawerView != null ? drawerLayout.o(drawerView) : false) {
            DrawerLayout drawerLayout2 = this.drawerLayout;
            drawerLayout2.c(8388611);
            if (AdCounter.isAdDue()) {
                SyncHelper.showInterstitial(this, false, App.getInstance().firstLaunch, null);
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        preferences = getSharedPreferences("Shared_Preferences_Settings",
                Context.MODE_PRIVATE);

        darkMode = preferences.getInt("is_dark_mode", 0);

        // Without premium, any stored dark mode is reset to 0 and saved, so the blue theme is only
        // kept while premium holds.
        if (!AdConfig.isPremium() && darkMode != 0) {
            preferences.edit().putInt("is_dark_mode", 0).apply();
            darkMode = preferences.getInt("is_dark_mode", 0);
        }

        // setTheme has to run before super.onCreate and setContentView, or the inflated views keep
        // the default theme.
        if (darkMode == 0)
            setTheme(R.style.Theme_App_GreenTheme);
        else
            setTheme(R.style.Theme_App_BlueTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bannerView = findViewById(R.id.appodealBannerView);
        bannerContainer = findViewById(R.id.flBanner);

        trialShowed = preferences.getInt("is_trial_showed", 0);

        notificationEnabled = preferences.getBoolean("notification", false);
        lowBatteryNotification = preferences.getBoolean("notification_when_low_battery", false);

        preferences.getInt("alarm_when_battery_reaches", 100);
        preferences.getInt("alarm_when_battery_low", 50);

        batteryIntentFilter = new IntentFilter();
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // Registered here and unregistered in onDestroy. The two calls must stay on the same
        // lifecycle pair, or the receiver leaks or unregistering throws.
        registerReceiver(batteryReceiver, batteryIntentFilter);

        Toolbar toolbar = findViewById(R.id.toolbar);

        this.toolbar = toolbar;

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        this.drawerLayout = drawerLayout;

        NavigationView navigationView = findViewById(R.id.nav_view);

        this.navigationView = navigationView;
        NavController navController = a.a.b.b.a_2.x(this, R.id.nav_host_fragment);

        this.navController = navController;

        HashSet hashSet = new HashSet();

        // walk down nested graphs to the start destination
        i_2 startDestination;
        j_2 graph;
        for (startDestination = navController.e(); startDestination instanceof j_2; startDestination = graph.u(graph.j)) {
            graph = (j_2) startDestination;
        }

        // Only the innermost start destination's id goes into the set, so exactly one destination
        // is treated as top level.
        hashSet.add(startDestination.c);

        this.appBarConfiguration = new b.t.v.b_2(hashSet, this.drawerLayout, null, null);
        navigationView.setItemIconTintList(null);
        toolbar.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                case R.id.getProItem:
                    AdConfig.launchBillingFlow(this);
                    break;

            }
            return true;
        });

        if (darkMode == 1) {
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLUE));

        }

        Toolbar toolbar2 = this.toolbar;
        NavController controller = this.navController;
        b.t.v.b_2 configuration = this.appBarConfiguration;

        b.t.v.f_2 destinationListener = new b.t.v.f_2(toolbar2, configuration);

        // The listener is called once with the last back stack entry before it is added to the
        // controller. This way a destination reached before this point still updates the toolbar.
        if (!controller.h.isEmpty()) {
            b.t.e_2 entry = controller.h.peekLast();
            destinationListener.a(controller, entry.a, entry.b_4);
        }

        controller.l.add(destinationListener);
        toolbar2.setNavigationOnClickListener(new b.t.v.c_2(controller, configuration));

        d.h.a.a.b_2 billingClient = new d.h.a.a.d_2(new d.h.a.b.b_2(this.getApplicationContext(), new d.h.a.b.c_2<>()));

        this.billingClient = billingClient;
        getLifecycle().a(new BillingConnectionManager<>(this.billingClient));
        BillingClientHolder billingPresenter = new BillingClientHolder(this, this.billingClient);
        // The container must be set before the subscriptions below, because they are added to it.
        billingPresenter.disposables = new e.d.s.a_2();
        this.billingPresenter = billingPresenter;

        BillingClientHolder presenter = this.billingPresenter;
        e.d.s.a_2 disposables = presenter.disposables;
        d.h.a.a.d_2 rxBilling = (d.h.a.a.d_2) presenter.billing;

        // Only the "subs" product type is queried here. One-time products are not requested.
        m_2 skuDetails = rxBilling.c.h(new d.h.a.a.e_2<>(rxBilling, "subs")).f();

        e.d.l_2 ioScheduler = e.d.x.a_2.a;
        e.d.w.b.b_2.a(ioScheduler, "scheduler is null");
        e.d.w.e.d.f_2 subscribedOn = new e.d.w.e.d.f_2<>(skuDetails, ioScheduler);

        e.d.l_2 mainScheduler = e.d.r.a.a_2.a();
        e.d.w.b.b_2.a(mainScheduler, "scheduler is null");
        m_2 observedOn = new e.d.w.e.d.e_2<>(subscribedOn, mainScheduler);

        SkuListConsumer onSuccess = new SkuListConsumer(presenter.billingView);

        ActivityErrorConsumer onError = new ActivityErrorConsumer(presenter.billingView);

        e.d.w.b.b_2.a(onSuccess, "onSuccess is null");
        e.d.w.b.b_2.a(onError, "onError is null");
        e.d.w.d.b_2 observer = new e.d.w.d.b_2<>(onSuccess, onError);

        // Subscribe first, then add the observer to the container so it is disposed together with
        // the presenter's other work.
        observedOn.a(observer);

        disposables.b(observer);

        if (AdConfig.isPremium()) {
            trialShowed = 1;
            hidePurchaseMenuItems();


            invalidateOptionsMenu();


            this.bannerContainer.setVisibility(View.GONE);

        } else {
            // Only the stored flag is written. The in-memory trialShowed stays 0 for the rest of
            // this run.
            if (trialShowed == 0) {
                preferences.edit().putInt("is_trial_showed", 1).apply();
            }
            showOfferIfDue();
            showPurchaseMenuItems();

            this.bannerContainer.setVisibility(View.VISIBLE);
        }

        boolean isFirstLaunch = App.getInstance().firstLaunch;

        AdsInitializer.initialize(this, false, false, new AdsInitCallback(null, this, false, isFirstLaunch));


        this.navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The float cast keeps the fraction. For example, level 45 with scale 100 gives 0.45,
            // then 45; integer division would give 0 for any level below scale.
            float ratio = (float) intent.getIntExtra("level", 0) / intent.getIntExtra("scale", 0);
            batteryLevel = (int) (ratio * 100.0F);
        }

    };
    /**
     * Written only by batteryReceiver. It holds a whole percentage, truncated rather than rounded.
     */
    public int batteryLevel;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavController navController = this.navController;

        int enterAnim = b.t.v.d_2.nav_default_enter_anim;
        int exitAnim = b.t.v.d_2.nav_default_exit_anim;
        int popEnterAnim = b.t.v.d_2.nav_default_pop_enter_anim;
        int popExitAnim = b.t.v.d_2.nav_default_pop_exit_anim;

        int destId;
        // 196608 is 0x30000, the menu category bits of the order. Items with neither bit set pop
        // back to the graph's start destination; others pass -1.
        if ((item.getOrder() & 196608) == 0) {
            // pop up to the graph's start destination
            i_2 startDestination;
            j_2 graph;
            for (startDestination = navController.e(); startDestination instanceof j_2; startDestination = graph.u(graph.j)) {
                graph = (j_2) startDestination;
            }
            destId = startDestination.c;
        } else {
            destId = -1;
        }

        boolean builtInSuccess = false;
        n_2 navOptions = new n_2(true, destId, false, enterAnim, exitAnim, popEnterAnim, popExitAnim);

        try {
            // Throws IllegalArgumentException when the item id is not a destination in the graph.
            // The item then goes to the superclass handler.
            navController.f(item.getItemId(), null, navOptions);
            builtInSuccess = true;
        } catch (IllegalArgumentException ignored) {
            // item is not a navigation destination
        }

        return builtInSuccess || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController controller = a.a.b.b.a_2.x(this, R.id.nav_host_fragment);
        DrawerLayout drawerLayout = this.drawerLayout;
        i_2 startDestination = controller.e();
        HashSet hashSet = new HashSet();
        j_2 graph;
        // The start destination is resolved again from a fresh controller lookup, not from the
        // stored appBarConfiguration.
        for (; startDestination instanceof j_2; startDestination = graph.u(graph.j)) {
            graph = (j_2) startDestination;
        }
        hashSet.add(startDestination.c);

        return a.a.b.b.a_2.W(controller, new b.t.v.b_2(hashSet, drawerLayout, null, null));
    }

    @Override
    public void onPause() {
        super.onPause();


        // Both banner views are hidden on pause. onResume decides again whether to show them.
        bannerView.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (AdConfig.isPremium()) {
            hidePurchaseMenuItems();
            invalidateOptionsMenu();

        } else {
            showOfferIfDue();
            showPurchaseMenuItems();
        }

        if (AdConfig.isGooglePlay()) {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.getMenu().findItem(R.id.boosterLink).setVisible(false);
        }

        // firstResume flips on every resume, so the service start is attempted on the 1st, 3rd,
        // 5th… resume and skipped on the ones in between.
        if (!firstResume) {
            firstResume = true;
            if (notificationEnabled) {
                // startService can throw IllegalStateException when the app is not allowed to
                // start a service at that moment. It is caught only in this branch.
                try {
                    Intent intent = new Intent(this, NotifyingDailyService.class);
                    this.startService(intent);
                } catch (IllegalStateException e) {

                }
            } else {
                // The low battery setting is checked only when the general notification is off.
                if (lowBatteryNotification) {
                    Intent intent = new Intent(this, NotifyingDailyService.class);
                    this.startService(intent);
                }
            }
        } else {
            firstResume = false;
        }
        if (AdConfig.isPremium()) {
            bannerContainer.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        } else {
            // reload the banner at most once every 5 seconds
            long curTime = System.currentTimeMillis();
            // With lastUpdateTime at 0, the first resume always reloads. A resume 3000 ms after a
            // reload is skipped; one 5000 ms or more after is not.
            boolean needUpdate = lastUpdateTime + 5000 <= curTime;
            if (needUpdate) {
                lastUpdateTime = curTime;
            }
            if (needUpdate) {
                bannerContainer.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                BannerAdListener listener = new BannerAdListener(this);

                String appKey = PreferenceStore.getPreferences(this).getString("APPODEAL_KEY", "");
                if (appKey != null) {
                    // If the banner can already be shown it is shown in bannerView directly.
                    // Otherwise the SDK is initialised for banners and callbacks are attached to
                    // the same view.
                    if (Appodeal.canShow(Appodeal.BANNER)) {
                        Appodeal.setTesting(false);
                        Appodeal.setBannerViewId(bannerView.getId());
                        Appodeal.show(this, Appodeal.BANNER_VIEW);
                    } else {
                        Appodeal.setTesting(false);
                        Appodeal.initialize(this, appKey, Appodeal.BANNER, false);
                        Appodeal.setSharedAdsInstanceAcrossActivities(true);
                        Appodeal.setBannerViewId(bannerView.getId());
                        Appodeal.setBannerCallbacks(new BannerCallbacksHandler(this, false, bannerView, false, listener));


                    }
                }
            }

        }

        bannerContainer.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);

        Toolbar toolbar = this.toolbar;
        MenuItem proItem = toolbar.getMenu().findItem(R.id.getProItem);
        boolean showPro = !AdConfig.isPremium();

        proItem.setVisible(showPro);

        // A rateUsTime of 0 means it was never set. It starts the clock now, so the first rating
        // dialog comes no sooner than a day later.
        if (App.getInstance().rateUsTime == 0L) {
            long now = App.getInstance().rateUsTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
            editor.putLong("TIME_RATE_US", now);
            editor.apply();
        }
        if (!App.getInstance().rateUsDone) {
            int tries = App.getInstance().rateUsTries;
            // At most 6 rating dialogs in total, each more than 24 hours after the previous one.
            // rateUsDone stops them entirely.
            if (tries < 6) {
                long lastTime = App.getInstance().rateUsTime;
                // 24*60*60*1000 = 86,400,000 ms, which fits in an int before widening to long.
                if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
                    // The count and time are saved before the dialog shows, so a crash or
                    // dismissal still counts as a try.
                    int finalI = App.getInstance().rateUsTries = tries + 1;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    editor.putInt("CURRENT_TRY_RATE_US", finalI);
                    editor.apply();
                    long now = App.getInstance().rateUsTime = System.currentTimeMillis();
                    SharedPreferences.Editor timeEditor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    timeEditor.putLong("TIME_RATE_US", now);
                    timeEditor.apply();

                    new RateDialog().j(getSupportFragmentManager(), null);
                }
            }
        }

    }

    /**
     * Looks up the view again and stores it in navigationView, so the field is set even if called
     * before onCreate assigns it.
     */
    public final void hidePurchaseMenuItems() {
        Menu menu = (navigationView = (NavigationView) findViewById(R.id.nav_view)).getMenu();

        menu.findItem(R.id.getPro).setVisible(false);
        menu.findItem(R.id.boosterLink).setVisible(false);
    }

    public final void showPurchaseMenuItems() {
        Menu menu = (navigationView = (NavigationView) findViewById(R.id.nav_view)).getMenu();

        menu.findItem(R.id.getPro).setVisible(true);
        menu.findItem(R.id.boosterLink).setVisible(true);
    }

    public final void showOfferIfDue() {
        // An offerTime of 0 means unset. Starting the clock now delays the first offer by at least
        // a day.
        if (App.getInstance().offerTime == 0L) {
            App.getInstance().setOfferTime(System.currentTimeMillis());
        }

        int tries = App.getInstance().offerTries;
        // Tries 0 and 1 wait over one day, try 2 waits over seven days, and from 3 on the offer
        // never shows. Example: tries = 2 with offerTime six days ago does nothing.
        if (tries < 3) {
            if (tries <= 1) {
                long offerTime = App.getInstance().offerTime;

                if (System.currentTimeMillis() - offerTime > 24 * 60 * 60 * 1000) {
                    // The try count and time are saved before the activity starts, so each shown
                    // offer uses up one try.
                    int finalI = App.getInstance().offerTries = tries + 1;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    editor.putInt("CURRENT_TRY_OFFER", finalI);
                    editor.apply();

                    App.getInstance().setOfferTime(System.currentTimeMillis());

                    Intent intent = new Intent(this, OfferActivity.class);
                    // NEW_TASK lets the offer start as its own task; it is needed if this is
                    // reached from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                long offerTime = App.getInstance().offerTime;

                // 7*24*60*60*1000 = 604,800,000 ms, still below Integer.MAX_VALUE, so the int
                // product does not overflow.
                if (System.currentTimeMillis() - offerTime > 7 * 24 * 60 * 60 * 1000) {
                    int finalI = App.getInstance().offerTries = tries + 1;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    editor.putInt("CURRENT_TRY_OFFER", finalI);
                    editor.apply();

                    App.getInstance().setOfferTime(System.currentTimeMillis());

                    Intent intent = new Intent(this, OfferActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Each purchase is acknowledged through the presenter, then the subscription flags are rebuilt
     * from the whole list. An empty list sets every flag to false.
     */
    public void handlePurchases(List<d.a.a.a.h_2> purchases) {

        for (d.a.a.a.h_2 purchase : purchases) {
            BillingClientHolder billingPresenter = this.billingPresenter;
            // With no presenter, acknowledgement is skipped but the flags below are still rebuilt.
            if (billingPresenter != null) {
                String purchaseToken = purchase.a();
                e.d.s.a_2 disposables = billingPresenter.disposables;
                d.h.a.a.b_2 billing = billingPresenter.billing;
                // A null token throws before the flags are rebuilt, so earlier purchases are
                // acknowledged but the saved state stays as it was.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                // acknowledge the purchase
                d.a.a.a.a_2 params = new d.a.a.a.a_2();
                params.a = purchaseToken;
                e.d.b_2 acknowledge = ((d.h.a.a.d_2) billing).b(params);
                ActivityRunnable onComplete = new ActivityRunnable(billingPresenter.billingView);
                // The acknowledge result goes to billingView through the two handlers. Adding it
                // to the container lets it be disposed with the presenter.
                disposables.b(acknowledge.b(onComplete, new BillingErrorConsumer(billingPresenter.billingView)));
                Log.d("d", "d");
            }
        }
        // The flags come from the full list passed in, whether or not each acknowledgement
        // succeeds.
        App.getInstance().weekSubscribed = AdConfig.hasPurchase("subscribe_week", purchases);

        App.getInstance().monthSubscribed = AdConfig.hasPurchase("subscribe_month", purchases);

        App.getInstance().yearSubscribed = AdConfig.hasPurchase("subscribe_year", purchases);

        App.getInstance().offerSubscribed = AdConfig.hasPurchase("subscribe_offer", purchases);

        // Any one of these trial product ids counts as a yearly trial subscription.
        boolean yearWithTrial = AdConfig.hasPurchase("subscribe_year_trial", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_1_before", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_2_before", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_3_before", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_4_before", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_5_before", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_1_after", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_2_after", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_3_after", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_4_after", purchases)
                || AdConfig.hasPurchase("subscribe_year_trial_5_after", purchases);

        App.getInstance().yearTrialSubscribed = yearWithTrial;

        // Saved before the premium check, so AdConfig.isPremium sees the new flags if it reads the
        // saved state.
        App.getInstance().saveSubscriptionState();

        if (AdConfig.isPremium()) {
            try {
                throw null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        App.getInstance().saveSubscriptionState();
        // Once premium, both banner views are hidden at once, without waiting for the next resume.
        if (AdConfig.isPremium()) {
            bannerContainer.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }

    }

}
