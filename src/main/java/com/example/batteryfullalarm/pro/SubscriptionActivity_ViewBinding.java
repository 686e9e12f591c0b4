package com.example.batteryfullalarm.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.optimize.battery.charge.R;

import io.github.armcha.autolink.AutoLinkTextView;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  public SubscriptionActivity target;

  public View weekOfferView;

  public View monthOfferView;

  public View yearOfferView;

  public View closeAreaView;

  public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
    this.target = target;

    View view;
    target.tvStart = c_2.c(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvOldStart = c_2.c(source, R.id.tvOldStart, "field 'tvOldStart'", TextView.class);
    target.tvBasic = c_2.c(source, R.id.tvBasic, "field 'tvBasic'", TextView.class);
    target.tvOldBasic = c_2.c(source, R.id.tvOldBasic, "field 'tvOldBasic'", TextView.class);
    target.tvPremium = c_2.c(source, R.id.tvPremium, "field 'tvPremium'", TextView.class);
    target.tvOldPremium = c_2.c(source, R.id.tvOldPremium, "field 'tvOldPremium'", TextView.class);
    target.tvPremiumPerWeek = c_2.c(source, R.id.tvPremiumPerWeek, "field 'tvPremiumPerWeek'", TextView.class);
    target.tvBasicPerWeek = c_2.c(source, R.id.tvBasicPerWeek, "field 'tvBasicPerWeek'", TextView.class);
    target.progressBar = c_2.c(source, com.smaato.sdk.R.id.progressBar, "field 'progressBar'", FrameLayout.class);
    target.subActivityLayout = c_2.c(source, R.id.subActivityLayout, "field 'subActivityLayout'", ConstraintLayout.class);
    target.tvAutomaticPay = c_2.c(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", AutoLinkTextView.class);
    view = c_2.b(source, R.id.weekOfferCardView, "method 'onClick'");
    weekOfferView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.b(source, R.id.monthOfferCardView, "method 'onClick'");
    monthOfferView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.b(source, R.id.yearOfferCardView, "method 'onClick'");
    yearOfferView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.b(source, R.id.closeArea, "method 'onClick'");
    closeAreaView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionActivity target = this.target;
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
