/*
 * Exercises the tutorial activity under Robolectric: its three-page pager, the trial offer it
 * opens first, the purchase sheet shown after the last page, and the migration button on that
 * page. Tests read started activities from the shadow application's queue in order, so each intent
 * taken shows what the activity launched next. Static billing state in BillingClientFactory sets
 * whether the store connects and what it owns, and superBuy on the preferences skips the trial
 * offer. assertOpensMainAndFinishes ties each path to the same ending: MainActivity queued, the
 * tutorial finishing, and IS_TUTORIAL_FINISH stored.
 */
package com.example.batteryfullalarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.TrialActivity;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.optimize.battery.charge.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.autolink.AutoLinkClickSpan;
import app.tutorial.MigrationFragment;
import app.tutorial.TutorialPageFragment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private static final String CLEANER = "com.theantivirus.cleanerandbooster";
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(context);

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // trialAbIndex is static, so each test sets it to -1 before the activity reads it.
        App.trialAbIndex = -1;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Clear the static store state so a failure or purchase set by one test does not reach the
        // next.
        BillingClientFactory.connectionError = null;
        BillingClientFactory.ownedPurchases.clear();
    }

    private static void idle() {
        // Advances the clock one second, so tasks posted with a delay up to that time run too, not
        // only those due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private TutorialActivity start() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void toPage(TutorialActivity activity, int page) {
        // Does nothing when the pager is already at or past the page. If a click never moves the
        // pager, this loops forever.
        while (activity.currentPage < page) {
            activity.nextButton.performClick();
            idle();
        }
    }

    private void assertOpensMainAndFinishes(TutorialActivity activity) {
        idle();
        // getNextStartedActivity takes the oldest queued intent, so any earlier unread launch
        // would make this fail.
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Reading the stored key checks that the preference was written, not only set in memory.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_TUTORIAL_FINISH", false));
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            if (item.msg.equals(event)) return true;
        }
        return false;
    }

    @Test
    public void firstRunOpensTrialOfferThenThreePagesLeadToMain() {
        BillingClientFactory.connectionError = new Exception("offline"); // no trial product to offer
        TutorialActivity activity = start();
        // On a first run the trial offer is launched during start, before any page is shown.
        Intent trial = app.getNextStartedActivity();
        assertEquals(TrialActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals(0, trial.getIntExtra("TRIAL_AB_OPEN_TYPE", -1));
        assertEquals(3, trial.getIntExtra("TRIAL_AB_INDEX", -1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TRIAL_BEFORE_TUTORIAL", false));

        assertEquals(3, activity.viewPager.getAdapter().getItemCount());
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        // The pager names its fragments f plus the item id, so f0 to f2 find pages 0 to 2 once
        // each has been created.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof TutorialPageFragment);
        // The back button is hidden only on the first page and comes back from page 1.
        assertEquals(View.INVISIBLE, activity.backButton.getVisibility());
        toPage(activity, 1);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof TutorialPageFragment);
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        activity.backButton.performClick();
        idle();
        assertEquals(0, activity.currentPage);
        assertEquals(View.INVISIBLE, activity.backButton.getVisibility());
        toPage(activity, 2);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f2") instanceof MigrationFragment);
        // Moving between pages starts no activity.
        assertNull(app.getNextStartedActivity());

        // With the store offline there is no sheet to show, so the last next goes straight to the
        // main screen.
        activity.nextButton.performClick();
        assertOpensMainAndFinishes(activity);
    }

    @Test
    public void pageMadeBeforeTheNextOneKeepsItsOwnLayout() {
        App.getPreferences().superBuy = true;
        TutorialActivity activity = start();
        // A second adapter lets the test create fragments without the pager attaching them.
        TutorialActivity.TutorialPagerAdapter pages = new TutorialActivity.TutorialPagerAdapter(activity);
        TutorialPageFragment first = (TutorialPageFragment) pages.createFragment(0);
        // Creating page 1 before page 0 is added must not change page 0's title.
        pages.createFragment(1);
        activity.getSupportFragmentManager().beginTransaction().add(first, "first").commitNow();
        assertEquals(activity.getString(R.string.tutorial_title_1), first.titleView.getText().toString());
    }

    @Test
    public void premiumSkipsTrialOfferAndBackGoesToMain() {
        // With superBuy set, start queues no trial offer, and the back press alone opens
        // MainActivity.
        App.getPreferences().superBuy = true;
        TutorialActivity activity = start();
        activity.onBackPressed();
        assertOpensMainAndFinishes(activity);
    }

    private TutorialActivity trialSheet() {
        TutorialActivity activity = start();
        // Drop the trial offer intent so later null checks see only what the sheet starts.
        app.getNextStartedActivity(); // the trial offer
        toPage(activity, 2);
        // With the store connected, next on the last page opens the purchase sheet instead of the
        // main screen.
        activity.nextButton.performClick();
        idle();
        return activity;
    }

    @Test
    public void trialSheetShowsPriceAndLinksAndUnpaidBuyStays() {
        TutorialActivity activity = trialSheet();
        // The price text and the auto-pay text both show the lower-case price.
        assertEquals("29.99 usd", activity.priceText.getText().toString());
        String text = activity.bottomText.getText().toString();
        assertTrue(text, text.contains("then 29.99 usd") && text.contains("agree to our Privacy Policy & to our "
                + "Terms and Conditions. Cancel any time"));
        assertFalse(text.contains("http"));
        AutoLinkClickSpan[] links = ((Spanned) activity.bottomText.getText()).getSpans(0, text.length(), AutoLinkClickSpan.class);
        assertEquals(3, links.length);
        // The second span is the terms link; its address is asserted exactly, double slash
        // included.
        links[1].onClick(activity.bottomText);
        Intent link = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://app-site.example//terms.php", link.getDataString());

        assertEquals(View.VISIBLE, activity.faderLayout.getVisibility());
        // The sheet opens collapsed behind a visible fader, and opening it logs the trial screen
        // as opened.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet.getState());
        assertTrue(logged("trial_offer_screen_open_1_after"));
        assertNull(app.getNextStartedActivity());

        // With nothing owned, the buy is logged but sets no premium, finishes nothing and starts
        // nothing.
        activity.buyButton.performClick();
        idle();
        assertTrue(logged("trial_offer_screen_clickbuy_1_after"));
        assertFalse(App.getPreferences().superTrialBuy);
        assertFalse(activity.isFinishing());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void closeAndFaderGoToMain() {
        for (int id : new int[]{R.id.ibClose, R.id.flFader}) {
            // The previous round stored the tutorial as finished. Clearing it makes this round's
            // check prove that the click wrote it again.
            App.getPreferences().setTutorialFinished(false);
            TutorialActivity activity = trialSheet();
            // ibClose and flFader each leave the sheet for the main screen.
            activity.findViewById(id).performClick();
            assertOpensMainAndFinishes(activity);
        }
    }

    @Test
    public void paidTrialBuySetsPremiumAndGoesToMain() throws Exception {
        // Owned before start, so the sheet's buy finds the trial SKU and sets superTrialBuy.
        BillingClientFactory.ownedPurchases.add(new Purchase(
                "{\"productId\":\"subscribe_year_trial_1_after\",\"purchaseToken\":\"token\",\"purchaseState\":1}", ""));
        TutorialActivity activity = trialSheet();
        activity.buyButton.performClick();
        idle();
        assertTrue(App.getPreferences().superTrialBuy);
        assertOpensMainAndFinishes(activity);
    }

    @Test
    public void migrationButtonOpensCleanerAppElseItsStorePageAndLogsItsVariant() {
        // No trial offer is queued, so the next started intent is the migration target.
        App.getPreferences().superBuy = true;
        for (int variant = 0; variant < 3; variant++) {
            // Only the last round installs the package, and the install persists. Rounds 0 and 1
            // must therefore run first to see it absent.
            boolean installed = variant == 2;
            if (installed) {
                PackageInfo info = new PackageInfo();
                info.packageName = CLEANER;
                // The package gets an activity with a MAIN/LAUNCHER filter so a launch intent can
                // be resolved for it.
                shadowOf(context.getPackageManager()).installPackage(info);
                ComponentName main = new ComponentName(CLEANER, CLEANER + ".Main");
                shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
            }
            TutorialActivity activity = start();
            TutorialActivity.variant = variant; // the colour variant is random: each is set before page 2 exists
            toPage(activity, 2);
            MigrationFragment page = (MigrationFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
            page.goToGpButton.performClick();
            Intent opened = app.getNextStartedActivity();
            // When installed, the button launches the package itself; otherwise it opens the
            // package's store details page by URL.
            if (installed) {
                assertEquals(CLEANER, opened.getComponent().getPackageName());
            } else {
                assertEquals("https://play.google.com/store/apps/details?id=" + CLEANER, opened.getDataString());
            }
            // Variants map to logged suffixes 0 to 2, 1 to 0 and 2 to 1, e.g. variant 0 expects
            // tutorial_test_migration_gpclick_2.
            assertTrue(logged("tutorial_test_migration_gpclick_" + new int[]{2, 0, 1}[variant]));
        }
    }
}
