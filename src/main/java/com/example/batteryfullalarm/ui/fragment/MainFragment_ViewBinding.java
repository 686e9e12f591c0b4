/*
 * Wires the main screen layout into a MainFragment. The constructor finds each required view in
 * the inflated source, casts it to the field's type and stores it on the fragment. It also
 * attaches debounced click listeners to the two time text views and to the booster ad card. Those
 * three clickable views are held in this object's own fields so unbind can detach their listeners
 * later. unbind may run once after construction: it drops the fragment reference and throws if
 * called again.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

import me.itangqi.waveloadingview.WaveLoadingView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  public MainFragment target;

  /**
   * The view found for timeFromTxtView, kept uncast so unbind can remove the click listener set on
   * it.
   */
  public View timeFromView;

  /**
   * The view found for timeToTxtView, kept for the same listener removal in unbind.
   */
  public View timeToView;

  /**
   * The booster ad card view, kept so unbind can clear its inline click handler.
   */
  public View boosterAdView;

  /**
   * Every id looked up below must exist in source. ButterKnife's findRequiredView throws
   * IllegalStateException naming the field from the description string when one is missing. So a
   * layout that drops an id fails here rather than leaving a null field on the fragment.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.notificationBtn = Utils.findRequiredViewAsType(source, (R.id.notificationBtn), "field 'notificationBtn'", SwitchCompat.class);
    target.repeatPlayBtn = Utils.findRequiredViewAsType(source, (R.id.repeatPlayBtn), "field 'repeatPlayBtn'", SwitchCompat.class);
    target.interruptBtn = Utils.findRequiredViewAsType(source, (R.id.interruptBtn), "field 'interruptBtn'", SwitchCompat.class);
    target.vibrationBtn = Utils.findRequiredViewAsType(source, (R.id.vibrationBtn), "field 'vibrationBtn'", SwitchCompat.class);
    target.flashBtn = Utils.findRequiredViewAsType(source, (R.id.flashBtn), "field 'flashBtn'", SwitchCompat.class);
    target.persBttn = Utils.findRequiredViewAsType(source, (R.id.persBttn), "field 'persBttn'", SwitchCompat.class);
    target.lowBatteryNotificationBtn = Utils.findRequiredViewAsType(source, (R.id.lowBatteryNotificationBtn), "field 'lowBatteryNotificationBtn'", SwitchCompat.class);
    target.soundCardView = Utils.findRequiredViewAsType(source, (R.id.soundCardView), "field 'soundCardView'", CardView.class);
    // These four dividers are bound as plain View with no cast, so any view type under these ids
    // is accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.notificationDivider = Utils.findRequiredView(source, R.id.notificationDivider, "field 'notificationDivider'");
    target.lowBatteryNotificationDivider = Utils.findRequiredView(source, R.id.lowBatteryNotificationDivider, "field 'lowBatteryNotificationDivider'");
    target.doNotDisturbDivider = Utils.findRequiredView(source, R.id.doNotDisturbDivider, "field 'doNotDisturbDivider'");
    target.interruptLayout = Utils.findRequiredViewAsType(source, R.id.interruptLayout, "field 'interruptLayout'", RelativeLayout.class);
    target.doNotDisturbBtn = Utils.findRequiredViewAsType(source, R.id.doNotDisturbBtn, "field 'doNotDisturbBtn'", SwitchCompat.class);
    target.batteryFullNotification = Utils.findRequiredViewAsType(source, R.id.batteryFullNotification, "field 'batteryFullNotification'", LinearLayout.class);
    target.doNotDisturbedLayout = Utils.findRequiredViewAsType(source, R.id.doNotDisturbedLayout, "field 'doNotDisturbedLayout'", LinearLayout.class);
    target.batteryLowNotificationLayout = Utils.findRequiredViewAsType(source, R.id.batteryLowNotificationLayout, "field 'batteryLowNotificationLayout'", LinearLayout.class);
    // A view that is both a field and a click target is found once, cast into the field,
    // remembered for unbind, and then given its listener. castView throws if the view under this
    // id is not a TextView.
    view = Utils.findRequiredView(source, (R.id.timeFromTxtView), "field 'timeFromTxtView' and method 'onClick'");
    target.timeFromTxtView = Utils.castView(view, (R.id.timeFromTxtView), "field 'timeFromTxtView'", TextView.class);
    timeFromView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap reaches onClick once. doClick passes the tapped view,
    // letting the fragment's single onClick tell the two time fields apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the start time view; both time views route to the one onClick on the
    // fragment.
    view = Utils.findRequiredView(source, (R.id.timeToTxtView), "field 'timeToTxtView' and method 'onClick'");
    target.timeToTxtView = Utils.castView(view, (R.id.timeToTxtView), "field 'timeToTxtView'", TextView.class);
    timeToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.notificationFullSeekBar = Utils.findRequiredViewAsType(source, R.id.notificationFullSeekbar, "field 'notificationFullSeekBar'", SeekBar.class);
    target.percentageTxtView = Utils.findRequiredViewAsType(source, R.id.percentageTxtView, "field 'percentageTxtView'", TextView.class);
    target.batteryTempTxtView = Utils.findRequiredViewAsType(source, R.id.batteryTempTxtView, "field 'batteryTempTxtView'", TextView.class);
    target.batterTimeTxtView = Utils.findRequiredViewAsType(source, R.id.batteryTimeTxtView, "field 'batterTimeTxtView'", TextView.class);
    target.batteryImage = Utils.findRequiredViewAsType(source, R.id.batteryImage, "field 'batteryImage'", ImageView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
    target.notificationLowSeekBar = Utils.findRequiredViewAsType(source, R.id.notificationLowSeekBar, "field 'notificationLowSeekBar'", SeekBar.class);
    target.percentageLowTxtView = Utils.findRequiredViewAsType(source, R.id.percentageLowTxtView, "field 'percentageLowTxtView'", TextView.class);
    target.alarmNameSoundTxtView = Utils.findRequiredViewAsType(source, R.id.alarmNameSoundTxtView, "field 'alarmNameSoundTxtView'", TextView.class);
    target.notificationIcon = Utils.findRequiredViewAsType(source, R.id.notificationIcon, "field 'notificationIcon'", ImageView.class);
    target.alarmIcon = Utils.findRequiredViewAsType(source, R.id.alarmIcon, "field 'alarmIcon'", ImageView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.playIcon, "field 'playIcon'", ImageView.class);
    target.vibrationIcon = Utils.findRequiredViewAsType(source, R.id.vibrationIcon, "field 'vibrationIcon'", ImageView.class);
    target.flashIcon = Utils.findRequiredViewAsType(source, R.id.flashIcon, "field 'flashIcon'", ImageView.class);
    target.batteryIcon = Utils.findRequiredViewAsType(source, R.id.batteryIcon, "field 'batteryIcon'", ImageView.class);
    target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
    target.notificationWhenReachesTxtView = Utils.findRequiredViewAsType(source, R.id.notificationWhenReachesTxtView, "field 'notificationWhenReachesTxtView'", TextView.class);
    target.alarmTxtView = Utils.findRequiredViewAsType(source, R.id.alarmTxtView, "field 'alarmTxtView'", TextView.class);
    target.minPercentageTxtView = Utils.findRequiredViewAsType(source, R.id.minPercentageTxtView, "field 'minPercentageTxtView'", TextView.class);
    target.maxPercentageTxtView = Utils.findRequiredViewAsType(source, R.id.maxPercentageTxtView, "field 'maxPercentageTxtView'", TextView.class);
    target.btLMinPercentageTxtView = Utils.findRequiredViewAsType(source, R.id.btLMinPercentageTxtView, "field 'btLMinPercentageTxtView'", TextView.class);
    target.btLMaxPercentageTxtView = Utils.findRequiredViewAsType(source, R.id.btLMaxPercentageTxtView, "field 'btLMaxPercentageTxtView'", TextView.class);
    target.fromTxtView = Utils.findRequiredViewAsType(source, R.id.fromTxtView, "field 'fromTxtView'", TextView.class);
    target.toTxtView = Utils.findRequiredViewAsType(source, R.id.toTxtView, "field 'toTxtView'", TextView.class);
    target.pathArrow = Utils.findRequiredViewAsType(source, R.id.pathArrow, "field 'pathArrow'", ImageView.class);
    target.waveLoadingView = Utils.findRequiredViewAsType(source, R.id.waveLoadingView, "field 'waveLoadingView'", WaveLoadingView.class);
    // The lookup goes by the R.id given, not by the field name: here the field lowBatteryLayout is
    // filled from the lowBatteryCard id.
    target.lowBatteryLayout = Utils.findRequiredViewAsType(source, R.id.lowBatteryCard, "field 'lowBatteryLayout'", CardView.class);
    // The booster ad card is bound like the time views, but its click handler is written inline
    // below instead of calling a fragment method.
    view = Utils.findRequiredView(source, (R.id.cvBoosterAd), "field 'cvBoosterAd' and method 'onBoosterAdClicked'");
    target.cvBoosterAd = Utils.castView(view, (R.id.cvBoosterAd), "field 'cvBoosterAd'", CardView.class);
    boosterAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Opens the advertised app's store page
        Intent intent = new Intent("android.intent.action.VIEW");
        // Setting the store page address as the intent data makes the VIEW action resolve to an
        // app that handles that link.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
        // startActivity goes through the fragment, so the fragment must still be attached to an
        // activity when the card is tapped.
        target.startActivity(intent);
      }
    });
    // The personal ad card is bound only as a field; no listener is set on it here, so unbind has
    // no listener to clear for it.
    target.cvPersonalAd = Utils.findRequiredViewAsType(source, R.id.cvPersonalAd, "field 'cvPersonalAd'", CardView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local lets this.target be nulled first while the fields are still
    // cleared through the local.
    MainFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled here, so no field still refers to a view
    // after unbind.
    target.notificationBtn = null;
    target.repeatPlayBtn = null;
    target.interruptBtn = null;
    target.vibrationBtn = null;
    target.flashBtn = null;
    target.persBttn = null;
    target.lowBatteryNotificationBtn = null;
    target.soundCardView = null;
    target.divider = null;
    target.notificationDivider = null;
    target.lowBatteryNotificationDivider = null;
    target.doNotDisturbDivider = null;
    target.interruptLayout = null;
    target.doNotDisturbBtn = null;
    target.batteryFullNotification = null;
    target.doNotDisturbedLayout = null;
    target.batteryLowNotificationLayout = null;
    target.timeFromTxtView = null;
    target.timeToTxtView = null;
    target.notificationFullSeekBar = null;
    target.percentageTxtView = null;
    target.batteryTempTxtView = null;
    target.batterTimeTxtView = null;
    target.batteryImage = null;
    target.notificationLowSeekBar = null;
    target.percentageLowTxtView = null;
    target.alarmNameSoundTxtView = null;
    target.notificationIcon = null;
    target.alarmIcon = null;
    target.playIcon = null;
    target.vibrationIcon = null;
    target.flashIcon = null;
    target.batteryIcon = null;
    target.crossIcon = null;
    target.pathArrow = null;
    target.waveLoadingView = null;
    target.cvBoosterAd = null;
    target.cvPersonalAd = null;
    target.parentLayout = null;
    target.lowBatteryLayout = null;
    target.notificationWhenReachesTxtView = null;
    target.alarmTxtView = null;
    target.minPercentageTxtView = null;
    target.maxPercentageTxtView = null;
    target.btLMinPercentageTxtView = null;
    target.btLMaxPercentageTxtView = null;
    target.fromTxtView = null;
    target.toTxtView = null;

    // Removing the listeners matters because each anonymous listener captures the fragment, which
    // would otherwise stay reachable from the view tree.
    timeFromView.setOnClickListener(null);
    timeFromView = null;
    timeToView.setOnClickListener(null);
    timeToView = null;
    boosterAdView.setOnClickListener(null);
    boosterAdView = null;
  }
}
