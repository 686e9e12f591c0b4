/*
 * Runs as a foreground service that watches battery-change broadcasts and raises an alarm when the
 * charge percentage equals a configured level. onCreate builds the filter, and onStartCommand
 * reloads the levels, posts the ongoing notification and registers two receivers on that filter;
 * onDestroy unregisters them. The full receiver acts while plugged into USB or AC at the full
 * level, and the low receiver acts while not so plugged at the low level. Both post a
 * notification, write the quiet-hour strings that isQuietHours reads, may open
 * AfterNotificationActivity, then stop the service.
 */
package com.example.batteryfullalarm.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.batteryfullalarm.ui.activity.AfterNotificationActivity;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.optimize.battery.charge.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A service that notifies the user when the battery reaches the full or low alarm level
 */
public class NotifyingDailyService extends Service {
    /**
     * Full alarm percentage, reloaded from preferences on each start and on each full-receiver
     * broadcast; default 40.
     */
    public int fullAlarmLevel;
    /**
     * Low alarm percentage, reloaded on each start and on each low-receiver broadcast; default 25.
     */
    public int lowAlarmLevel;
    /**
     * Shared by both receivers: set after the first activity launch when do-not-disturb is off,
     * and starts false again only in a new service instance.
     */
    public boolean alarmShown = false;
    public IntentFilter batteryFilter;
    /**
     * Zero-padded "HH:mm" strings written by a receiver just before isQuietHours reads them;
     * isQuietHours throws a NullPointerException if they were never written.
     */
    public String quietStart;
    public String quietEnd;
    public SharedPreferences preferences;

    public NotifyingDailyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Filter for battery change broadcasts.
        batteryFilter = new IntentFilter();
        // onCreate runs before onStartCommand, so this filter is set by the time both receivers
        // are registered with it.
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, e.g. when the service
        // is destroyed before onStartCommand ran; the catch swallows that so super.onDestroy still
        // runs.
        try {
            unregisterReceiver(fullBatteryReceiver);
            unregisterReceiver(lowBatteryReceiver);
        }catch (Throwable e){}
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Reread on every start so levels changed in the settings take effect.
        preferences = getSharedPreferences("Shared_Preferences_Settings", MODE_PRIVATE);
        fullAlarmLevel = preferences.getInt("alarm_when_battery_reaches", 40);
        lowAlarmLevel = preferences.getInt("alarm_when_battery_low", 25);

