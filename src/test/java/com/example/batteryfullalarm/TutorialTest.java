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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.autolink.AutoLinkClickSpan;
import app.tutorial.MigrationFragment;
import app.tutorial.TutorialPageFragment;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TutorialTest {
    private static final String CLEANER = "com.theantivirus.cleanerandbooster";
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(context);

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        App.trialAbIndex = -1;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        BillingClientFactory.connectionError = null;
        BillingClientFactory.ownedPurchases.clear();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private TutorialActivity start() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void toPage(TutorialActivity activity, int page) {
        while (activity.currentPage < page) {
            activity.nextButton.performClick();
            idle();
        }
    }

    private void assertOpensMainAndFinishes(TutorialActivity activity) {
        idle();
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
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
        Intent trial = app.getNextStartedActivity();
        assertEquals(TrialActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals(0, trial.getIntExtra("TRIAL_AB_OPEN_TYPE", -1));
        assertEquals(3, trial.getIntExtra("TRIAL_AB_INDEX", -1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TRIAL_BEFORE_TUTORIAL", false));

        assertEquals(3, activity.viewPager.getAdapter().getItemCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof TutorialPageFragment);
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
        assertNull(app.getNextStartedActivity());

        activity.nextButton.performClick();
        assertOpensMainAndFinishes(activity);
    }
}
