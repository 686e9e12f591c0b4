/*
 * Shows the alarm screen: it applies the saved theme, loads the alarm settings, shows a level
 * percentage and starts looping the chosen sound. Optional vibration, torch flashing and sound
 * pausing run on CountDownTimers that restart themselves in onFinish, so each repeats until
 * cancelled. A 20-second timer ends the sound unless repeat is on. A double tap finishes the
 * activity, onPause turns off the torch and cancels the vibrate and flash timers, onStop stops
 * playback, and onDestroy cancels the pause timer and releases the player.
 */
package com.example.batteryfullalarm.ui.activity;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.optimize.battery.charge.R;

import app.alarm.battery.utils.BatteryState;

/**
 * Activity shown when the battery reaches the full or low alarm level.
 * Plays the alarm and closes on double tap.
 */
public class AfterNotificationActivity extends AppCompatActivity {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate, which must follow
     * setContentView.
     */
    @BindView(R.id.percentageText)
    public TextView percentTxtView;
    @BindView(R.id.doubleTapTxtView)
    public TextView doubleTapTxtView;
    @BindView(R.id.afterNotificationActivity) public LinearLayout afterNotificationActivity;

    public GestureDetector gestureDetector;

    public SharedPreferences preferences;

    public MediaPlayer mediaPlayer;

    /**
     * Its isFullState result picks which level, full or low, is shown.
     */
    public BatteryState batteryState = new BatteryState();
    public Vibrator vibrator;
    public CountDownTimer flashTimer;

    /**
     * Boxed settings read in onCreate and unboxed where they are tested.
     */
    public Boolean repeatWhenFull;
    public Boolean interruptMusic;
    public Boolean vibrateWhenFull;
    public Boolean flashWhenFull;
    public int fullAlarmLevel;
    public int lowAlarmLevel;
    public String ringtoneUri;
    public CountDownTimer vibrateTimer;
    public CountDownTimer pauseSoundTimer;
    public CountDownTimer stopSoundTimer;
    /**
     * Tracks the flash cycle state; flashTimer flips it on each tick.
     */
    public boolean torchOn = false;
    public String cameraId;
    public Camera mCamera;
    /**
     * Flipped by pauseSoundTimer to alternate pausing and resuming.
     */
    public Boolean soundPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("Shared_Preferences_Settings", MODE_PRIVATE);

        preferences = getSharedPreferences("Shared_Preferences_Settings", MODE_PRIVATE);
        // The theme must be set before setContentView so the inflated views use it; 0 picks the
        // green theme, any other value the blue one.
        if (preferences.getInt("is_dark_mode", 0) == 0) {
            setTheme(R.style.Theme_App_GreenTheme);
        } else {
            setTheme(R.style.Theme_App_BlueTheme);
        }
        setContentView(R.layout.activity_after_notification);
        ButterKnife.bind(this);

        Boolean notification = preferences.getBoolean("notification", false);
        repeatWhenFull = preferences.getBoolean("repeat_play_when_full_battery", false);
        interruptMusic = preferences.getBoolean("interrupt_music", false);
        vibrateWhenFull = preferences.getBoolean("vibrate_when_full_battery", false);
        flashWhenFull = preferences.getBoolean("flash_when_full_battery", false);
        Boolean doNotDisturb = preferences.getBoolean("do_not_disturb", false);
        fullAlarmLevel = preferences.getInt("alarm_when_battery_reaches", 40);
        lowAlarmLevel = preferences.getInt("alarm_when_battery_low", 25);
        // Defaults to the default_sound string, which selects the bundled tone below.
        ringtoneUri = preferences.getString("RINGSTONE", getResources().getString(R.string.default_sound));
        int isDarkModeOn = preferences.getInt("is_dark_mode", 0);

