/*
 * Runs the main settings screen of a battery alarm app, where the user controls full-battery and
 * low-battery notifications, the alarm sound, repeat, vibration, flash, music interruption,
 * persistent mode and a do-not-disturb time window. onViewCreated binds the views, loads every
 * setting from the "Shared_Preferences_Settings" preferences into fields, restores the switches
 * and attaches their listeners. onResume fills the labels and threshold seek bars from those
 * fields. Each toggle writes its preference, updates the matching field and section visibility,
 * and may start or stop NotifyingDailyService. The hosting activity hears about changes through
 * NotificationListener, and a battery receiver is registered between onStart and onStop.
 */
package com.example.batteryfullalarm.ui.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.service.NotifyingDailyService;
import com.optimize.battery.charge.R;

import app.ads.loader.AdConfig;
import app.ads.loader.AdCounter;
import battery.callback.BatteryListener;
import alarm.dialog.TimePickerDialog;
import battery.receiver.BatteryLevelReceiver;
import app.ads.SyncHelper;
import app.shared.prefs.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Acts as the time-picker callback and is passed to BatteryLevelReceiver as its battery listener.
 */
public class MainFragment extends Fragment implements TimePickerDialog.OnTimeSetListener,BatteryListener {

    /**
     * ButterKnife fills these views in onViewCreated and clears them in onDestroyView, so they are
     * null outside that span.
     */
    @BindView(R.id.percentageTxtView) public TextView percentageTxtView;
    @BindView(R.id.percentageLowTxtView) public TextView percentageLowTxtView;
    @BindView(R.id.notificationBtn) public SwitchCompat notificationBtn;
    @BindView(R.id.persBttn) public SwitchCompat persBttn;
    @BindView(R.id.notificationIcon) public ImageView notificationIcon;
    @BindView(R.id.notificationFullSeekbar) public SeekBar notificationFullSeekBar;
    @BindView(R.id.notificationLowSeekBar) public SeekBar notificationLowSeekBar;
    @BindView(R.id.notificationDivider) public View notificationDivider;
    @BindView(R.id.alarmNameSoundTxtView) public TextView alarmNameSoundTxtView;
    @BindView(R.id.alarmIcon) public ImageView alarmIcon;
    @BindView(R.id.alarmTxtView) public TextView alarmTxtView;
    @BindView(R.id.divider) public View divider;
    @BindView(R.id.repeatPlayBtn) public SwitchCompat repeatPlayBtn;
    @BindView(R.id.interruptLayout) public RelativeLayout interruptLayout;
    @BindView(R.id.playIcon) public ImageView playIcon;
    @BindView(R.id.vibrationBtn) public SwitchCompat vibrationBtn;
    @BindView(R.id.vibrationIcon) public ImageView vibrationIcon;
    @BindView(R.id.flashBtn) public SwitchCompat flashBtn;
    @BindView(R.id.interruptBtn) public SwitchCompat interruptBtn;
    @BindView(R.id.flashIcon) public ImageView flashIcon;
    @BindView(R.id.lowBatteryNotificationBtn) public SwitchCompat lowBatteryNotificationBtn;
    @BindView(R.id.lowBatteryNotificationDivider) public View lowBatteryNotificationDivider;
    @BindView(R.id.batteryLowNotificationLayout) public LinearLayout batteryLowNotificationLayout;
    @BindView(R.id.lowBatteryCard) public CardView lowBatteryLayout;
    @BindView(R.id.notificationWhenReachesTxtView) public TextView notificationWhenReachesTxtView;
    @BindView(R.id.batteryTimeTxtView) public TextView batterTimeTxtView;
    @BindView(R.id.batteryTempTxtView) public TextView batteryTempTxtView;
    @BindView(R.id.btLMaxPercentageTxtView) public TextView btLMaxPercentageTxtView;
    @BindView(R.id.btLMinPercentageTxtView) public TextView btLMinPercentageTxtView;
    @BindView(R.id.waveLoadingView) public WaveLoadingView waveLoadingView;
    @BindView(R.id.maxPercentageTxtView) public TextView maxPercentageTxtView;
    @BindView(R.id.minPercentageTxtView) public TextView minPercentageTxtView;
    @BindView(R.id.crossIcon) public ImageView crossIcon;
    @BindView(R.id.timeFromTxtView) public TextView timeFromTxtView;
    @BindView(R.id.timeToTxtView) public TextView timeToTxtView;
    @BindView(R.id.pathArrow) public ImageView pathArrow;
    @BindView(R.id.parentLayout) public LinearLayout parentLayout;
    @BindView(R.id.doNotDisturbedLayout) public LinearLayout doNotDisturbedLayout;
    @BindView(R.id.doNotDisturbDivider) public View doNotDisturbDivider;
    @BindView(R.id.doNotDisturbBtn) public SwitchCompat doNotDisturbBtn;
    @BindView(R.id.batteryIcon) public ImageView batteryIcon;
    @BindView(R.id.soundCardView) public CardView soundCardView;
    @BindView(R.id.batteryImage) public ImageView batteryImage;
    @BindView(R.id.toTxtView) public TextView toTxtView;
    @BindView(R.id.fromTxtView) public TextView fromTxtView;
    @BindView(R.id.batteryFullNotification) public LinearLayout batteryFullNotification;
    /**
     * These fields mirror the stored preferences. The switch listeners decide what to do from
     * these flags, not from the switch's isChecked value, so each flag must match what is stored.
     */
    public NavController navController;
    public int fullBatteryPercent;
    public int lowBatteryPercent;
    public int batteryLevel;
    public int fromHour,fromMinute,toHour,toMinute;
    public boolean notificationEnabled,repeatPlayEnabled,vibrateEnabled,flashEnabled,lowBatteryNotificationEnabled,doNotDisturbEnabled,interruptMusicEnabled;
    public SharedPreferences preferences;
    public BatteryLevelReceiver batteryReceiver;
    public Unbinder unbinder;
    /**
     * Tracked only inside this fragment instance and starts false, so a new instance may call
     * startService again even if the service is already running.
     */
    public boolean serviceRunning = false;
    /**
     * Read once in onViewCreated; onStart swaps in the alternate icons only when the value is 1.
     */
    public int darkMode;
    @BindView(R.id.cvBoosterAd) public CardView cvBoosterAd;
    @BindView(R.id.cvPersonalAd) public CardView cvPersonalAd;

