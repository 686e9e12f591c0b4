/*
 * Tests the background service that watches battery broadcasts. Each test saves thresholds, sends
 * a sticky battery state and starts the service, then sends more readings. It inspects posted
 * notifications, started activities and stopped services through Robolectric shadows. The
 * quiet-hours rule is checked both through the service and directly, with a local clock that
 * clockAt() sets by changing the default time zone; restoreZone() puts the zone back after every
 * test.
 */
package com.example.batteryfullalarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import com.example.batteryfullalarm.service.NotifyingDailyService;
import com.example.batteryfullalarm.ui.activity.AfterNotificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** NotifyingDailyService's full/low alarms and the quiet-hours rule. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("Shared_Preferences_Settings", 0);
    final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The zone at construction, restored after each test because clockAt() changes a JVM-wide
     * default.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Sends the reading as a sticky broadcast, then idles the main looper so the service's
     * receiver handles it before the test checks anything.
     */
    void battery(int level, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    NotifyingDailyService start() {
        // create() then startCommand with flags 0 and start id 1, as when the service is started
        // normally.
        return Robolectric.buildService(NotifyingDailyService.class).create().startCommand(0, 1).get();
    }

    /** Makes the local clock read about HH:MM by choosing the default time zone. */
    static void clockAt(String time) {
        LocalTime utc = LocalTime.now(ZoneOffset.UTC);
        // Whole minutes only, since seconds are dropped, so the clock reads just about the given
        // time.
        int minutes = LocalTime.parse(time).toSecondOfDay() / 60 - utc.toSecondOfDay() / 60;
        // Folds the difference into -720..719 minutes; adding 1440 first keeps Java's % from going
        // negative. Example: for 23:30 with UTC at 02:10, 1410 - 130 = 1280, then (1280 + 1440 +
        // 720) % 1440 - 720 = -160, an offset of -2:40 that makes local time 23:30.
        minutes = ((minutes % 1440) + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "Test"));
    }

    Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    boolean alarmScreenStarted() {
        // Takes the next started activity off the queue, so each call checks and consumes one
        // start; it returns false when nothing was started.
        Intent started = shadowApp.getNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(AfterNotificationActivity.class.getName());
    }

    @Test
    public void fullLevelWhileChargingPostsNotificationOpensAlarmOnceAndStops() {
        prefs.edit().putInt("alarm_when_battery_reaches", 90).apply();
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        NotifyingDailyService service = start();
        // 13 is the id of the service's foreground notification, which is posted on the channel
        // checked below.
        assertEquals(13, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(((NotificationManager) app.getSystemService(NotificationManager.class))
                .getNotificationChannel("notifying_daily_service_background"));

        // None of these three readings alarms: 89 is below the threshold, 90 comes unplugged and
        // 91 is past it. Here only 90 on power triggers.
        battery(89, BatteryManager.BATTERY_PLUGGED_USB);
        battery(90, 0);
        battery(91, BatteryManager.BATTERY_PLUGGED_USB);
        assertNull(notification(15));
        assertFalse(alarmScreenStarted());

        // Now 90 on power posts the full notification (15) with a full-screen intent, opens the
        // alarm screen and stops the service.
        battery(90, BatteryManager.BATTERY_PLUGGED_USB);
        Notification full = notification(15);
        assertTrue(full.extras.getString(Notification.EXTRA_TEXT).contains("90%"));
        assertNotNull(full.fullScreenIntent);
        assertTrue(alarmScreenStarted());
        assertEquals(NotifyingDailyService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        battery(90, BatteryManager.BATTERY_PLUGGED_USB);
        assertFalse(alarmScreenStarted());
    }

    @Test
    public void lowLevelUnpluggedPostsNotificationThatOutlivesTheServiceAndOpensAlarm() {
        prefs.edit().putInt("alarm_when_battery_low", 20).apply();
        battery(50, 0);
        NotifyingDailyService service = start();
        // The low alarm mirrors the full one, needing the exact level and no power, so 20 on AC
        // and 19 unplugged pass silently.
        battery(20, BatteryManager.BATTERY_PLUGGED_AC);
        battery(19, 0);
        assertFalse(alarmScreenStarted());
        battery(20, 0);
        assertTrue(alarmScreenStarted());
        assertNotNull(shadowApp.getNextStoppedService());
        service.onDestroy(); // stopping a foreground service removes its own notification (13)
        // 14 is the low-battery notification, still posted after the service is destroyed.
        assertTrue(notification(14).extras.getString(Notification.EXTRA_TEXT).contains("20%"));
    }

    @Test
    public void doNotDisturbOpensAlarmOnlyOutsideQuietHours() {
        prefs.edit().putInt("alarm_when_battery_reaches", 90).putBoolean("do_not_disturb", true)
                .putInt("HourFrom", 22).putInt("MinutesFrom", 0).putInt("HourTo", 6).putInt("MinutesTo", 0).apply();
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        start();
        // With quiet hours from 22:00 to 06:00, a reading at 23:30 still posts the notification
        // but keeps the alarm screen closed; at noon the same reading opens it.
        clockAt("23:30");
        battery(90, BatteryManager.BATTERY_PLUGGED_AC);
        assertNotNull(notification(15));
        assertFalse(alarmScreenStarted());
        clockAt("12:00");
        battery(90, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(alarmScreenStarted());
        battery(90, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(alarmScreenStarted());
    }

    boolean quiet(String now, String from, String to) {
        // The instance is made with new and never created; the test sets its two quiet-time fields
        // directly before the static check reads the service.
        NotifyingDailyService service = new NotifyingDailyService();
        service.quietStart = from;
        service.quietEnd = to;
        clockAt(now);
        return NotifyingDailyService.isQuietHours(service);
    }

    @Test
    public void quietHoursWithinOneDayAndAcrossMidnight() {
        // Cases covered: a same-day range includes times inside it and excludes times before its
        // start. A range whose end is earlier than its start wraps past midnight. Equal start and
        // end count as quiet all day.
        assertTrue(quiet("03:00", "01:00", "05:00"));
        assertFalse(quiet("12:00", "01:00", "05:00"));
        assertFalse(quiet("00:30", "01:00", "05:00"));
        assertTrue(quiet("23:30", "22:00", "06:00"));
        assertTrue(quiet("03:00", "22:00", "06:00"));
        assertFalse(quiet("12:00", "22:00", "06:00"));
        assertTrue(quiet("12:00", "08:00", "08:00"));
    }
}
