/*
 * Connects InfoDialog's four annotated views to the dialog. The constructor finds each view by id,
 * stores it in the dialog's field, and gives it a debouncing click listener that forwards to
 * InfoDialog.onClick. It also keeps its own reference to each view, so unbind can later detach the
 * listeners and clear the dialog's fields.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

public class InfoDialog_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; a null value marks the binding as already cleared.
	 */
	public InfoDialog target;

	public View emailLinkView;
	public View authorLinkView;
	public View siteLinkView;
	public View okButtonView;

	public InfoDialog_ViewBinding(final InfoDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws, using the given description, if the layout lacks this id.
		// castView then checks the view's type before the view is stored.
		view = Utils.findRequiredView(source, R.id.emailLink, "field 'emailLink' and method 'onClick'");
		target.emailLink = Utils.castView(view, R.id.emailLink, "field 'emailLink'", TextView.class);
		emailLinkView = view;
		// The debouncing listener drops clicks that arrive in quick succession, so a double tap
		// does not start the same intent twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.authorLink, "field 'authorLink' and method 'onClick'");
		target.authorLink = Utils.castView(view, R.id.authorLink, "field 'authorLink'", TextView.class);
		authorLinkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.siteLink, "field 'siteLink' and method 'onClick'");
		target.siteLink = Utils.castView(view, R.id.siteLink, "field 'siteLink'", TextView.class);
		siteLinkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onClick'");
		target.okButton = Utils.castView(view, R.id.okButton, "field 'okButton'", Button.class);
		okButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});}

	@Override
	public void unbind() {
		InfoDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any second call fail at the check above.
		this.target = null;

		target.emailLink = null;
		target.authorLink = null;
		target.siteLink = null;
		target.okButton = null;

		// Removing the listeners stops the views from holding callbacks that reference the dialog.
		emailLinkView.setOnClickListener(null);
		emailLinkView = null;
		authorLinkView.setOnClickListener(null);
		authorLinkView = null;
		siteLinkView.setOnClickListener(null);
		siteLinkView = null;
		okButtonView.setOnClickListener(null);
		okButtonView = null;
	}
}
