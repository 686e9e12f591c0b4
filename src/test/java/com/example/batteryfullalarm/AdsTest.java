/*
 * Robolectric tests for ads around MainActivity: interstitial and banner loading and their
 * fallbacks, the interstitial cadence in AdCounter, the two-minute spacing in SyncHelper, premium
 * switching ads off, and the consent listener that App registers. Ad initialisations are counted
 * from the log lines under the "Appodeal" tag, matched by app key and ad type. AdCounter.count is
 * reset before each test and owned purchases are cleared after it, so that cadence and premium
 * state do not carry over between tests. Delayed fallbacks are driven by moving the main looper's
 * clock forward with idleFor.
 */
package com.example.batteryfullalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.SubscriptionActivity;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.example.batteryfullalarm.ui.fragment.MainFragment;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.optimize.battery.charge.R;

import app.ads.FacebookInterstitial;
import app.ads.SyncHelper;
import app.ads.loader.AdCounter;
import app.consent.Consent;
import app.core.ConsentBridge;
import app.util.MliPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Ads start, banner fallbacks, interstitial cadence and the consent listener. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Robolectric creates the App declared in the manifest, so its onCreate has already loaded the
     * preferences and registered the consent listener.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SharedPreferences ads = MliPreferences.getMliPreferences(app);

    @Before
    public void countFromZero() {
        // Each test counts interstitial opportunities from zero.
        AdCounter.count = 0;
    }

    @After
    public void unpaid() {
        // Removes the purchase that start(true) adds, so premium does not carry over into the next
        // test.
        BillingClientFactory.ownedPurchases.clear();
    }

    private ActivityController<MainActivity> start(boolean premium) throws Exception {
        // Premium adds an owned year-subscription purchase to the billing client and also sets
        // superBuy, so premium shows up both through the billing query and through
        // AdConfig.isPremium().
        if (premium) {
            BillingClientFactory.ownedPurchases.add(new Purchase("{\"productId\":\"subscribe_year\",\"purchaseToken\":\"t\",\"purchaseState\":1}", "s"));
        }
        App.getPreferences().superBuy = premium;
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward, running every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs the banner chain to its end. AdMob posts its 60 s timeout from a background thread, so it
     * gets real time too; a request left unfinished would hold up later AdMob requests.
     */
    private static void finishBannerChain(MainActivity activity) throws InterruptedException {
        // Up to 600 rounds, each of 100 ms of real sleep followed by 61 s of looper time, and
        // stops as soon as the container is visible; the worst case is about 60 s of real time.
        for (int i = 0; i < 600 && activity.bannerContainer.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idleFor(61);
        }
    }

    /** Appodeal initialisations for the key and ad type (1 interstitial, 2 banner). */
    private static long appodealInits(String key, int type) {
        // For example, key "k" and type 1 count the messages that begin with "initialize k 1:".
        return ShadowLog.getLogsForTag("Appodeal").stream()
                .filter(log -> log.msg.startsWith("initialize " + key + " " + type + ":")).count();
    }

    @Test
    public void adsStartLoadsFacebookInterstitialAndFallsBackToAppodeal() throws Exception {
        // commit() writes synchronously, so the keys are already present when the activity starts.
        ads.edit().putString("FB_INTER_KEY", "fb-inter").putString("APPODEAL_KEY", "app-key").commit();
        // Clears any earlier interstitial, so the assertion below sees one created by this start.
        FacebookInterstitial.setInterstitialAd(null);
        MainActivity activity = start(false).get();
        assertNotNull(FacebookInterstitial.getInterstitialAd());
        // Right after start there is no interstitial fallback yet; it initialises once after 2 s
        // of looper time.
        assertEquals(0, appodealInits("app-key", 1));
        idleFor(2);
        assertEquals(1, appodealInits("app-key", 1));
        finishBannerChain(activity);
    }

    @Test
    public void bannerFallsBackToProBannerWhichOpensSubscription() throws Exception {
        ActivityController<MainActivity> controller = start(false);
        MainActivity activity = controller.get();
        // The banner is initialised once with the empty key while the activity starts.
        assertEquals(1, appodealInits("", 2));
        idleFor(2);
        // After 2 s the banner container holds the ad view from the next step in the chain.
        assertTrue(activity.bannerContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        finishBannerChain(activity);
        assertEquals(View.VISIBLE, activity.bannerContainer.getVisibility());
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        assertEquals(1, activity.bannerContainer.getChildCount());
        assertEquals(activity.getString(R.string.pro_banner_text),
                ((TextView) activity.bannerContainer.getChildAt(0)).getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        activity.bannerContainer.performClick();
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the banner is asked for again at most once every 5 s
        activity.lastUpdateTime = System.currentTimeMillis();
        controller.pause().resume();
        assertEquals(1, appodealInits("", 2));
        activity.lastUpdateTime -= 5000;
        controller.pause().resume();
        assertEquals(2, appodealInits("", 2));
    }

    @Test
    public void premiumTurnsBannerAndInterstitialsOff() throws Exception {
        MainActivity activity = start(true).get();
        // 70 s is longer than the 60 s timeout, so every delayed banner step would have run by
        // now.
        idleFor(70);
        assertEquals(0, appodealInits("", 2));
        assertEquals(0, activity.bannerContainer.getChildCount());
        // Count 3 makes the next call the fourth one, which is due for a non-premium user
        // according to the cadence test, so false here shows that premium suppresses it.
        AdCounter.count = 3;
        assertFalse(AdCounter.shouldShowAd());
    }

    @Test
    public void closingTheDrawerShowsAnInterstitialOnTheFourthTime() throws Exception {
        MainActivity activity = start(false).get();
        ads.edit().putString("APPODEAL_KEY", "k").commit();
        // Each pass opens the drawer without animation and closes it with Back; no interstitial is
        // initialised until after the fourth close.
        for (int i = 1; i <= 4; i++) {
            assertEquals(0, appodealInits("k", 1));
            activity.drawerLayout.openDrawer(8388611, false);
            activity.onBackPressed();
        }
        assertEquals(1, appodealInits("k", 1));
    }

    @Test
    public void mainScreenTogglesShowAnInterstitialOnTheEighthCall() throws Exception {
        MainActivity activity = start(false).get();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Starting the count at 4 means the clicks are calls 5 to 8, and the eighth call is due.
        AdCounter.count = 4;
        ads.edit().putString("APPODEAL_KEY", "k").commit();
        for (int i = 5; i <= 8; i++) {
            assertEquals(0, appodealInits("k", 1));
            main.vibrationBtn.performClick();
        }
        assertEquals(1, appodealInits("k", 1));
    }

    @Test
    public void interstitialCadenceAndTwoMinuteSpacing() throws Exception {
        StringBuilder due = new StringBuilder();
        // Traced over 24 calls, shouldShowAd is due at calls 4, 8, 16 and 24 only.
        for (int i = 1; i <= 24; i++) {
            if (AdCounter.shouldShowAd()) {
                due.append(i).append(' ');
            }
        }
        assertEquals("4 8 16 24 ", due.toString());

        MainActivity activity = start(false).get();
        // 100 s since the last interstitial is less than two minutes, so none is shown; 121 s is
        // more than two minutes, so the next call initialises one.
        ads.edit().putString("APPODEAL_KEY", "k").putLong("LAST_INTER_TIME", System.currentTimeMillis() - 100000).commit();
        SyncHelper.showInterstitial(activity, false, false, null);
        assertEquals(0, appodealInits("k", 1));
        ads.edit().putLong("LAST_INTER_TIME", System.currentTimeMillis() - 121000).commit();
        SyncHelper.showInterstitial(activity, false, false, null);
        assertEquals(1, appodealInits("k", 1));
    }

    private static String base64(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
    }

    @Test
    public void validConsentRecordReachesTheBridgeOthersChangeNothing() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The listener runs while commit() saves the value, so the bridge holds the parsed record
        // right afterwards.
        prefs.edit().putString("stack_consent_data", base64("{\"consentString\":\"CS1\",\"status\":\"PERSONALIZED\"}")).commit();
        Consent consent = ConsentBridge.instance.consent;
        assertEquals("CS1", consent.consentString);
        assertEquals("PERSONALIZED", consent.status);

        // An empty value, a record with no status and a value that is not JSON all leave the
        // stored consent as it was; assertSame checks that it is the same object.
        prefs.edit().putString("stack_consent_data", "").commit();
        prefs.edit().putString("stack_consent_data", base64("{\"consentString\":\"CS2\"}")).commit();
        prefs.edit().putString("stack_consent_data", base64("not json")).commit();
        assertSame(consent, ConsentBridge.instance.consent);
    }
}
