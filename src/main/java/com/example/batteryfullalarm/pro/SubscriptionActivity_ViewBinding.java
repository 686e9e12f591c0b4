/*
 * Connects a SubscriptionActivity to its inflated layout. The constructor looks up eleven typed
 * views by resource id and stores them in the activity's fields. It also attaches click listeners
 * to three offer cards and a close area, and all four forward to the activity's single onClick.
 * The four clickable views are kept here so unbind can detach their listeners later. unbind clears
 * both sets of references and can run only once per binding.
 */
package com.example.batteryfullalarm.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

import io.github.armcha.autolink.AutoLinkTextView;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which treats a null value as proof that the
   * bindings were already cleared.
   */
  public SubscriptionActivity target;

  /**
   * Held only so unbind can remove the listener installed on it; the other three view fields below
   * serve the same purpose.
   */
  public View weekOfferView;

  public View monthOfferView;

  public View yearOfferView;

  public View closeAreaView;

  public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the requested class, and the
    // quoted string names the field in that error message.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvOldStart = Utils.findRequiredViewAsType(source, R.id.tvOldStart, "field 'tvOldStart'", TextView.class);
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tvBasic, "field 'tvBasic'", TextView.class);
    target.tvOldBasic = Utils.findRequiredViewAsType(source, R.id.tvOldBasic, "field 'tvOldBasic'", TextView.class);
    target.tvPremium = Utils.findRequiredViewAsType(source, R.id.tvPremium, "field 'tvPremium'", TextView.class);
    target.tvOldPremium = Utils.findRequiredViewAsType(source, R.id.tvOldPremium, "field 'tvOldPremium'", TextView.class);
    target.tvPremiumPerWeek = Utils.findRequiredViewAsType(source, R.id.tvPremiumPerWeek, "field 'tvPremiumPerWeek'", TextView.class);
    target.tvBasicPerWeek = Utils.findRequiredViewAsType(source, R.id.tvBasicPerWeek, "field 'tvBasicPerWeek'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", FrameLayout.class);
    target.subActivityLayout = Utils.findRequiredViewAsType(source, R.id.subActivityLayout, "field 'subActivityLayout'", ConstraintLayout.class);
    target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", AutoLinkTextView.class);
    // The quoted string describes the click binding for the same error message; the view stays
    // untyped because only setOnClickListener is needed.
    view = Utils.findRequiredView(source, R.id.weekOfferCardView, "method 'onClick'");
    weekOfferView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap on an offer card is dropped before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // All four listeners call the same onClick, which must tell the cards and the close area apart
    // by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.monthOfferCardView, "method 'onClick'");
    monthOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yearOfferCardView, "method 'onClick'");
    yearOfferView = view;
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
  }

  @Override
  public void unbind() {
    SubscriptionActivity target = this.target;
    // Clearing sets target to null, so a second unbind call fails here rather than touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvOldStart = null;
    target.tvBasic = null;
    target.tvOldBasic = null;
    target.tvPremium = null;
    target.tvOldPremium = null;
    target.tvPremiumPerWeek = null;
    target.tvBasicPerWeek = null;
    target.progressBar = null;
    target.subActivityLayout = null;
    target.tvAutomaticPay = null;

    // Listeners are removed before the references are dropped so the views no longer hold the
    // anonymous classes, which capture the activity.
    weekOfferView.setOnClickListener(null);
    weekOfferView = null;
    monthOfferView.setOnClickListener(null);
    monthOfferView = null;
    yearOfferView.setOnClickListener(null);
    yearOfferView = null;
    closeAreaView.setOnClickListener(null);
    closeAreaView = null;
  }
}
