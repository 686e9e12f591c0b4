/*
 * Hosts the app's main screen behind a navigation drawer. It picks a theme from stored settings,
 * wires the toolbar, drawer and navigation graph, and tracks the battery level from system
 * broadcasts. onCreate queries subscriptions through a BillingClientHolder whose billing view is
 * this activity. handlePurchases acknowledges each purchase it is given and stores per-product
 * flags in the app preferences. onResume runs on every return to the screen: it re-checks premium
 * state to toggle purchase menu items and banners, starts NotifyingDailyService, and schedules the
 * trial offer and rating dialog from counters and timestamps kept in App.
 */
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.TrialActivity;
import com.example.batteryfullalarm.service.NotifyingDailyService;
import com.example.batteryfullalarm.ui.fragment.InfoDialog;
import com.example.batteryfullalarm.ui.fragment.MainFragment;
import com.example.batteryfullalarm.ui.fragment.RateDialog;
import com.gen.rxbilling.client.RxBilling;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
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
import app.ads.FacebookInterstitial;
import app.ads.InitFallbackCallback;
import app.ads.SyncHelper;
import app.links.RateIntents;
import app.util.MliPreferences;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

/**
 * Serves as the listener for drawer items, as the main fragment's listener for notification
 * settings, and as the billing view handed to BillingClientHolder.
 */
public class MainActivity extends TimedActivity implements NavigationView.OnNavigationItemSelectedListener, MainFragment.NotificationListener, BillingClientHolder.BillingView {
    /**
     * 0 selects the green theme and any other value the blue one; onCreate forces it to 0 when
     * AdConfig.isPremium is false.
     */
    public int darkMode;
    public IntentFilter batteryIntentFilter;
    /**
     * Flipped on each onResume; the notifying service is started only on a resume that finds it
     * false.
     */
    public boolean firstResume = false;
    public SharedPreferences preferences;
    /**
     * Loaded from the stored settings in onCreate, then updated by the fragment callbacks;
     * onResume reads it together with lowBatteryNotification to decide whether to start
     * NotifyingDailyService.
     */
    public boolean notificationEnabled;
    public boolean lowBatteryNotification;
    /**
     * Set to 1 in memory for premium users; for non-premium users only the stored setting is
     * written as 1.
     */
    public int trialShowed;
    public NavController navController;
    public AppBarConfiguration appBarConfiguration;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public BillingClientHolder billingPresenter;
    public RxBilling billingClient;
    public FrameLayout bannerContainer;
    public BannerView bannerView;

    /**
     * The level and threshold callbacks are accepted and ignored; only the two toggles below
     * change activity state.
     */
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
        // Back first closes an open drawer instead of leaving the screen, and only this path may
        // show an interstitial, gated by AdCounter.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            if (AdCounter.shouldShowAd()) {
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

        // Without premium, any stored dark mode is reset to 0 and written back, so the blue theme
        // is kept only while AdConfig.isPremium is true.
        if (!AdConfig.isPremium() && darkMode != 0) {
            preferences.edit().putInt("is_dark_mode", 0).apply();
            darkMode = preferences.getInt("is_dark_mode", 0);
        }

        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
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
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // soon after registering; onDestroy unregisters it.
        registerReceiver(batteryReceiver, batteryIntentFilter);

        Toolbar toolbar = findViewById(R.id.toolbar);

        this.toolbar = toolbar;

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        this.drawerLayout = drawerLayout;

        NavigationView navigationView = findViewById(R.id.nav_view);

        this.navigationView = navigationView;
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        this.navController = navController;

        HashSet hashSet = new HashSet();

        // walk down nested graphs to the start destination
        NavDestination startDestination;
        NavGraph graph;
        // Walks down nested graphs until it reaches a plain destination: if the root's start is
        // itself a graph, that graph's start is taken, and so on. That leaf is the only top-level
        // destination, where the toolbar shows the drawer icon rather than an up arrow.
        for (startDestination = navController.getGraph(); startDestination instanceof NavGraph; startDestination = graph.findNode(graph.getStartDestination())) {
            graph = (NavGraph) startDestination;
        }

        hashSet.add(startDestination.getId());

