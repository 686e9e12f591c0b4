/*
 * Drives the main fragment of MainActivity: the battery readout, the full and low alarm switches
 * with their storage-permission flow and service start or stop, the alarm options and quiet-hours
 * pickers, and the sound and gallery pickers. start() grants the chosen permissions before launch
 * and keeps the controller, activity, visible fragment and settings file in fields that the
 * helpers share. shown() idles first so navigation settles before the current fragment is read.
 * Service starts and stops are read one at a time from the application's queues through
 * nextService(). The sound test registers MediaProvider so media queries return fixed rows.
 */
package com.example.batteryfullalarm;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import alarm.dialog.TimePickerDialog;
import com.example.batteryfullalarm.application.App;
import com.example.batteryfullalarm.service.NotifyingDailyService;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.example.batteryfullalarm.ui.fragment.MainFragment;
import com.example.batteryfullalarm.ui.fragment.SelectGalleryFragment;
import com.example.batteryfullalarm.ui.fragment.SelectSoundFragment;
import com.optimize.battery.charge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order matters: grantLastRequest() compares this array element by element with the
     * activity's request.
     */
    static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MainFragment fragment;
    SharedPreferences settings;

    /**
     * Permissions are granted before setup() so the launched screen sees them; with none granted,
     * switches that need storage ask first.
     */
    void start(String... granted) {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = (MainFragment) shown();
        settings = app.getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
    }

    /**
     * Idles the main looper, then returns the nav host's primary navigation fragment, which is the
     * screen currently navigated to.
     */
    Fragment shown() {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    void battery(int level, int temperature) {
        // Temperature is in tenths of a degree, so 305 shows as 30.5C; a scale of 100 makes the
        // level a direct percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("temperature", temperature));
        shadowOf(getMainLooper()).idle();
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass; setAccessible reaches private fields.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void release(SeekBar bar, int progress) {
        // setProgress fires onProgressChanged, which updates the label. onStopTrackingTouch is
        // then called by hand as a finger lift would, and that is when the value is saved.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    void grantLastRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Checks that the request asks for both storage permissions and grants them. It then
        // reports two PERMISSION_GRANTED results (0) back, so the pending switch change is
        // applied.
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        shadowOf(getMainLooper()).idle();
    }

    String nextService(boolean started) {
        // Consumes one entry from the started or stopped queue and returns its class name, or null
        // when that queue is empty.
        Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void batteryBroadcastShowsLevelTemperatureAndTimeLeft() throws Exception {
        start();
        // The bands seen here: 45 gives 8 hours, 30 gives 4 hours and 15 gives 2 hours.
        battery(45, 305);
        assertEquals("45%", field(fragment.waveLoadingView, "centerTitle"));
        assertEquals(45, field(fragment.waveLoadingView, "progressValue"));
        assertEquals("Temperature: 30.5C", text(fragment.batteryTempTxtView));
        assertEquals("Time left: 8 hours", text(fragment.batterTimeTxtView));
        // the first band that matches wins; levels below 20 get the lowest; zero readings keep the last values
        battery(30, 0);
        assertEquals("Time left: 4 hours", text(fragment.batterTimeTxtView));
        assertEquals("Temperature: 30.5C", text(fragment.batteryTempTxtView));
        battery(15, 250);
        assertEquals("Time left: 2 hours", text(fragment.batterTimeTxtView));
        // A level of 0 is ignored, so the last level of 15 and its title stay.
        battery(0, 250);
        assertEquals(15, fragment.batteryLevel);
        assertEquals("15%", field(fragment.waveLoadingView, "centerTitle"));
    }

    @Test
    public void fullAlarmSwitchAsksStorageThenSavesAndRunsService() {
        start();
        // Without storage permission the click only requests it; nothing is saved until the grant
        // arrives.
        fragment.notificationBtn.performClick();
        assertFalse(settings.getBoolean("notification", false));
        grantLastRequest();
        assertTrue(settings.getBoolean("notification", false));
        assertEquals(View.VISIBLE, fragment.batteryFullNotification.getVisibility());
        assertEquals(NotifyingDailyService.class.getName(), nextService(true));

        // Dragging updates the label but saves nothing, so the stored or default value is still 40
        // until release.
        fragment.notificationFullSeekBar.setProgress(80);
        assertEquals("80%", text(fragment.percentageTxtView));
        assertEquals(40, settings.getInt("alarm_when_battery_reaches", 40));
        release(fragment.notificationFullSeekBar, 80);
        assertEquals(80, settings.getInt("alarm_when_battery_reaches", 0));

        // Switching off saves false, resets the threshold to 40, hides the layout and stops the
        // service, since the low alarm is off here.
        fragment.notificationBtn.performClick();
        assertFalse(settings.getBoolean("notification", true));
        assertEquals(40, settings.getInt("alarm_when_battery_reaches", 0));
        assertEquals(View.GONE, fragment.batteryFullNotification.getVisibility());
        assertEquals(NotifyingDailyService.class.getName(), nextService(false));
    }

    @Test
    public void lowAlarmSwitchSavesAndServiceStopsOnlyWhenBothAreOff() {
        // Storage is granted up front, so the low switch saves at once without a request.
        start(STORAGE);
        fragment.lowBatteryNotificationBtn.performClick();
        assertTrue(settings.getBoolean("notification_when_low_battery", false));
        assertEquals(View.VISIBLE, fragment.batteryLowNotificationLayout.getVisibility());
        assertEquals(NotifyingDailyService.class.getName(), nextService(true));
        release(fragment.notificationLowSeekBar, 15);
        assertEquals("15%", text(fragment.percentageLowTxtView));
        assertEquals(15, settings.getInt("alarm_when_battery_low", 0));

        // Two clicks turn the full alarm on and then off again.
        fragment.notificationBtn.performClick();
        fragment.notificationBtn.performClick();
        assertNull(nextService(false)); // full off: the low alarm still needs the service
        // With the full alarm back on, the low one is switched off: it resets to 25 and hides, and
        // the service keeps running for the full alarm until that too is switched off.
        fragment.notificationBtn.performClick();
        fragment.lowBatteryNotificationBtn.performClick();
        assertFalse(settings.getBoolean("notification_when_low_battery", true));
        assertEquals(25, settings.getInt("alarm_when_battery_low", 0));
        assertEquals(View.GONE, fragment.batteryLowNotificationLayout.getVisibility());
        assertNull(nextService(false));
        fragment.notificationBtn.performClick();
        assertEquals(NotifyingDailyService.class.getName(), nextService(false));
    }

    @Test
    public void alarmOptionsAreSavedAndQuietHoursPicked() {
        start();
        // Interrupting music depends on repeat play, so turning repeat off also clears and
        // unchecks the interrupt switch.
        fragment.repeatPlayBtn.performClick();
        fragment.interruptBtn.performClick();
        assertTrue(settings.getBoolean("interrupt_music", false));
        assertEquals(View.VISIBLE, fragment.interruptLayout.getVisibility());
        fragment.repeatPlayBtn.performClick();
        assertFalse(settings.getBoolean("repeat_play_when_full_battery", true));
        assertFalse(settings.getBoolean("interrupt_music", true));
        assertFalse(fragment.interruptBtn.isChecked());
        fragment.vibrationBtn.performClick();
        assertTrue(settings.getBoolean("vibrate_when_full_battery", false));
        // The flash option saves at once and asks for the camera with request code 123.
        fragment.flashBtn.performClick();
        assertTrue(settings.getBoolean("flash_when_full_battery", false));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        assertEquals(123, request.requestCode);
        // The persistent flag is kept both in App's preferences object and under PERSISTENT in the
        // default preferences.
        fragment.persBttn.performClick();
        assertTrue(App.getPreferences().persistent);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PERSISTENT", false));
        fragment.doNotDisturbBtn.performClick();
        assertTrue(settings.getBoolean("do_not_disturb", false));
        assertEquals(View.VISIBLE, fragment.doNotDisturbedLayout.getVisibility());

        // Before any pick the defaults are 22:00 to 06:00; picks are shown zero-padded and saved
        // as separate hour and minute keys.
        assertEquals("22:00", text(fragment.timeFromTxtView));
        assertEquals("06:00", text(fragment.timeToTxtView));
        pickTime(fragment.timeFromTxtView, 7, 5);
        assertEquals("07:05", text(fragment.timeFromTxtView));
        assertEquals(7, settings.getInt("HourFrom", 0));
        assertEquals(5, settings.getInt("MinutesFrom", 0));
        pickTime(fragment.timeToTxtView, 23, 30);
        assertEquals("23:30", text(fragment.timeToTxtView));
        assertEquals(23, settings.getInt("HourTo", 0));
        assertEquals(30, settings.getInt("MinutesTo", 0));
        controller.pause().resume();
        assertEquals("07:05", text(fragment.timeFromTxtView));
        assertEquals("23:30", text(fragment.timeToTxtView));
    }

    @Test
    public void storageDeniedThenGrantedSavesWhatTheSwitchShows() {
        start();
        fragment.notificationBtn.performClick();
        ShadowActivity.PermissionsRequest denied = shadowOf(activity).getLastRequestedPermission();
        // Both storage permissions are reported as denied (-1).
        activity.onRequestPermissionsResult(denied.requestCode, denied.requestedPermissions, new int[]{-1, -1});
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false); // as the system does once answered
        // The second click flips the switch back to off, and once the grant arrives that off state
        // is what gets saved.
        fragment.notificationBtn.performClick();
        grantLastRequest();
        assertFalse(fragment.notificationBtn.isChecked());
        assertFalse(settings.getBoolean("notification", false));
    }

    void pickTime(View timeView, int hour, int minute) {
        // The time label opens a TimePickerDialog added under the tag "DIALOG"; idling lets that
        // transaction commit before the dialog is looked up.
        timeView.performClick();
        shadowOf(getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("DIALOG");
        dialog.timePicker.setHour(hour);
        dialog.timePicker.setMinute(minute);
        dialog.okButton.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void soundCardListsRingtonesSavesTheTappedOneAndGalleryListsMp3s() {
        // Registers MediaProvider under the "media" authority so the ringtone and audio queries
        // below return its fixed rows.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        start();
        // A stored position of 2 becomes the adapter's selected row when the list opens.
        settings.edit().putInt("POSITIONRINGSTONE", 2).commit();
        // The click first asks for storage, and the same fragment stays shown until the grant,
        // after which the sound list opens.
        fragment.soundCardView.performClick();
        assertSame(fragment, shown());
        grantLastRequest();
        SelectSoundFragment sound = (SelectSoundFragment) shown();
        // Row 0 is the built-in default, and the rows from the internal ringtone query follow,
        // Bell first.
        assertEquals("Default sound", sound.soundItems.get(0).text1);
        assertEquals("Bell", sound.soundItems.get(1).text1);
        assertEquals(2, sound.soundAdapter.selectedPosition);
        // Tapping Bell saves its content URI, position and title with SYSTEM as the source, and
        // loads it into the preview player.
        rowButton(sound.soundRecyclerView, 1).performClick();
        String bell = "content://media/internal/audio/media/7";
        assertEquals(bell, settings.getString("RINGSTONE", null));
        assertEquals(1, settings.getInt("POSITIONRINGSTONE", 0));
        assertEquals("Bell", settings.getString("NAMESONGALARM", null));
        assertEquals("SYSTEM", settings.getString("WHERERINGSTONE", null));
        assertEquals(DataSource.toDataSource(app, Uri.parse(bell)), shadowOf(sound.player.mediaPlayer).getDataSource());
        // The volume bar sets the music stream volume directly.
        sound.volumeSeekBar.setProgress(3);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        sound.selectGalleryCardView.performClick();
        SelectGalleryFragment gallery = (SelectGalleryFragment) shown();
        // Only the .mp3 rows are listed, so b.ogg is left out, and c.mp3 comes before a.mp3, the
        // reverse of the cursor's row order.
        assertEquals(2, gallery.galleryItems.size());
        assertEquals("c.mp3", gallery.galleryItems.get(0).text1);
        assertEquals("a.mp3", gallery.galleryItems.get(1).text1);
        // Tapping a gallery row stores the file path rather than a content URI, with GALLERY as
        // the source.
        rowButton(gallery.galleryRecyclerView, 0).performClick();
        assertEquals(DataSource.toDataSource(app, Uri.parse("/music/c.mp3")), shadowOf(gallery.player.mediaPlayer).getDataSource());
        assertEquals("/music/c.mp3", settings.getString("RINGSTONE", null));
        assertEquals(0, settings.getInt("POSITIONRINGSTONE", -1));
        assertEquals("c.mp3", settings.getString("NAMESONGALARM", null));
        assertEquals("GALLERY", settings.getString("WHERERINGSTONE", null));
    }

    static View rowButton(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so an exact
        // 1080 by 1920 pass is forced before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.soundSelectBtn);
    }

    /**
     * Answers queries with fixed rows built against the caller's projection; MatrixCursor requires
     * each row to hold exactly one value per projected column.
     */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // A null selection marks the gallery query, answered with id, path and name rows.
            // Other queries get ringtone rows only for an internal URI, and an empty cursor
            // otherwise.
            if (selection == null) {
                cursor.addRow(new Object[]{1, "/music/a.mp3", "a.mp3"});
                cursor.addRow(new Object[]{2, "/music/b.ogg", "b.ogg"});
                cursor.addRow(new Object[]{3, "/music/c.mp3", "c.mp3"});
            } else if (uri.toString().contains("internal")) {
                cursor.addRow(new Object[]{7, "Bell", "Bell", "bell"});
                cursor.addRow(new Object[]{8, "Chime", "Chime", "chime"});
            }
            return cursor;
        }

        /**
         * The other operations do nothing, because the provider only serves queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }
}
