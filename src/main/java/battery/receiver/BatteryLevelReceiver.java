/*
 * Turns each battery broadcast into a percentage and a temperature and writes them straight into a
 * MainFragment's views. The listener given at construction must be a MainFragment, and that
 * fragment's activity must implement MainFragment.NotificationListener, because both are cast
 * without checks. The raw level goes to the activity's onLevelChanged. The wave view shows the
 * fragment's last nonzero level, and a time-left text is picked from fixed ten-point bands of that
 * level.
 */
package battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import battery.callback.BatteryListener;
import app.common.util.text.TextViewHelper;
import com.example.batteryfullalarm.ui.fragment.MainFragment;
import com.optimize.battery.charge.R;

public class BatteryLevelReceiver extends BroadcastReceiver {

    public BatteryListener listener;
    public int batteryLevel;
    public float batteryTemperature;

    public BatteryLevelReceiver(BatteryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Scales the raw level to 0 to 100: level 45 of scale 100 gives 45, and level 3 of scale 4
        // gives 75. Missing extras default to 0, so a scale of 0 gives NaN or Infinity, which the
        // int cast turns into 0 or Integer.MAX_VALUE.
        batteryLevel = (int) (((float) level / (float) scale) * 100.0f);
        // Temperature is reported in tenths of a degree
        batteryTemperature = (temp / 10.0f);

        // The listener is the main fragment showing the battery state
        MainFragment fragment = (MainFragment) listener;
        // A reading of exactly 0 degrees, including a missing extra, leaves the previous
        // temperature text in place.
        if (batteryTemperature != 0.0f) {
            fragment.batteryTempTxtView.setText(fragment.getString(R.string.battery_temperature) + batteryTemperature + "C");
        }

        float levelValue = batteryLevel;
        // A zero level keeps the fragment's previous value, so the wave view and time text use the
        // last nonzero reading, while the activity below still receives 0.
        if (levelValue != 0.0f) {
            fragment.batteryLevel = (int) levelValue;
        }
        ((MainFragment.NotificationListener) fragment.requireActivity()).onLevelChanged((int) levelValue);
        // Reads fragment.batteryLevel rather than the fresh value, so a level of 0 redraws the
        // older percentage.
        fragment.waveLoadingView.setCenterTitle(fragment.batteryLevel + "%");
        fragment.waveLoadingView.setProgressValue(fragment.batteryLevel);

        // Rough estimate of the remaining time for the current level
        int percent = fragment.batteryLevel;
        TextView timeLeftView = fragment.batterTimeTxtView;
        // Levels up to 19 get the lowest estimate. The boundary
        // values 30, 40 and so on fall into the lower band because the first match wins.
        if (percent < 20) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "2 hours", timeLeftView);
        } else if (percent >= 20 && percent <= 30) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "4 hours", timeLeftView);
        } else if (percent >= 30 && percent <= 40) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "6 hours", timeLeftView);
        } else if (percent >= 40 && percent <= 50) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "8 hours", timeLeftView);
        } else if (percent >= 50 && percent <= 60) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "10 hours", timeLeftView);
        } else if (percent >= 60 && percent <= 70) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "12 hours", timeLeftView);
        } else if (percent >= 70 && percent <= 80) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "14 hours", timeLeftView);
        } else if (percent >= 80 && percent <= 90) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "16 hours", timeLeftView);
        } else if (percent >= 90 && percent <= 100) {
            TextViewHelper.appendAndSetText(fragment, R.string.time_left, new StringBuilder(), "18 hours", timeLeftView);
        }
    }
}
