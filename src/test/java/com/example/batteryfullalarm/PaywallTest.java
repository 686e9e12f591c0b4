/*
 * Drives the paid-offer screens under Robolectric. Each test starts a trial or subscription
 * activity, clicks its views, and checks the shown prices, the event log lines, the preference
 * flags and whether the activity finishes. Billing goes through BillingClientFactory, whose static
 * ownedPurchases list and connectionError field set what the store reports. Every test shares
 * them, so tearDown empties them. The start and click helpers drain the main looper after each
 * action, so store answers posted there are already shown when assertions run. A buy is expected
 * to count only once the store owns a purchase of the selected SKU.
 */
package com.example.batteryfullalarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.SubscriptionActivity;
import com.example.batteryfullalarm.pro.TrialActivity;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.optimize.battery.charge.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import app.ads.loader.AdConfig;
import app.settings.AppPreferences;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    @Before
    public void setUp() {
        // the io work runs at once; its results still reach the main looper
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Undo the scheduler override and the static billing state, so the next test starts from
        // an empty store that connects.
        RxJavaPlugins.reset();
        BillingClientFactory.ownedPurchases.clear();
        BillingClientFactory.connectionError = null;
    }

    /** Makes the store stand-in paid: it owns a purchase of the SKU (test code only). */
    private static void storeOwns(String sku) throws Exception {
        // The purchase JSON carries purchaseState 1 and the given SKU as productId. Each call
        // appends, so two calls give two owned purchases until tearDown clears the list.
        BillingClientFactory.ownedPurchases.add(new Purchase("{\"orderId\":\"order1\",\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"token1\",\"purchaseState\":1}", "signature"));
    }

    private static <T extends Activity> T start(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // setup() runs create, start and resume. Each activity gets TRIAL_AB_INDEX 0, the case
        // under which the assertions expect names ending in _1_after.
        T activity = Robolectric.buildActivity(type, intent.putExtra("TRIAL_AB_INDEX", 0)).setup().get();
        // Billing results posted to the main looper during setup run here, so prices are in their
        // views before the caller reads them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets a purchase flow started by the click finish before
        // isFinishing or the preference flags are checked.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean logged(String event) {
        // Only whole messages under the EventLogger tag match, so an event name that is a prefix
        // of another does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            if (item.msg.equals(event)) return true;
        }
        return false;
    }

    @Test
    public void trialOfferShowsItsYearPriceAndTheAutoPaymentTextWithLinks() {
        TrialActivity activity = start(TrialActivity.class);

        assertTrue(logged("trial_offer_screen_open_1_after"));
        assertEquals("subscribe_year_trial_1_after", activity.selectedProduct.getSku());
        assertEquals("29.99 USD/year", text(activity, R.id.trialPriceTxtView));
        // The expected per-week price is the year price over 52 weeks, rounded to cents: 29.99 /
        // 52 = 0.5767, shown as 0.58.
        assertEquals("0.58 USD/week", text(activity, R.id.trialPricePerWeekTxtView));
        TextView oldPrice = activity.findViewById(R.id.trialOldPriceTxtView);
        // The expected old price equals the price divided by 0.75: 29.99 / 0.75 = 39.987, shown as
        // 39.99. It must also be drawn struck through.
        assertEquals("39.99 USD/year", oldPrice.getText().toString());
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        TextView autoPay = activity.findViewById(R.id.tvAutomaticPay);
        String shown = autoPay.getText().toString();
        assertTrue(shown.startsWith("The first 3 days of trial usage are FREE, then 29.99 USD/year automatically."));
        assertTrue(shown.contains("our Privacy Policy & to our Terms and Conditions. Cancel any time"));
        // The links show as titles, not raw URLs, so the visible text holds no http.
        assertFalse(shown.contains("http"));
        Spanned spanned = (Spanned) autoPay.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly three clickable spans: the two legal titles and one more link whose title is
        // neither.
        assertEquals(3, links.length);
        String[] urls = {"http://apps.example/PrivacyPolicy.php", "http://apps.example/terms.php",
                "https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"};
        for (ClickableSpan link : links) {
            // The span's own text decides which URL it must open, so the check does not rely on
            // the order getSpans returns.
            String title = shown.substring(spanned.getSpanStart(link), spanned.getSpanEnd(link));
            link.onClick(autoPay);
            // Clicking a span starts an ACTION_VIEW activity, which the shadow application queues
            // and this call takes off the queue.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            String url = title.equals("Privacy Policy") ? urls[0] : title.equals("Terms and Conditions") ? urls[1] : urls[2];
            // The title is the failure message, naming the link that opened the wrong address.
            assertEquals(title, url, opened.getDataString());
        }
    }

    @Test
    public void trialBuyEndsUnpaidUntilTheStoreReportsAPurchaseOfItsSku() throws Exception {
        TrialActivity activity = start(TrialActivity.class);

        // With nothing owned, the buy click only logs the click: premium stays off and the screen
        // stays open.
        click(activity, R.id.trialBtn);
        assertTrue(logged("trial_offer_screen_clickbuy_1_after"));
        assertFalse(AdConfig.isPremium());
        assertFalse(activity.isFinishing());

        storeOwns("subscribe_year_trial_1_after");
        // A second button on the same screen completes the buy once the store owns the trial SKU.
        // The flag must reach both the preferences object and the stored SUPER_TRIAL_BUY key.
        click(activity, R.id.subscribeBtn);
        assertTrue(App.getPreferences().superTrialBuy);
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("SUPER_TRIAL_BUY", false));
        assertTrue(logged("trial_offer_screen_success_buy_1_after"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trialPurchaseOfAnotherSkuDoesNotSetTheTrial() throws Exception {
        TrialActivity activity = start(TrialActivity.class);
        // An owned purchase of a different SKU must not count as buying the trial.
        storeOwns("subscribe_week");

        click(activity, R.id.trialBtn);
        assertFalse(App.getPreferences().superTrialBuy);
        assertFalse(logged("trial_offer_screen_success_buy_1_after"));
    }

    @Test
    public void trialCloseLogsAndFinishes() {
        TrialActivity activity = start(TrialActivity.class);

        click(activity, R.id.closeArea);
        assertTrue(logged("trial_offer_screen_close_1_after"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectionErrorShowsTheInternetErrorBarWhoseBackFinishes() {
        // Set before start so the first billing connection fails.
        BillingClientFactory.connectionError = new IOException("offline");
        TrialActivity activity = start(TrialActivity.class);

        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.error_internet), message.getText().toString());
        TextView back = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Back", back.getText().toString());
        assertFalse(activity.isFinishing());
        // The snackbar's Back action is what finishes the activity; the error alone leaves it
        // open.
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscriptionShowsWeekMonthAndYearPricesFromTheStore() {
        SubscriptionActivity activity = start(SubscriptionActivity.class);

        // Expected old prices are the price divided by 0.75, e.g. 1.99 / 0.75 = 2.653, shown as
        // 2.65. Per-week figures take a month as 12/52 of a year, 4.99 × 12 / 52 = 1.1515, shown
        // as 1.15, and a year over 52 weeks, 19.99 / 52 = 0.384, shown as 0.38.
        assertEquals("1.99 USD/week", text(activity, R.id.tvStart));
        assertEquals("2.65 USD/week", text(activity, R.id.tvOldStart));
        assertEquals("4.99 USD/month", text(activity, R.id.tvBasic));
        assertEquals("6.65 USD/month", text(activity, R.id.tvOldBasic));
        assertEquals("1.15 USD/week", text(activity, R.id.tvBasicPerWeek));
        assertEquals("19.99 USD/year", text(activity, R.id.tvPremium));
        assertEquals("26.65 USD/year", text(activity, R.id.tvOldPremium));
        assertEquals("0.38 USD/week", text(activity, R.id.tvPremiumPerWeek));
    }

    @Test
    public void eachSubscriptionCardBuysItsOwnOffer() throws Exception {
        int[] cards = {R.id.weekOfferCardView, R.id.monthOfferCardView, R.id.yearOfferCardView};
        String[] skus = {"subscribe_week", "subscribe_month", "subscribe_year"};
        AppPreferences paid = App.getPreferences();
        for (int i = 0; i < cards.length; i++) {
            SubscriptionActivity activity = start(SubscriptionActivity.class);
            // The first click with nothing owned only selects the card's product and keeps the
            // screen open.
            click(activity, cards[i]);
            assertEquals(skus[i], activity.selectedProduct.getSku());
            assertFalse(activity.isFinishing());
            storeOwns(skus[i]);
            // Clicking the same card again after the store owns its SKU completes the buy.
            click(activity, cards[i]);
            // Only the flag of the bought card may be set, e.g. i = 1 expects {false, true,
            // false}.
            assertArrayEquals(new boolean[]{i == 0, i == 1, i == 2}, new boolean[]{paid.startBuy, paid.basicBuy, paid.superBuy});
            assertTrue(activity.isFinishing());
            // The store list and the flags on the shared preferences object outlive the activity.
            // Both are reset here, or the next card's check would see two true values.
            BillingClientFactory.ownedPurchases.clear();
            paid.startBuy = paid.basicBuy = paid.superBuy = false;
        }
    }

    @Test
    public void subscriptionCloseFinishes() {
        SubscriptionActivity activity = start(SubscriptionActivity.class);

        click(activity, R.id.closeArea);
        assertTrue(activity.isFinishing());
    }
}