        // The second test is the negation of the first, so exactly one text is set, though
        // isFullState is called twice when it returns false.
        if(batteryState.isFullState(this)){
            percentTxtView.setText(fullAlarmLevel + "%");
        } else if(!batteryState.isFullState(this)) {
            percentTxtView.setText(lowAlarmLevel + "%");
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        gestureDetector = new GestureDetector(this, new DoubleTapListener());

        // Waits 2000 ms, vibrates 500 ms, then restarts, so vibration repeats about every 2
        // seconds until cancelled.
        vibrateTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Vibrate for half a second, then restart the timer
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // VibrationEffect exists from API 26; older devices use the plain millisecond
                    // overload.
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(500);
                }
                vibrateTimer.start();
            }
        };

        // Each 500 ms expiry flips the torch, giving 500 ms on and 500 ms off.
        flashTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!torchOn) {
                    try {
                        setTorch(true);
                    } catch (Throwable e) {

                    }
                    // Set even if setTorch threw, so the next tick still tries to turn the torch
                    // off.
                    torchOn = true;
                } else {
                    setTorch(false);
                    torchOn = false;
                }
                flashTimer.start();
            }
        };

        // play sound
        if(ringtoneUri.equals(getResources().getString(R.string.default_sound))) {
            // MediaPlayer.create returns null on failure; start then throws, the catch swallows it
            // and mediaPlayer stays null, which the later null checks allow for.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.vertu_new_tone);
        } else {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(ringtoneUri));
        }
        try {
        mediaPlayer.start();
        // Loop the sound.
            mediaPlayer.setLooping(true);
        } catch (Throwable e) {

        }

        // Runs once, started only when repeat is off: after 20 seconds it stops and releases the
        // player and nulls it so later calls skip it.
        stopSoundTimer = new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // If the user selects not repeat, then stop the sound after 20 seconds if it is
                // still playing.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        };


        // Every 5 seconds it alternately pauses and resumes, giving 5 seconds of sound and 5 of
        // silence; the catches cover a player already released and nulled by stopSoundTimer.
        pauseSoundTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!soundPaused) {
                    try {
                        mediaPlayer.pause();
                    }catch (NullPointerException e){

                    }
                    soundPaused = true;
                }else {
                    try {
                        mediaPlayer.start();
                    }catch (NullPointerException e){

                    }
                    soundPaused = false;
                }
                pauseSoundTimer.start();
            }
        };

        if (vibrateWhenFull) {
            vibrateTimer.start();
        }

        if (flashWhenFull) {
            flashTimer.start();
        }

        if(!repeatWhenFull) {
            stopSoundTimer.start();
        }

        if(interruptMusic) {
            pauseSoundTimer.start();
        }
    }

    /**
     * onDown must return true, or the GestureDetector ignores the rest of the gesture and never
     * reports the double tap.
     */
    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            finish();

            return true;
        }
    }

    @Override
    public void onPause() {
        try {
            // The torch is turned off before the timers are cancelled; a failure to reach the
            // camera is swallowed so the timers are still cancelled.
            setTorch(false);
        }catch (RuntimeException e){

        }
        flashTimer.cancel();
        vibrateTimer.cancel();
        flashTimer.cancel();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops playback but keeps the player; it is released in onDestroy.
        if (mediaPlayer != null) mediaPlayer.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelled so it cannot restart or pause the player once the activity is gone.
        pauseSoundTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector, whose listener finishes the activity on a double tap.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * From API 23 it takes the first camera id and sets torch mode through CameraManager; if the
     * id list cannot be read, cameraId keeps its earlier value. Older devices open a Camera, set
     * torch flash mode and start a preview to light it, keeping the camera open until a later call
     * with false stops the preview and releases it; RuntimeException from that path is swallowed.
     */
    public final void setTorch(boolean onOff) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {

                        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                        try {
                            cameraId = cameraManager.getCameraIdList()[0];


                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                        cameraManager.setTorchMode(cameraId, onOff);

                } catch (CameraAccessException ex) {
                    ex.printStackTrace();
                }
            }else {

                try {
                    if (mCamera == null) mCamera = Camera.open();
                    if (onOff) {
                        Camera.Parameters p = mCamera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(p);
                        mCamera.startPreview();
                    } else {
                        mCamera.stopPreview();
                        mCamera.release();
                        mCamera = null;
                    }
                }catch (RuntimeException e){

                }

            }

    }

}
