/*
 * Exercises the rating dialog, the info dialog and the premium theme button on the main screen.
 * Each test launches MainActivity through start(), which runs posted work and drops every activity
 * launched during startup, so later getNextStartedActivity() calls see only what the tapped
 * control opened. Rating timing is driven through App's rateUsTime and rateUsTries, and the theme
 * choice through App's superBuy flag and the settings file. RxJava's io scheduler is swapped for a
 * trampoline before each test and reset after, so purchase queries finish inside the calls that
 * start them.
 */
package com.example.batteryfullalarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.pro.SubscriptionActivity;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.example.batteryfullalarm.ui.fragment.InfoDialog;
import com.example.batteryfullalarm.ui.fragment.RateDialog;
import com.optimize.battery.charge.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.links.RateIntents;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // purchases are queried at once, so no late answer resets the premium flag a test sets
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Default preferences, where the rating flag and the try counter are read back.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the trampoline hook does not carry over to other
        // test classes.
        RxJavaPlugins.reset();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the activity show any dialog it posts; the empty loop that follows drains
        // the queue of started activities.
        shadowOf(getMainLooper()).idle();
        while (app.getNextStartedActivity() != null) ;
        return activity;
    }

    /**
     * Returns the first RateDialog among the activity's fragments, or null when none was shown.
     */
    private RateDialog rateDialog(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RateDialog) return (RateDialog) f;
        }
        return null;
    }

    private void click(Fragment f, int id) {
        // Idling after the click lets the dismissal and any started intent complete before the
        // test checks them.
        f.requireView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private RateDialog dueRateDialog(float stars) {
        // A last-shown time of 1 ms after the epoch makes the dialog due on the next launch.
        App.getInstance().rateUsTime = 1L;
        RateDialog dialog = rateDialog(start());
        ((RatingBar) dialog.requireView().findViewById(R.id.ratingBar)).setRating(stars);
        return dialog;
    }

    @Test
    public void highRatingOpensStorePageAndIsRemembered() {
        // Four stars count as a high rating: the tap opens the store page, stores RATE_CLICKED and
        // closes the dialog, and a later due launch shows no dialog.
        RateDialog dialog = dueRateDialog(4);
        click(dialog, R.id.llRate);
        assertEquals(RateIntents.rateAppIntent().getData(), app.getNextStartedActivity().getData());
        assertTrue(prefs.getBoolean("RATE_CLICKED", false));
        assertFalse(dialog.isAdded());
        App.getInstance().rateUsTime = 1L;
        assertNull(rateDialog(start()));
    }

    @Test
    public void lowRatingOpensFeedbackMail() {
        // Three stars lead to a mail chooser instead of the store.
        RateDialog dialog = dueRateDialog(3);
        click(dialog, R.id.llRate);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent addressed to the support address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void laterAndCancelCloseWithoutRating() {
        // Each id gets its own fresh launch and dialog; neither button starts anything or stores
        // RATE_CLICKED.
        for (int id : new int[]{R.id.llLater, R.id.ivCancel}) {
            RateDialog dialog = dueRateDialog(5);
            click(dialog, id);
            assertFalse(dialog.isAdded());
            assertNull(app.getNextStartedActivity());
            assertFalse(prefs.getBoolean("RATE_CLICKED", false));
        }
    }

    @Test
    public void ratingShownOnlyAfterADayAndAtMostSixTimes() {
        // Fresh state shows no dialog on the first launch, and neither does a last show 23 hours
        // ago, one hour short of a day.
        assertNull(rateDialog(start()));
        App.getInstance().rateUsTime = System.currentTimeMillis() - 23 * 3600 * 1000L;
        assertNull(rateDialog(start()));
        App.getInstance().rateUsTime = 1L;
        // With five earlier tries a due launch still shows the dialog and stores six; with six
        // tries a due launch shows none.
        App.getInstance().rateUsTries = 5;
        assertNotNull(rateDialog(start()));
        assertEquals(6, prefs.getInt("CURRENT_TRY_RATE_US", 0));
        App.getInstance().rateUsTime = 1L;
        assertNull(rateDialog(start()));
    }

    @Test
    public void infoDialogLinksAndOk() {
        MainActivity activity = start();
        // Intents have no value equality, so each is compared by its toUri(0) form; null marks the
        // OK button, which starts nothing.
        Intent[] expected = {RateIntents.feedbackEmailIntent(), RateIntents.developerIntent(), RateIntents.privacyPolicyIntent(), null};
        int[] ids = {R.id.emailLink, R.id.authorLink, R.id.siteLink, R.id.okButton};
        for (int i = 0; i < ids.length; i++) {
            // A new dialog is shown for each button, since every tap closes the one on screen.
            InfoDialog dialog = new InfoDialog();
            dialog.show(activity.getSupportFragmentManager(), "info");
            shadowOf(getMainLooper()).idle();
            click(dialog, ids[i]);
            Intent started = app.getNextStartedActivity();
            assertEquals(expected[i] == null ? null : expected[i].toUri(0), started == null ? null : started.toUri(0));
            assertFalse(dialog.isAdded());
        }
    }

    private void openTheme(boolean premium) {
        MainActivity activity = start();
        // Set after launch and before the tap on the pro theme button, which reads it.
        App.getPreferences().superBuy = premium;
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.themeFragment);
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.proThemeBtn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void themeWithoutPremiumOpensSubscription() {
        openTheme(false);
        // Without premium the button opens the subscription screen and leaves is_dark_mode at 0.
        assertEquals(SubscriptionActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, settings().getInt("is_dark_mode", 0));
    }

    @Test
    public void themeWithPremiumSavedAndRelaunched() {
        openTheme(true);
        // With premium the choice is saved as 1 and the app relaunches through its launcher
        // intent; a new launch then applies Theme_App_BlueTheme.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(launch.getComponent(), app.getNextStartedActivity().getComponent());
        assertEquals(1, settings().getInt("is_dark_mode", 0));
        assertEquals(R.style.Theme_App_BlueTheme, (int) shadowOf(start()).callGetThemeResId());
    }

    /**
     * The settings file, separate from the default preferences held in prefs.
     */
    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
    }
}
