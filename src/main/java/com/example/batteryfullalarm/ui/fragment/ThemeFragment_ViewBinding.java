/*
 * Wires a ThemeFragment's views into its fields and routes clicks on both theme radio buttons to
 * onRadioButtonClicked. The constructor finds every view by id and keeps the two button views so
 * their listeners can be removed later. unbind clears the target reference, four of the fields and
 * those listeners, and throws on a second call.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

public class ThemeFragment_ViewBinding implements Unbinder {
	public ThemeFragment target;

	/**
	 * The button views are held here so unbind can detach their listeners after the target's
	 * fields are nulled.
	 */
	public View proThemeBtnView;
	public View standardThemeBtnView;

	public ThemeFragment_ViewBinding(final ThemeFragment target, View source) {
		this.target = target;

		View view;
		target.getProVersionBtn = Utils.findRequiredViewAsType(source, R.id.getProVersionBtn, "field 'getProVersionBtn'", Button.class);
		target.getProLayout = Utils.findRequiredView(source, R.id.getProLayout, "field 'getProLayout'");
		// One lookup serves both the field and the click listener, so the error text names both.
		view = Utils.findRequiredView(source, R.id.proThemeBtn, "field 'proThemeBtn' and method 'onRadioButtonClicked'");
		target.proThemeBtn = Utils.castView(view, R.id.proThemeBtn, "field 'proThemeBtn'", AppCompatRadioButton.class);
		proThemeBtnView = view;
		// Butter Knife's debouncing listener drops a click that arrives right after another before
		// it forwards the click to doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRadioButtonClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.standardThemeBtn, "field 'standardThemeBtn' and method 'onRadioButtonClicked'");
		target.standardThemeBtn = Utils.castView(view, R.id.standardThemeBtn, "field 'standardThemeBtn'", AppCompatRadioButton.class);
		standardThemeBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRadioButtonClicked(v);
			}
		});
		target.defaultThemeTxtView = Utils.findRequiredViewAsType(source, R.id.defaultThemeTxtView, "field 'defaultThemeTxtView'", TextView.class);
		target.proThemeTxtView = Utils.findRequiredViewAsType(source, R.id.proThemeTxtView, "field 'proThemeTxtView'", TextView.class);
		target.availableText = Utils.findRequiredViewAsType(source, R.id.availableText, "field 'availableText'", TextView.class);
		target.themeLayout = Utils.findRequiredViewAsType(source, R.id.themeLayout, "field 'themeLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		ThemeFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The target is nulled first so a repeated unbind hits the check above and throws.
		this.target = null;

		target.getProVersionBtn = null;
		target.getProLayout = null;
		target.proThemeBtn = null;
		target.standardThemeBtn = null;

		// Detaching the listeners stops them from forwarding clicks to the fragment after
		// unbinding.
		proThemeBtnView.setOnClickListener(null);
		proThemeBtnView = null;
		standardThemeBtnView.setOnClickListener(null);
		standardThemeBtnView = null;
	}
}
