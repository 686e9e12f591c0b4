package com.example.batteryfullalarm;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsDebugTmpTest {
    @Test public void a() throws Exception { PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("IS_TUTORIAL_FINISH", true).commit(); Robolectric.buildActivity(MainActivity.class).setup(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); Thread.sleep(500); System.out.println("DBG A done"); }
    @Test public void b() throws Exception { run("B"); }

    void run(String n) throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("DBG start " + n);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("IS_TUTORIAL_FINISH", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t0 = System.nanoTime();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            System.out.println("DBG " + n + " ms=" + (System.nanoTime() - t0) / 1000000 + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() + " now=" + android.os.SystemClock.uptimeMillis() + " vis=" + a.bannerContainer.getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        System.out.println("DBG " + n + " end vis=" + a.bannerContainer.getVisibility() + " c0=" + a.bannerContainer.getChildAt(0));
    }
}
