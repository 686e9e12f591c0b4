/*
 * Drives the alarm screen under Robolectric. Each test stores alarm settings in the
 * "Shared_Preferences_Settings" file and posts a sticky battery broadcast whose plug state picks
 * the full or the low alarm. It then launches the activity and advances the main looper's clock to
 * watch its timers. The checks cover the shown percentage, which sound plays and for how long, the
 * torch and vibration ticks, pausing for music, and the teardown after a double tap. Settings are
 * written before open(), so they are in place when the activity is set up.
 */
package com.example.batteryfullalarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.example.batteryfullalarm.ui.activity.AfterNotificationActivity;
import com.optimize.battery.charge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The alarm screen (AfterNotificationActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("Shared_Preferences_Settings", 0);
    /**
     * Kept so a test can move the launched activity through pause, stop and destroy after open()
     * returns.
     */
    ActivityController<AfterNotificationActivity> controller;

    @Before
    public void setUp() {
        // Gives every media source a 3000 ms duration and no preparation delay, so the shadow
        // player can prepare and start whatever tone or chosen file the activity loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // These are the thresholds the screen displays: 95 while plugged and 15 while unplugged,
        // as the tests below expect, whatever level the broadcast itself carries.
        prefs.edit().putInt("alarm_when_battery_reaches", 95).putInt("alarm_when_battery_low", 15).apply();
    }

    /**
     * Sends level 50 with the given plug flag, where 0 means unplugged. setup() then creates,
     * starts and resumes the activity, which sees the sticky intent.
     */
    AfterNotificationActivity open(int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        controller = Robolectric.buildActivity(AfterNotificationActivity.class).setup();
        return controller.get();
    }

    /**
     * Advances the main looper's clock by the given span and runs each task that comes due, so
     * timers fire without real waiting.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsLevelPlaysDefaultToneAndStopsAfter20Seconds() {
        // Plugged in, so the full threshold of 95 is shown even though the battery reads 50.
        AfterNotificationActivity activity = open(BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("95%", activity.percentTxtView.getText().toString());
        assertEquals(R.raw.vertu_new_tone, shadowOf(activity.mediaPlayer).getSourceResId());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        // Still playing at 19 s, but by 21 s the player has been released and its field set to
        // null, so the cutoff lies between the two.
        idleFor(19000);
        assertTrue(activity.mediaPlayer.isPlaying());
        idleFor(2000);
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void lowLevelWhileUnpluggedAndChosenSoundRepeats() {
        // With repeat play on, the screen plays the stored URI instead of the raw default tone and
        // keeps going past the 20 s cutoff; 30 s is well beyond it.
        Uri chosen = Uri.parse("content://media/internal/audio/media/7");
        prefs.edit().putString("RINGSTONE", chosen.toString()).putBoolean("repeat_play_when_full_battery", true).apply();
        AfterNotificationActivity activity = open(0);
        assertEquals("15%", activity.percentTxtView.getText().toString());
        assertEquals(DataSource.toDataSource(app, chosen), shadowOf(activity.mediaPlayer).getDataSource());
        idleFor(30000);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void unsetLevelsShowTheServiceDefaults() {
        // Clearing the file leaves both keys unset, so the screen falls back to 40 when plugged
        // and 25 when unplugged.
        prefs.edit().clear().apply();
        assertEquals("40%", open(BatteryManager.BATTERY_PLUGGED_AC).percentTxtView.getText().toString());
        assertEquals("25%", open(0).percentTxtView.getText().toString());
    }

    @Test
    public void vibratesFlashesAndInterruptsMusic() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        prefs.edit().putBoolean("vibrate_when_full_battery", true).putBoolean("flash_when_full_battery", true)
                .putBoolean("interrupt_music", true).putBoolean("repeat_play_when_full_battery", true).apply();
        AfterNotificationActivity activity = open(BatteryManager.BATTERY_PLUGGED_USB);
        // Timeline from launch: the torch is on by 600 ms and off by 1100 ms, a 500 ms vibration
        // is recorded by 2100 ms, music is paused by 5100 ms and playing again by 10100 ms.
        idleFor(600);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        idleFor(500);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        idleFor(1000);
        assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        idleFor(3000);
        assertFalse(activity.mediaPlayer.isPlaying());
        idleFor(5000);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void doubleTapClosesAndStopsSoundVibrationAndTorch() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        prefs.edit().putBoolean("vibrate_when_full_battery", true).putBoolean("flash_when_full_battery", true)
                .putBoolean("interrupt_music", true).putBoolean("repeat_play_when_full_battery", true).apply();
        AfterNotificationActivity activity = open(BatteryManager.BATTERY_PLUGGED_AC);
        // ASSERT makes any player call in a wrong state fail the test, so a timer that touched the
        // stopped player after closing would be caught.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        idleFor(600); // the torch is on
        // A down, an up 50 ms later, then a second down 150 ms after the first counts as a double
        // tap; the single tap alone leaves the screen open.
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertFalse(activity.isFinishing());
        activity.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(activity.isFinishing());
        // Stopping must halt the sound at once, and the idles after it check that the flash and
        // vibration timers stay quiet as well.
        controller.pause().stop();
        assertFalse(activity.mediaPlayer.isPlaying());
        idleFor(1000); // past the flash tick that would switch it on again
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        idleFor(500); // past the 2 s vibration tick
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        controller.destroy();
        idleFor(10000); // the interrupt timer no longer pauses or starts the stopped sound
        // Duration.ZERO here means no task is left queued on the main looper after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void torchBeforeAndroid6UsesOneCameraAndReleasesIt() {
        prefs.edit().putBoolean("flash_when_full_battery", true).apply();
        AfterNotificationActivity activity = open(BatteryManager.BATTERY_PLUGGED_USB);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered after launch, so the flash timer takes the older Camera path at its
        // first tick. The finally block restores the static field, which other tests in the same
        // run would otherwise see.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            idleFor(600);
            Camera camera = activity.mCamera;
            // The legacy path lights the torch by previewing on one opened camera, and at the off
            // tick it releases that camera and clears mCamera.
            assertTrue(shadowOf(camera).isPreviewing());
            idleFor(500);
            assertTrue(shadowOf(camera).isReleased());
            assertNull(activity.mCamera);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
