/*
 * A JobIntentService whose onCreate opens the shared settings file, reads the full and low alarm
 * levels (defaults 40 and 25) into locals and builds a battery-change filter; onHandleWork returns
 * without acting on its intent.
 */
package com.example.batteryfullalarm.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.core.app.JobIntentService;

public class BatteryJobIntent extends JobIntentService {
    public IntentFilter batteryFilter;
    public SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("Shared_Preferences_Settings", MODE_PRIVATE);
        int fullAlarmLevel = preferences.getInt("alarm_when_battery_reaches", 40);
        int lowAlarmLevel = preferences.getInt("alarm_when_battery_low", 25);

        // Filter for battery change broadcasts.
        batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    /**
     * Called on a background thread for each queued intent; the body is empty, so enqueued work
     * completes at once.
     */
    @Override
    protected void onHandleWork(Intent intent) {
    }
}