        Intent mainIntent = new Intent(this, MainActivity.class);
        // The request code is the current time cast to int, which gives each start its own
        // PendingIntent; flags are 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), mainIntent,
                0);

        // Called on every start and every alarm with the same id; creating a channel that already
        // exists leaves it in place.
        createNotificationChannel2("notifying_daily_service_background", getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notifying_daily_service_background");
        // small icon
        builder.setSmallIcon(R.drawable.ic_baseline_battery_full_24);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.app_running));
        // content intent
        builder.setContentIntent(pendingIntent);
        // auto cancel
        builder.setAutoCancel(true);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so each receiver gets the current battery
        // state right after registering, not only at the next change.
        registerReceiver(fullBatteryReceiver, batteryFilter);
        registerReceiver(lowBatteryReceiver, batteryFilter);
        // Notification id 13 keeps this ongoing notice apart from the low (14) and full (15) alarm
        // notifications.
        startForeground(13, builder.build());

        // START_STICKY asks the system to restart the service after it is killed; the intent
        // argument is not read, so a null restart intent is harmless.
        return START_STICKY;
    }

    /**
     * A Broadcast Receiver for Full battery alarm
     */
    public BroadcastReceiver fullBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Level over scale times 100, e.g. level 80 and scale 100 give 80.0; with a missing
            // scale the float division yields Infinity or NaN, which the int cast below turns into
            // Integer.MAX_VALUE or 0.
            float batteryPct = ((float)intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) /
                    (float)intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)) * 100;

            preferences = getSharedPreferences("Shared_Preferences_Settings", MODE_PRIVATE);
            fullAlarmLevel = preferences.getInt("alarm_when_battery_reaches", 40);

            // Registering a null receiver returns the latest sticky battery intent without
            // subscribing; its plug extra decides the charging state.
            Intent statusIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = statusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only USB and AC count as charging; any other plug value, including the -1 default,
            // counts as not charging.
            boolean isCharging = status == BatteryManager.BATTERY_PLUGGED_USB ||
                    status == BatteryManager.BATTERY_PLUGGED_AC;

            // The cast truncates, so 79.9 becomes 79 and the alarm fires only while the whole
            // percentage equals the level exactly: with level 80 it fires at 80.0 to 80.99, and a
            // reading that jumps from 79 to 81 never matches.
            if(isCharging && (int) batteryPct == fullAlarmLevel) {
                Intent AfterNotificationIntent = new Intent(context, AfterNotificationActivity.class);
                // Used as the full-screen intent, which opens the alarm activity directly for a
                // high-priority notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), AfterNotificationIntent,
                        0);

                createNotificationChannel2("notifying_daily_service_background", getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifyingDailyService.this, "notifying_daily_service_background");
                // small icon
                builder.setSmallIcon(R.drawable.ic_baseline_battery_full_24);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(getString(R.string.the_device_has_reached) + " " + fullAlarmLevel + "% " + getString(R.string.battery));
                // full-screen intent with high priority
                builder.setFullScreenIntent(pendingIntent, true);
                // auto cancel
                builder.setAutoCancel(true);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getBaseContext());
                // Id 15 is only used for the full alarm, so a new full alarm replaces the previous
                // one.
                notificationManager.notify(15, builder.build());

                // Quiet hours default to 22:00 to 06:00.
                int hourFrom = preferences.getInt("HourFrom", 22);
                int minuteFrom = preferences.getInt("MinutesFrom", 0);
                int hourTo = preferences.getInt("HourTo", 6);
                int minuteTo = preferences.getInt("MinutesTo", 0);

                // For example hourFrom 7 and minuteFrom 5 give "07:05"; the padding keeps string
                // comparison in isQuietHours in time order.
                quietStart = String.format("%02d", hourFrom) + ":" + String.format("%02d", minuteFrom);
                quietEnd = String.format("%02d", hourTo) + ":" + String.format("%02d", minuteTo);

                // With do-not-disturb off the activity opens at most once per service instance;
                // with it on, alarmShown is not consulted and the activity opens only outside
                // quiet hours.
                Boolean doNotDisturb = preferences.getBoolean("do_not_disturb", false);
                if (!doNotDisturb) {
                    if(!alarmShown) {
                        Intent startIntent = new Intent(context, AfterNotificationActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                        alarmShown = true;
                    }else {
                        Intent stopService = new Intent(context, NotifyingDailyService.class);
                        context.stopService(stopService);
                    }
                }else {
                    if (!isQuietHours(NotifyingDailyService.this)) {
                        Intent startIntent = new Intent(context, AfterNotificationActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                    }
                }

                // Stopping after any match means one alarm per service start; onDestroy then
                // unregisters both receivers.
                Intent stopService = new Intent(context, NotifyingDailyService.class);
                context.stopService(stopService);

            }
        }
    };

    /**
     * A Broadcast Receiver for low battery alarm
     */
    public BroadcastReceiver lowBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            float batteryPct = ((float)intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) /
                    (float)intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)) * 100;

            preferences = getSharedPreferences("Shared_Preferences_Settings", MODE_PRIVATE);
            lowAlarmLevel = preferences.getInt("alarm_when_battery_low", 25);
            // Same sticky-intent read as in the full receiver, giving the current plug state.
            Intent statusIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = statusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isCharging = status == BatteryManager.BATTERY_PLUGGED_USB ||
                    status == BatteryManager.BATTERY_PLUGGED_AC;

            // Fires only when not plugged into USB or AC and the truncated percentage equals the
            // low level, e.g. level 25 matches 25.0 to 25.99.
            if(!isCharging && (int) batteryPct == lowAlarmLevel) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                // Opens MainActivity as an ordinary content intent; unlike the full alarm there is
                // no full-screen intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), mainIntent,
                        0);

                createNotificationChannel2("notifying_daily_service_background", getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifyingDailyService.this, "notifying_daily_service_background");
                // small icon
                builder.setSmallIcon(R.drawable.ic_baseline_battery_full_24);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(getString(R.string.the_device_has_reached) + " " + lowAlarmLevel + "% " + getString(R.string.battery));
                // content intent
                builder.setContentIntent(pendingIntent);
                // auto cancel
                builder.setAutoCancel(true);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getBaseContext());
                // Id 14 is only used for the low alarm.
                notificationManager.notify(14, builder.build());

                int hourFrom = preferences.getInt("HourFrom", 22);
                int minuteFrom = preferences.getInt("MinutesFrom", 0);
                int hourTo = preferences.getInt("HourTo", 6);
                int minuteTo = preferences.getInt("MinutesTo", 0);

                // Written here, before the isQuietHours call below reads them.
                quietStart = String.format("%02d", hourFrom) + ":" + String.format("%02d", minuteFrom);
                quietEnd = String.format("%02d", hourTo) + ":" + String.format("%02d", minuteTo);

                Boolean doNotDisturb = preferences.getBoolean("do_not_disturb", false);
                if (!doNotDisturb) {
                    if(!alarmShown) {
                        Intent startIntent = new Intent(context, AfterNotificationActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                        alarmShown = true;
                    }else {
                        Intent stopService = new Intent(context, NotifyingDailyService.class);
                        context.stopService(stopService);
                    }
                }else {
                    if (!isQuietHours(NotifyingDailyService.this)) {
                        Intent startIntent = new Intent(context, AfterNotificationActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startIntent);
                    }
                }

                // As in the full receiver, the service stops after each low alarm.
                Intent stopService = new Intent(context, NotifyingDailyService.class);
                context.stopService(stopService);

            }
        }
    };

    /**
     * notification channel for android 8 and higher
     */
    public final void createNotificationChannel2(String CHANNEL_ID, String channelName, int importance) {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance is fixed by the caller; both callers pass IMPORTANCE_DEFAULT.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            // Register the channel with the system.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Compares zero-padded "HH:mm" strings lexically, which matches time order. Start before end
     * means a same-day window: with 01:00 to 05:00, 03:00 is quiet and 06:00 is not. Start after
     * end means the window crosses midnight: with 22:00 to 06:00, 23:15 is quiet (not before
     * 22:00) and 12:00 is not (before 22:00 and after 06:00). Both edges count as quiet, and equal
     * start and end make every time quiet.
     */
    public static boolean isQuietHours(NotifyingDailyService start) {

        Date currentTime = Calendar.getInstance().getTime();
        // SimpleDateFormat uses the default locale and time zone, so now is local wall-clock time.
        String now = new SimpleDateFormat("HH:mm").format(currentTime);

        int compareResult = start.quietStart.compareTo(start.quietEnd);
        if (compareResult < 0) {
            // quiet period within one day, e.g. 01:00 - 05:00
            if (now.compareTo(start.quietStart) < 0 || now.compareTo(start.quietEnd) > 0) {
                return false;
            }
        } else if (compareResult > 0) {
            // quiet period across midnight, e.g. 22:00 - 06:00
            if (now.compareTo(start.quietStart) < 0 && now.compareTo(start.quietEnd) > 0) {
                return false;
            }
        } else return true;
        return true;
    }
}
