/*
 * Binds a TrialActivity to its layout. The constructor stores six typed views in the activity's
 * fields and sends clicks on the subscribe button, the close area and the trial button to the
 * activity's onClick. These three clickable views are kept here so unbind can remove their
 * listeners. unbind clears everything and can run only once.
 */
package com.example.batteryfullalarm.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

import io.github.armcha.autolink.AutoLinkTextView;

public class TrialActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as cleared.
   */
  public TrialActivity target;

  public View subscribeView;

  public View closeAreaView;

  public View trialView;

  public TrialActivity_ViewBinding(final TrialActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of a different class, makes the lookup throw with an error that
    // names the field from the quoted string.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.trialPriceTxtView, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.trialOldPriceTxtView, "field 'tvOldPrice'", TextView.class);
    target.tvPricePerWeek = Utils.findRequiredViewAsType(source, R.id.trialPricePerWeekTxtView, "field 'tvPricePerWeek'", TextView.class);
    target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", AutoLinkTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", FrameLayout.class);
    target.trialActivityLayout = Utils.findRequiredViewAsType(source, R.id.trialActivityLayout, "field 'trialActivityLayout'", FrameLayout.class);
    // TrialActivity.onClick treats this button and trialBtn alike as a buy request, and sends
    // closeArea to its close branch.
    view = Utils.findRequiredView(source, R.id.subscribeBtn, "method 'onClick'");
    subscribeView = view;
    // Debouncing drops taps that follow in quick succession before they reach onClick, where a buy
    // tap can launch the billing flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeArea, "method 'onClick'");
    closeAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trialBtn, "method 'onClick'");
    trialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrialActivity target = this.target;
    // A second unbind call fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvPricePerWeek = null;
    target.tvAutomaticPay = null;
    target.progressBar = null;
    target.trialActivityLayout = null;

    // Removing the listeners releases the anonymous classes, which capture the activity, before
    // the view references are dropped.
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    closeAreaView.setOnClickListener(null);
    closeAreaView = null;
    trialView.setOnClickListener(null);
    trialView = null;
  }
}