    /**
     * Both time labels open the same dialog. The "TIME" argument ("TIMEFROM" or "TIMETO") comes
     * back as the first argument of onTimeSet and tells it which end of the window to update.
     */
    @OnClick({R.id.timeFromTxtView, R.id.timeToTxtView})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.timeFromTxtView:
                TimePickerDialog timePickerF = new TimePickerDialog();
                Bundle argsF = new Bundle();
                argsF.putString("TIME","TIMEFROM");
                timePickerF.setArguments(argsF);
                timePickerF.show(requireActivity().getSupportFragmentManager(),"DIALOG");
                // The callback is wired after show, but the dialog only calls it once the user
                // confirms a time, so it is set in time.
                timePickerF.listener = this::onTimeSet;
                break;
            case R.id.timeToTxtView:
                TimePickerDialog timePickerT = new TimePickerDialog();
                Bundle argsT = new Bundle();
                argsT.putString("TIME","TIMETO");
                timePickerT.setArguments(argsT);
                timePickerT.show(requireActivity().getSupportFragmentManager(),"DIALOG");
                timePickerT.listener = this::onTimeSet;
                break;
        }
    }

    @Override
    public void onTimeSet(String time, int hours, int minutes) {
        if (time.equals("TIMEFROM")){
            requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("HourFrom", hours).apply();
            requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("MinutesFrom", minutes).apply();
            timeFromTxtView.setText(String.format("%02d",hours) + ":" + String.format("%02d",minutes));
            fromHour = hours;
            fromMinute = minutes;
        }
        else {
            requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("HourTo", hours).apply();
            requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("MinutesTo", minutes).apply();
            timeToTxtView.setText(String.format("%02d",hours) + ":" + String.format("%02d",minutes));
            toHour = hours;
            toMinute = minutes;
        }
    }

    /**
     * The hosting activity must implement this interface. The toggles and seek bars cast
     * requireActivity() to it, which throws ClassCastException if the activity does not implement
     * it.
     */
    public interface NotificationListener {
        void onLevelChanged(int level);
        void onNotificationToggled(boolean enabled);
        void onLowBatteryToggled(boolean enabled);
        void onFullThresholdChanged(int percentage);
        void onLowThresholdChanged(int percentage);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_main,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the bound views below, or they are still null.
        unbinder = ButterKnife.bind(this,view);
        // The receiver reports back to this fragment. It is only registered in onStart, so no
        // battery updates arrive before that.
        batteryReceiver = new BatteryLevelReceiver(this);
        // Works only if the view sits inside a navigation host; otherwise Navigation throws.
        navController = Navigation.findNavController(view);
        // Defaults when nothing is stored: full alarm at 40%, low alarm at 25%, and a quiet window
        // from 22:00 to 06:00.
        preferences = requireActivity().getSharedPreferences("Shared_Preferences_Settings",Context.MODE_PRIVATE);
        notificationEnabled = preferences.getBoolean("notification",false);
        repeatPlayEnabled = preferences.getBoolean("repeat_play_when_full_battery",false);
        interruptMusicEnabled = preferences.getBoolean("interrupt_music",false);
        vibrateEnabled = preferences.getBoolean("vibrate_when_full_battery",false);
        flashEnabled = preferences.getBoolean("flash_when_full_battery",false);
        doNotDisturbEnabled = preferences.getBoolean("do_not_disturb",false);
        fullBatteryPercent = preferences.getInt("alarm_when_battery_reaches", 40);
        lowBatteryPercent = preferences.getInt("alarm_when_battery_low", 25);
        lowBatteryNotificationEnabled = preferences.getBoolean("notification_when_low_battery",false);
        fromHour = preferences.getInt("HourFrom",22);
        fromMinute = preferences.getInt("MinutesFrom",0);
        toHour = preferences.getInt("HourTo",6);
        toMinute = preferences.getInt("MinutesTo",0);
        darkMode = preferences.getInt("is_dark_mode",0);
        preferences.getInt("is_trial_showed",0);
        // Restores each section from its stored flag. These setChecked calls run before any
        // listener is attached, so restoring the state does not fire a toggle or write
        // preferences.
        if (!notificationEnabled){
            notificationDivider.setVisibility(View.GONE);
            batteryFullNotification.setVisibility(View.GONE);
            notificationBtn.setChecked(false);
        }
        else {
            notificationDivider.setVisibility(View.VISIBLE);
            batteryFullNotification.setVisibility(View.VISIBLE);
            notificationBtn.setChecked(true);
        }
        if (!lowBatteryNotificationEnabled){
            lowBatteryNotificationDivider.setVisibility(View.GONE);
            batteryLowNotificationLayout.setVisibility(View.GONE);
            lowBatteryNotificationBtn.setChecked(false);
        }
        else {
            lowBatteryNotificationDivider.setVisibility(View.VISIBLE);
            batteryLowNotificationLayout.setVisibility(View.VISIBLE);
            lowBatteryNotificationBtn.setChecked(true);
        }
        if (!repeatPlayEnabled){
            divider.setVisibility(View.GONE);
            interruptLayout.setVisibility(View.GONE);
            repeatPlayBtn.setChecked(false);
        }
        else {
            divider.setVisibility(View.VISIBLE);
            interruptLayout.setVisibility(View.VISIBLE);
            repeatPlayBtn.setChecked(true);
        }
        if (!interruptMusicEnabled) interruptBtn.setChecked(false); else interruptBtn.setChecked(true);
        if (!vibrateEnabled) vibrationBtn.setChecked(false); else vibrationBtn.setChecked(true);
        if (!flashEnabled) flashBtn.setChecked(false); else flashBtn.setChecked(true);
        if (!doNotDisturbEnabled) {doNotDisturbedLayout.setVisibility(View.GONE);doNotDisturbDivider.setVisibility(View.GONE);doNotDisturbBtn.setChecked(false);}
        else {doNotDisturbedLayout.setVisibility(View.VISIBLE);doNotDisturbDivider.setVisibility(View.VISIBLE);doNotDisturbBtn.setChecked(true);}

        // The sound picker opens only when both storage permissions are granted. Otherwise it asks
        // with request code 124, and onRequestPermissionsResult opens the picker if the user
        // grants.
        soundCardView.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    ==PackageManager.PERMISSION_GRANTED
            &&
                    ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ==PackageManager.PERMISSION_GRANTED) {
                navController.navigate(R.id.selectSoundFragment, null,null);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},124);
            }
        });

        // Without storage permissions the toggle is put off: the request uses code 1152, and
        // toggleNotification runs later from onRequestPermissionsResult only if granted. The ad
        // check below runs in both branches.
        notificationBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    ==PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ==PackageManager.PERMISSION_GRANTED) {
                toggleNotification();

            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1152);
            }
            // AdCounter decides whether an interstitial is due; the current persistent setting is
            // passed to SyncHelper along with the activity.
            if (AdCounter.shouldShowAd())
                SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);
        });


        // Flips the stored flag rather than reading isChecked. Turning repeat off also hides the
        // interrupt row and forces interrupt_music to false. If interruptBtn was checked,
        // unchecking it fires its own listener first, which already writes false; the explicit
        // write after it leaves false stored either way.
        repeatPlayBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!repeatPlayEnabled){
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "repeat_play_when_full_battery", true);
                repeatPlayEnabled = true;
                divider.setVisibility(View.VISIBLE);
                interruptLayout.setVisibility(View.VISIBLE);
            }
            else {
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "repeat_play_when_full_battery", false);
                repeatPlayEnabled = false;
                divider.setVisibility(View.GONE);
                interruptLayout.setVisibility(View.GONE);
                interruptBtn.setChecked(false);
                requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putBoolean("interrupt_music", false).apply();
                interruptMusicEnabled = false;
            }
            if (AdCounter.shouldShowAd()) SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);
        });

        // Flips vibrate_when_full_battery based on the field, so the field and the stored value
        // change together.
        vibrationBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!vibrateEnabled){
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "vibrate_when_full_battery", true);
                vibrateEnabled = true;
            }
            else {
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "vibrate_when_full_battery", false);
                vibrateEnabled = false;
            }
            if (AdCounter.shouldShowAd()) SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);
        });

        // Same flip pattern for interrupt_music. This row is only visible while repeat play is on.
        interruptBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!interruptMusicEnabled){
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "interrupt_music", true);
                interruptMusicEnabled = true;
            }
            else {
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "interrupt_music", false);
                interruptMusicEnabled = false;
            }
            if (AdCounter.shouldShowAd()) SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);
        });

        // When enabling flash, CAMERA is requested only if it is not yet granted. The flag is
        // stored as true right away, whatever the user answers.
        flashBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!flashEnabled){
                int storageP = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA);
                List<String> listPermissionsNeeded = new ArrayList<>();
                if (storageP != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                }
                // An empty list gives null, so no request is made when the permission is already
                // held.
                String[] result = !listPermissionsNeeded.isEmpty() ? listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]) : null;
                if (result != null && result.length > 0) {
                    // ActivityCompat sends the result to the activity, not to this fragment's
                    // onRequestPermissionsResult, so request code 123 is not handled here.
                    ActivityCompat.requestPermissions(requireActivity(), result, 123);

                }
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "flash_when_full_battery", true);
                flashEnabled = true;
            }
            else {
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "flash_when_full_battery", false);
                flashEnabled = false;

            }
            if (AdCounter.shouldShowAd()) SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);
        });
        // Set before the listener is attached, so showing the saved state does not trigger
        // saveAll.
        persBttn.setChecked(App.getSettings().persistent);
        persBttn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Writes into the shared App settings object and persists all of them at once.
            App.getSettings().persistent = isChecked;
            App.getSettings().saveAll();
            if (AdCounter.shouldShowAd()) SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);

        });

        // Enabling starts the service once per fragment instance. Disabling also resets the stored
        // low threshold to 25, although the seek bar and lowBatteryPercent keep their current
        // values until the next onViewCreated.
        lowBatteryNotificationBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!lowBatteryNotificationEnabled){
                if (!serviceRunning) {
                    requireActivity().startService(new Intent(requireActivity(), NotifyingDailyService.class));
                    serviceRunning = true;
                }
                PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "notification_when_low_battery", true);
                lowBatteryNotificationEnabled = true;
                batteryLowNotificationLayout.setVisibility(View.VISIBLE);
                lowBatteryNotificationDivider.setVisibility(View.VISIBLE);
            }
            else {
                requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putBoolean("notification_when_low_battery", false).apply();
                requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("alarm_when_battery_low", 25).apply();
                lowBatteryNotificationEnabled = false;
                batteryLowNotificationLayout.setVisibility(View.GONE);
                lowBatteryNotificationDivider.setVisibility(View.GONE);
                // The service keeps running while the full-battery notification still needs it
                if (!notificationEnabled){
                    requireActivity().stopService(new Intent(requireActivity(), NotifyingDailyService.class));
                    serviceRunning = false;
                }
            }
            ((NotificationListener) requireActivity()).onLowBatteryToggled(lowBatteryNotificationEnabled);
            if (AdCounter.shouldShowAd()) SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);
        });

        // Shows the from/to time row only while do-not-disturb is on. The window times themselves
        // are saved separately in onTimeSet.
        doNotDisturbBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!doNotDisturbEnabled){
                    PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "do_not_disturb", true);
                    doNotDisturbedLayout.setVisibility(View.VISIBLE);
                    doNotDisturbDivider.setVisibility(View.VISIBLE);
                    doNotDisturbEnabled = true;
                }
                else {
                    PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "do_not_disturb", false);
                    doNotDisturbedLayout.setVisibility(View.GONE);
                    doNotDisturbDivider.setVisibility(View.GONE);
                    doNotDisturbEnabled = false;
            }
            if (AdCounter.shouldShowAd()) SyncHelper.showInterstitial((AppCompatActivity) requireActivity(), false, App.getSettings().persistent, null);
        });
    }

    /**
     * Reached directly from the switch listener or after a storage grant. Enabling starts the
     * service if this instance has not started it. Disabling resets the stored full threshold to
     * 40 and stops the service only when the low-battery alarm is off too.
     */
    public final void toggleNotification(){
        // After a denied storage request the switch may already show the stored state again.
        if (notificationBtn.isChecked() == notificationEnabled) return;
        if (!notificationEnabled){
            if (!serviceRunning) {
                requireActivity().startService(new Intent(requireActivity(), NotifyingDailyService.class));
                serviceRunning = true;
            }
            PreferenceUtils.putBoolean(this,"Shared_Preferences_Settings", Context.MODE_PRIVATE, "notification", true);
            notificationEnabled = true;
            notificationDivider.setVisibility(View.VISIBLE);
            batteryFullNotification.setVisibility(View.VISIBLE);
        }
        else {
            requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putBoolean("notification", false).apply();
            requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("alarm_when_battery_reaches", 40).apply();
            notificationEnabled = false;
            notificationDivider.setVisibility(View.GONE);
            batteryFullNotification.setVisibility(View.GONE);
            // The service keeps running while the low-battery notification still needs it
            if (!lowBatteryNotificationEnabled){
                requireActivity().stopService(new Intent(requireActivity(), NotifyingDailyService.class));
                serviceRunning = false;
            }
        }
        ((NotificationListener) requireActivity()).onNotificationToggled(notificationEnabled);
    }

    /**
     * Handles only the two storage requests made with requestPermissions from this fragment. Only
     * the first grant result, READ_EXTERNAL_STORAGE, is checked. A denied or cancelled request
     * (empty grantResults) does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Storage granted from the sound card: open the sound picker
            case 124: {
                if (grantResults.length != 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    navController.navigate(R.id.selectSoundFragment, null,null);
                }
                return;
            }
            // Storage granted from the notification switch: toggle the notification
            case 1152: {
                if (grantResults.length != 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    toggleNotification();
                }
                return;
            }
        }
    }

    /**
     * Only calls super; all setup happens in onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only calls super.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every return to the screen. It pushes the fields into the labels and seek bars and
     * attaches the seek bar listeners again, replacing the previous ones.
     */
    @Override
    public void onResume() {
        super.onResume();
        percentageTxtView.setText(fullBatteryPercent+"%");
        percentageLowTxtView.setText(lowBatteryPercent+"%");
        // Zero-pads both parts, so the default start 22 and 0 shows as "22:00".
        timeFromTxtView.setText(String.format("%02d",fromHour) + ":" + String.format("%02d",fromMinute));
        timeToTxtView.setText(String.format("%02d",toHour) + ":" + String.format("%02d",toMinute));
        notificationFullSeekBar.setProgress(fullBatteryPercent);
        notificationLowSeekBar.setProgress(lowBatteryPercent);
        // Appends the float 0.0F to the label text, so the label ends in "0.0" until something
        // else sets it.
        batteryTempTxtView.setText(getString(R.string.battery_temperature) + 0.0F);
        // While the user drags, only the field and the label update. The value is saved and the
        // activity told only when the drag ends.
        notificationFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fullBatteryPercent = progress;
                percentageTxtView.setText(fullBatteryPercent+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Starts the service on every release, even if the full notification switch is
                // off.
                requireActivity().startService(new Intent(requireActivity(), NotifyingDailyService.class));
                requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("alarm_when_battery_reaches", fullBatteryPercent).apply();
                ((NotificationListener) requireActivity()).onFullThresholdChanged(fullBatteryPercent);
            }
        });
        notificationLowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Unlike the full-battery bar, this one tells the activity on every progress step,
            // then again when the drag ends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lowBatteryPercent = progress;
                ((NotificationListener) requireActivity()).onLowThresholdChanged(lowBatteryPercent);
                percentageLowTxtView.setText(lowBatteryPercent+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the last progress from the drag: releasing at 30 stores 30 under
                // alarm_when_battery_low.
                requireActivity().startService(new Intent(requireActivity(), NotifyingDailyService.class));
                requireActivity().getSharedPreferences("Shared_Preferences_Settings",MODE_PRIVATE).edit().putInt("alarm_when_battery_low", lowBatteryPercent).apply();
                ((NotificationListener) requireActivity()).onLowThresholdChanged(lowBatteryPercent);
            }
        });
        // NAMESONGALARM holds the chosen sound's display name. When nothing has been chosen yet,
        // the default sound string is shown.
        String name = preferences.getString("NAMESONGALARM",getResources().getString(R.string.default_sound));
        alarmNameSoundTxtView.setText(name);
        // Premium hides only the booster card. An active trial hides both ad cards.
        if (AdConfig.isPremium()) {
            cvBoosterAd.setVisibility(View.GONE);
        }
        if (AdConfig.isTrialActive()) {
            cvPersonalAd.setVisibility(View.GONE);
            cvBoosterAd.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        requireActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Only the value 1 swaps in the alternate icons and the blue arrow tint. Other values keep
        // the layout's own drawables.
        if (darkMode == 1) {
            batteryImage.setImageDrawable(requireActivity().getResources().getDrawable(R.drawable.charging_battery));
            notificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_consolidated_with));
            alarmIcon.setImageDrawable(getResources().getDrawable(R.drawable.alarm_icon));
            playIcon.setImageDrawable(getResources().getDrawable(R.drawable.repeat_icon));
            vibrationIcon.setImageDrawable(getResources().getDrawable(R.drawable.vibration_icon));
            flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.flashlight));
            batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.not_disturb_icon));
            crossIcon.setImageDrawable(getResources().getDrawable(R.drawable.back_icon));
            pathArrow.setColorFilter(getResources().getColor(R.color.color_blue_theme_accent));
        }
    }

    /**
     * Only calls super; the receiver stays registered until onStop.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart. Unregistering a receiver that is not registered
        // throws, so the two must stay paired.
        requireActivity().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets the bound views to null; nothing may touch them after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Only calls super.
        super.onDestroy();

    }
}
