/*
 * Binds RateDialog's rating bar and text field from the inflated layout. Taps on the cancel, later
 * and rate views are routed to the dialog's single onClick, which tells them apart by id. The
 * three click views are kept here only so unbind can detach their listeners. unbind may run once
 * and throws on a second call.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

public class RateDialog_ViewBinding implements Unbinder {
  public RateDialog target;

  public View cancelView;

  public View laterView;

  public View rateView;

  public RateDialog_ViewBinding(final RateDialog target, View source) {
    this.target = target;

    View view;
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.rateUsTxView = Utils.findRequiredViewAsType(source, R.id.rateUsTxtView, "field 'rateUsTxView'", TextView.class);
    // These three views have no field on the dialog, so findRequiredView is used without a cast
    // and the description names only the method.
    view = Utils.findRequiredView(source, R.id.ivCancel, "method 'onClick'");
    cancelView = view;
    // Debounced, so a tap arriving before an earlier pending click is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLater, "method 'onClick'");
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRate, "method 'onClick'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are nulled, so neither keeps its view after unbind.
    target.ratingBar = null;
    target.rateUsTxView = null;

    // Removing each listener drops the reference that the anonymous listener holds to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    laterView.setOnClickListener(null);
    laterView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