        this.appBarConfiguration = new AppBarConfiguration.Builder(hashSet).setOpenableLayout(this.drawerLayout).build();
        // Null keeps the icons' own colours; in blue mode the next branch replaces this with a
        // blue tint.
        navigationView.setItemIconTintList(null);
        toolbar.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                case R.id.getProItem:
                    AdConfig.launchBillingFlow(this);
                    break;

            }
            // Returning true marks every toolbar menu click as handled, including ids with no
            // case.
            return true;
        });

        if (darkMode == 1) {
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLUE));

        }

        Toolbar toolbar2 = this.toolbar;
        NavController controller = this.navController;

        NavigationUI.setupWithNavController(toolbar2, controller, appBarConfiguration);

        RxBilling billingClient = new RxBillingImpl(new BillingClientFactory(this.getApplicationContext(), new RepeatConnectionTransformer<>()));

        this.billingClient = billingClient;
        // The billing client is registered as an observer of this activity's lifecycle, so it
        // receives the activity's lifecycle events.
        getLifecycle().addObserver(new BillingConnectionManager<>(this.billingClient));
        BillingClientHolder billingPresenter = new BillingClientHolder(this, this.billingClient);
        // The presenter gets a fresh disposable container before any subscription is added to it.
        billingPresenter.disposables = new CompositeDisposable();
        this.billingPresenter = billingPresenter;

        BillingClientHolder presenter = this.billingPresenter;

        // Subscription purchases are queried on the io scheduler and delivered on the main thread;
        // the success and error consumers both receive the presenter's billingView, which is this
        // activity.
        Single<List<Purchase>> purchases = presenter.billing.getPurchases("subs");

        Single<List<Purchase>> subscribedOn = purchases.subscribeOn(Schedulers.io());

        Single<List<Purchase>> observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());

        SkuListConsumer onSuccess = new SkuListConsumer(presenter.billingView);

        ActivityErrorConsumer onError = new ActivityErrorConsumer(presenter.billingView);


        Disposable observer = observedOn.subscribe(onSuccess, onError);

        // This container also collects the acknowledgement subscriptions made in handlePurchases.
        presenter.disposables.add(observer);

        if (AdConfig.isPremium()) {
            trialShowed = 1;
            hidePurchaseMenuItems();


            invalidateOptionsMenu();


            this.bannerContainer.setVisibility(View.GONE);

        } else {
            // Only the stored flag changes here; the field keeps its value for this session.
            if (trialShowed == 0) {
                preferences.edit().putInt("is_trial_showed", 1).apply();
            }
            // The offer check runs before the menu items are shown and may start TrialActivity
            // over this screen.
            showOfferIfDue();
            showPurchaseMenuItems();

            this.bannerContainer.setVisibility(View.VISIBLE);
        }

        boolean isFirstLaunch = App.getInstance().firstLaunch;

        FacebookInterstitial.loadInterstitial(this, false, false, new InitFallbackCallback(null, this, false, isFirstLaunch));


        this.navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The drawer's items: the screens and intents that nothing else opens. The drawer closes after
     * any of them.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.getPro:
                AdConfig.launchBillingFlow(this);
                break;
            case R.id.boosterLink:
                // If the package is installed, its launch intent is used; otherwise
                // getLaunchIntentForPackage returns null and the store page is opened with a view
                // intent.
                Intent cleaner = getPackageManager().getLaunchIntentForPackage("com.theantivirus.cleanerandbooster");
                startActivity(cleaner != null ? cleaner : RateIntents.viewUrlIntent("https://play.google.com/store/apps/details?id=com.theantivirus.cleanerandbooster"));
                break;
            case R.id.themeItem:
                navController.navigate(R.id.themeFragment);
                break;
            case R.id.infoItem:
                new InfoDialog().show(getSupportFragmentManager(), null);
                break;
            case R.id.shareItem:
                startActivity(Intent.createChooser(RateIntents.shareAppIntent(), getString(R.string.menu_share)));
                break;
            case R.id.rateItem:
                startActivity(RateIntents.rateAppIntent());
                break;
            case R.id.termsItem:
                startActivity(RateIntents.termsIntent());
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a scale, such as power connected, leaves the level as it was.
            if (intent.getIntExtra("scale", 0) == 0) return;
            // Example: level 37 and scale 100 give 0.37 and a batteryLevel of 37. The cast
            // truncates, so level 2 of scale 3 gives 66.
            float ratio = (float) intent.getIntExtra("level", 0) / intent.getIntExtra("scale", 0);
            batteryLevel = (int) (ratio * 100.0F);
        }

    };
    /**
     * Last computed charge percentage; it is 0 until the first broadcast that carries a scale
     * arrives.
     */
    public int batteryLevel;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavController navController = this.navController;

        int enterAnim = androidx.navigation.ui.R.anim.nav_default_enter_anim;
        int exitAnim = androidx.navigation.ui.R.anim.nav_default_exit_anim;
        int popEnterAnim = androidx.navigation.ui.R.anim.nav_default_pop_enter_anim;
        int popExitAnim = androidx.navigation.ui.R.anim.nav_default_pop_exit_anim;

        int destId;
        // Navigation pops back to the start destination only when the masked bits of the item's
        // order are all zero; otherwise -1 is passed as the pop-up target.
        if ((item.getOrder() & 196608) == 0) {
            // pop up to the graph's start destination
            NavDestination startDestination;
            NavGraph graph;
            for (startDestination = navController.getGraph(); startDestination instanceof NavGraph; startDestination = graph.findNode(graph.getStartDestination())) {
                graph = (NavGraph) startDestination;
            }
            destId = startDestination.getId();
        } else {
            destId = -1;
        }

        boolean builtInSuccess = false;
        // Single-top avoids stacking a second copy when the destination is already on top; popUpTo
        // with inclusive false keeps the start destination itself on the back stack.
        NavOptions navOptions = new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(destId, false).setEnterAnim(enterAnim).setExitAnim(exitAnim).setPopEnterAnim(popEnterAnim).setPopExitAnim(popExitAnim).build();

        try {
            // The menu item id doubles as the destination id. An id that is not a destination
            // makes navigate throw IllegalArgumentException, and the item then falls through to
            // the default handling.
            navController.navigate(item.getItemId(), null, navOptions);
            builtInSuccess = true;
        } catch (IllegalArgumentException ignored) {
            // item is not a navigation destination
        }

        return builtInSuccess || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Rebuilds the same top-level configuration as onCreate on each call rather than reading
        // appBarConfiguration. Both use the drawer as the openable layout, so up on the start
        // destination opens the drawer.
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        DrawerLayout drawerLayout = this.drawerLayout;
        NavDestination startDestination = controller.getGraph();
        HashSet hashSet = new HashSet();
        NavGraph graph;
        for (; startDestination instanceof NavGraph; startDestination = graph.findNode(graph.getStartDestination())) {
            graph = (NavGraph) startDestination;
        }
        hashSet.add(startDestination.getId());

        return NavigationUI.navigateUp(controller, new AppBarConfiguration.Builder(hashSet).setOpenableLayout(drawerLayout).build());
    }

    @Override
    public void onPause() {
        super.onPause();


        // Banner views are hidden whenever the screen leaves the foreground; onResume decides
        // their state again.
        bannerView.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Premium state is re-read on every resume, so a purchase completed while the screen was
        // away hides the purchase items the next time it shows.
        if (AdConfig.isPremium()) {
            hidePurchaseMenuItems();
            invalidateOptionsMenu();

        } else {
            showOfferIfDue();
            showPurchaseMenuItems();
        }

        // Runs after showPurchaseMenuItems, so hiding the booster item here wins over that call.
        if (AdConfig.isGooglePlay()) {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.getMenu().findItem(R.id.boosterLink).setVisible(false);
        }

        // Example: the first resume starts the service and sets the flag, the second only clears
        // the flag, and the third starts the service again.
        if (!firstResume) {
            firstResume = true;
            if (notificationEnabled) {
                // An IllegalStateException from startService, which Android raises when the app
                // may not start a service at that moment, is swallowed here. Notifications take
                // precedence, and low battery alone starts the same service only when
                // notifications are off.
                try {
                    Intent intent = new Intent(this, NotifyingDailyService.class);
                    this.startService(intent);
                } catch (IllegalStateException e) {

                }
            } else {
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
            // Example: with a reload at time t, a resume at t+3000 skips reloading and one at
            // t+5000 reloads and moves lastUpdateTime to t+5000.
            boolean needUpdate = lastUpdateTime + 5000 <= curTime;
            if (needUpdate) {
                lastUpdateTime = curTime;
            }
            if (needUpdate) {
                bannerContainer.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                BannerAdListener listener = new BannerAdListener(this);

                // The key comes from a separate preference store and defaults to an empty string.
                String appKey = MliPreferences.getMliPreferences(this).getString("APPODEAL_KEY", "");
                if (appKey != null) {
                    // A banner that can already be shown is placed into bannerView. Otherwise the
                    // SDK is initialised for banners with the stored key, shares ads across
                    // activities, and gets a callback that wraps listener.
                    if (Appodeal.canShow(Appodeal.BANNER)) {
                        Appodeal.setTesting(false);
                        Appodeal.setBannerViewId(bannerView.getId());
                        Appodeal.show(this, Appodeal.BANNER_VIEW);
                    } else {
                        Appodeal.setTesting(false);
                        Appodeal.initialize(this, appKey, Appodeal.BANNER, false);
                        Appodeal.setSharedAdsInstanceAcrossActivities(true);
                        Appodeal.setBannerViewId(bannerView.getId());
                        Appodeal.setBannerCallbacks(new app.ads.BannerAdListener(this, false, bannerView, false, listener));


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

        // A rateUsTime of 0 means unset; stamping it with the current time makes the first rating
        // dialog wait more than a day.
        if (App.getInstance().rateUsTime == 0L) {
            long now = App.getInstance().rateUsTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
            editor.putLong("TIME_RATE_US", now);
            editor.apply();
        }
        if (!App.getPreferences().rateClicked) {
            int tries = App.getInstance().rateUsTries;
            // At most 6 rating dialogs in total, each more than 24 hours after the previous one.
            // rateClicked stops them entirely.
            if (tries < 6) {
                long lastTime = App.getInstance().rateUsTime;
                if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
                    // The counter and timestamp are both persisted before the dialog shows, so a
                    // dialog closed without rating still counts. Example: tries 2 with the last
                    // dialog 25 hours ago gives tries 3, a fresh timestamp and one dialog.
                    int finalI = App.getInstance().rateUsTries = tries + 1;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    editor.putInt("CURRENT_TRY_RATE_US", finalI);
                    editor.apply();
                    long now = App.getInstance().rateUsTime = System.currentTimeMillis();
                    SharedPreferences.Editor timeEditor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    timeEditor.putLong("TIME_RATE_US", now);
                    timeEditor.apply();

                    new RateDialog().show(getSupportFragmentManager(), null);
                }
            }
        }

    }

    /**
     * Both this method and showPurchaseMenuItems fetch the drawer view again into navigationView
     * before changing the two purchase-related items.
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
        // A timeOfferShown of 0 means unset. Starting the clock now delays the first offer by at least
        // a day.
        if (App.getPreferences().timeOfferShown == 0L) {
            App.getPreferences().setTimeOfferShown(System.currentTimeMillis());
        }

        int tries = App.getInstance().offerTries;
        if (tries < 3) {
            // Tries 0 and 1 each need more than 24 hours since the last offer, try 2 needs more
            // than 7 days, and from 3 on no offer is shown.
            if (tries <= 1) {
                long offerTime = App.getPreferences().timeOfferShown;

                if (System.currentTimeMillis() - offerTime > 24 * 60 * 60 * 1000) {
                    int finalI = App.getInstance().offerTries = tries + 1;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    editor.putInt("CURRENT_TRY_OFFER", finalI);
                    editor.apply();

                    App.getPreferences().setTimeOfferShown(System.currentTimeMillis());

                    Intent intent = new Intent(this, TrialActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                long offerTime = App.getPreferences().timeOfferShown;

                // Example: tries 2 with the last offer 3 days ago shows nothing; 8 days after that
                // offer, tries becomes 3 and TrialActivity starts, which is the last offer shown.
                if (System.currentTimeMillis() - offerTime > 7 * 24 * 60 * 60 * 1000) {
                    int finalI = App.getInstance().offerTries = tries + 1;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.appContext).edit();
                    editor.putInt("CURRENT_TRY_OFFER", finalI);
                    editor.apply();

                    App.getPreferences().setTimeOfferShown(System.currentTimeMillis());

                    Intent intent = new Intent(this, TrialActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Acknowledges each purchase through the presenter, then recomputes every subscription flag
     * from this list alone, so a product missing from the list clears its flag and an empty list
     * clears them all.
     */
    public void handlePurchases(List<Purchase> purchases) {

        for (Purchase purchase : purchases) {
            BillingClientHolder billingPresenter = this.billingPresenter;
            if (billingPresenter != null) {
                String purchaseToken = purchase.getPurchaseToken();
                // A purchase without a token ends the method with an exception before any flag is
                // stored.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                // acknowledge the purchase
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build();
                ActivityRunnable onComplete = new ActivityRunnable(billingPresenter.billingView);
                // Each acknowledgement subscription joins the presenter's disposables, and both
                // success and failure are reported to the billing view.
                billingPresenter.disposables.add(billingPresenter.billing.acknowledge(params)
                        .subscribe(onComplete, new BillingErrorConsumer(billingPresenter.billingView)));
                Log.d("d", "d");
            }
        }
        App.getPreferences().startBuy = AdConfig.hasPurchase("subscribe_week", purchases);

        App.getPreferences().basicBuy = AdConfig.hasPurchase("subscribe_month", purchases);

        App.getPreferences().superBuy = AdConfig.hasPurchase("subscribe_year", purchases);

        App.getPreferences().offerBuy = AdConfig.hasPurchase("subscribe_offer", purchases);

        // Eleven product ids count as the yearly plan with a trial, and any one of them sets
        // superTrialBuy.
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

        App.getPreferences().superTrialBuy = yearWithTrial;

        App.getPreferences().saveAll();

        if (AdConfig.isPremium()) {
            try {
                throw null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        App.getPreferences().saveAll();
        // When AdConfig.isPremium is now true, the banner is hidden straight away instead of
        // waiting for the next resume.
        if (AdConfig.isPremium()) {
            bannerContainer.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }

    }

}
