/*
 * Launches the app as the system launcher would and checks which screen it settles on, optionally
 * saving that screen as a PNG. launch feeds a sticky battery broadcast and builds the activity
 * named by the package's launch intent. If that activity finishes after starting another, launch
 * follows that one hand-off. It then advances the main looper until the ad banner shows or a limit
 * is hit. picture renders the resulting window off screen at a fixed size. The two tests differ
 * only in whether the tutorial-finished preference is set before launch.
 */
package com.example.batteryfullalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.example.batteryfullalarm.ui.fragment.MainFragment;
import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;
import com.optimize.battery.charge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android does: the launcher activity from the manifest. With -Dstart.png=FILE
 * the screen it shows is written as a PNG (-Dstart.drawer=true opens the drawer first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Launches the manifest's launcher activity and follows it to the screen it hands on to. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's battery: 64 %, 30.5 degrees, on battery; reported again once the screen shows
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64).putExtra("scale", 100)
                .putExtra("temperature", 305).putExtra("plugged", 0);
        // The broadcast is sticky, so a receiver that registers later for this action still gets
        // these extras when it registers.
        app.sendStickyBroadcast(battery);
        // Resolves the manifest's launcher activity rather than naming a class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Only one hand-off is followed: a launcher that finishes and starts another activity is
        // replaced by that one. If nothing was started, the finishing launcher is returned.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        app.sendStickyBroadcast(battery);
        // the ad SDKs answer from threads of their own: let them, then run a minute of the clock
        for (int i = 0; i < 600; i++) {
            // The real sleep gives other threads time to post; the looper then runs 61 seconds of
            // simulated time. There are at most 600 rounds, about 60 s of wall time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            View banner = activity.findViewById(R.id.flBanner);
            // A screen with no banner view ends the wait at once; otherwise the wait ends when the
            // banner becomes visible.
            if (banner == null || banner.getVisibility() == View.VISIBLE) {
                break;
            }
        }
        return activity;
    }

    static void picture(Activity activity) throws Exception {
        String file = System.getProperty("start.png");
        // Without -Dstart.png nothing is drawn and no file is written.
        if (file == null) {
            return;
        }
        if (Boolean.getBoolean("start.drawer")) {
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(8388611, false);
            // The drawer opens without animation, so one idle leaves it fully open before drawing.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920 before drawing. With
        // GraphicsMode NATIVE the canvas holds real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstRunShowsTheTutorial() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof TutorialActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialViewPager).getVisibility());
        picture(activity);
    }

    @Test
    public void finishedTutorialShowsTheMainScreen() throws Exception {
        // Set before launch so the launcher sends the app to the main screen instead of the
        // tutorial.
        App.getPreferences().setTutorialFinished(true);
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(activity.findViewById(R.id.toolbar));
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The navigation host's primary fragment shows which destination is current.
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MainFragment);
        picture(activity);
    }
}
