/*
 * Tests the main screen's premium handling, its timed trial offer, and its drawer and toolbar
 * actions. Purchases come from the static ownedPurchases list of BillingClientFactory, and
 * acknowledged tokens are recorded in acknowledgedTokens. Both lists are cleared after each test,
 * as is the RxJava io hook that makes purchase queries run on the calling thread. Launches go
 * through start(), and next() consumes one started activity at a time, so tests call it to skip
 * intents fired during launch before checking the one under test.
 */
package com.example.batteryfullalarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.SubscriptionActivity;
import com.example.batteryfullalarm.pro.TrialActivity;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.example.batteryfullalarm.ui.fragment.InfoDialog;
import com.example.batteryfullalarm.ui.fragment.MainFragment;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.google.android.material.navigation.NavigationView;
import com.optimize.battery.charge.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.links.RateIntents;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Premium state, the offer and the drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // These lists are static, so purchases or acknowledgements left by one test would
        // otherwise make the next one premium.
        BillingClientFactory.ownedPurchases.clear();
        BillingClientFactory.acknowledgedTokens.clear();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The drawer's menu, whose items are shown or hidden by premium state and install source.
     */
    static Menu drawer(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    static void select(MainActivity activity, int id) {
        // Calls the activity's handler directly rather than tapping the drawer, then idles so
        // navigation and started intents settle.
        activity.onNavigationItemSelected(drawer(activity).findItem(id));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void storePurchaseMakesPremiumAndHidesPurchaseOffers() throws Exception {
        // test code alone makes the store stand-in paid
        BillingClientFactory.ownedPurchases.add(new Purchase("{\"productId\":\"subscribe_year\",\"purchaseToken\":\"t\",\"purchaseState\":1}", "s"));
        // The first launch acknowledges the owned purchase and stores SUPER_BUY; the visibility
        // checks use a second launch, made after the flag is stored.
        start();
        assertTrue(BillingClientFactory.acknowledgedTokens.contains("t"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("SUPER_BUY", false));
        MainActivity activity = start();
        assertFalse(drawer(activity).findItem(R.id.getPro).isVisible());
        assertFalse(drawer(activity).findItem(R.id.boosterLink).isVisible());
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.getProItem).isVisible());
        // The main fragment sits inside the nav host as its primary navigation fragment, and its
        // booster card is gone for premium users.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        MainFragment main = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(View.GONE, main.cvBoosterAd.getVisibility());
    }

    @Test
    public void withoutPremiumTheProThemeIsResetAndGetProOpensTheSubscription() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before the activity reads it.
        app.getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE).edit().putInt("is_dark_mode", 1).commit();
        MainActivity activity = start();
        // Without premium the launch resets a stored pro theme (1) back to 0.
        assertEquals(0, app.getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE).getInt("is_dark_mode", 1));
        assertTrue(drawer(activity).findItem(R.id.getPro).isVisible());
        // Discards an intent the launch may have started, so the next check sees only the toolbar
        // action's start.
        next();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.getProItem, 0);
        assertEquals(SubscriptionActivity.class.getName(), next().getComponent().getClassName());
        select(activity, R.id.getPro);
        assertEquals(SubscriptionActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Sets the offer state, starts the main screen and tells whether it opened the trial offer. */
    static boolean offerShown(int tries, long since) {
        App.getInstance().offerTries = tries;
        // A since of 0 stores 0, which the first launch treats as unset; any other value places
        // the last show that many milliseconds ago.
        App.getPreferences().setTimeOfferShown(since == 0 ? 0 : System.currentTimeMillis() - since);
        MainActivity activity = start();
        // Scans every activity started during launch, and finishes the activity once the trial
        // offer is found among them.
        for (Intent intent; (intent = next()) != null; ) {
            if (TrialActivity.class.getName().equals(intent.getComponent().getClassName())) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    @Test
    public void offerComesAfterADayForTheFirstTwoTriesAfterAWeekForTheThirdThenNever() {
        // With no stored time the first launch only records one, so the offer waits a day from
        // then.
        assertFalse(offerShown(0, 0));
        assertTrue(App.getPreferences().timeOfferShown > 0);
        // Timeline: a minute short of a day shows nothing, while a minute past a day on try 1
        // shows the offer and stores 2 tries. Try 2 needs a full week: 6 days fail, 7 days and a
        // minute pass. At try 3 nothing appears even after 30 days.
        assertFalse(offerShown(0, DAY - 60000));
        assertTrue(offerShown(1, DAY + 60000));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("CURRENT_TRY_OFFER", 0));
        assertFalse(offerShown(2, 6 * DAY));
        assertTrue(offerShown(2, 7 * DAY + 60000));
        assertFalse(offerShown(3, 30 * DAY));
    }

    @Test
    public void drawerOpensItsScreensAndIntents() {
        MainActivity activity = start();
        // Clears whatever the launch started before the drawer items are checked one by one.
        next();
        select(activity, R.id.themeItem);
        assertEquals(R.id.themeFragment, activity.navController.getCurrentDestination().getId());
        select(activity, R.id.infoItem);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InfoDialog));
        select(activity, R.id.shareItem);
        // Share goes through a chooser, so its text is read from the wrapped EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(RateIntents.shareAppIntent().getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT));
        select(activity, R.id.rateItem);
        assertEquals(RateIntents.rateAppIntent().getData(), next().getData());
        select(activity, R.id.termsItem);
        assertEquals(RateIntents.termsIntent().getData(), next().getData());
        select(activity, R.id.boosterLink);
        assertEquals("https://play.google.com/store/apps/details?id=com.theantivirus.cleanerandbooster", next().getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerAndPlayInstallsHideTheBooster() {
        // Setting the installer package this way hides the booster link on the next launch.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        MainActivity activity = start();
        assertFalse(drawer(activity).findItem(R.id.boosterLink).isVisible());
        // Opens the drawer without animation, so the first back press must close it rather than
        // finish.
        activity.drawerLayout.openDrawer(8388611, false);
        activity.onBackPressed();
        // Two seconds of looper time let the closing animation's posted steps run.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.drawerLayout.computeScroll(); // no frame is drawn here: the closing slide ends by hand
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.drawerLayout.isDrawerOpen(8388611));
        assertFalse(activity.isFinishing());
        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
