package app.alarm.battery.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Tells whether the alarm is the full-battery one, as NotifyingDailyService's receivers decide it.
 */
public class BatteryState {

    /**
     * True while charging on USB or AC (the full alarm), false otherwise (the low alarm).
     */
    public boolean isFullState(Context context) {
        Intent statusIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = statusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return status == BatteryManager.BATTERY_PLUGGED_USB || status == BatteryManager.BATTERY_PLUGGED_AC;
    }
}
