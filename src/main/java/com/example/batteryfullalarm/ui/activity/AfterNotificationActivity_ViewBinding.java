/*
 * Binds three views by id from a source view into the activity's public fields, throwing if any is
 * missing or of the wrong type; unbind clears those fields once.
 */
package com.example.batteryfullalarm.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

/**
 * AfterNotificationActivity's ViewBinding
 */
public class AfterNotificationActivity_ViewBinding implements Unbinder {
  public AfterNotificationActivity target;

  public AfterNotificationActivity_ViewBinding(AfterNotificationActivity target, View source) {
    this.target = target;

    target.percentTxtView = Utils.findRequiredViewAsType(source, R.id.percentageText, "field 'percentTxtView'", TextView.class);
    target.doubleTapTxtView = Utils.findRequiredViewAsType(source, R.id.doubleTapTxtView, "field 'doubleTapTxtView'", TextView.class);
    target.afterNotificationActivity = Utils.findRequiredViewAsType(source, R.id.afterNotificationActivity, "field 'afterNotificationActivity'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AfterNotificationActivity target = this.target;
    // A second unbind throws because the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.percentTxtView = null;
    target.doubleTapTxtView = null;
    target.afterNotificationActivity = null;
  }
}
