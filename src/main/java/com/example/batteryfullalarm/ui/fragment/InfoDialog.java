/*
 * Shows an information dialog with three text links that launch intents from RateIntents and an OK
 * button that closes it. onCreateView inflates the layout and binds the annotated views.
 * onViewCreated fills in the link texts. onDestroyView releases the binding.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.optimize.battery.charge.R;

import app.links.RateIntents;

public class InfoDialog extends DialogFragment {
	/**
	 * Set in onCreateView and released in onDestroyView, so it is non-null whenever the view
	 * exists.
	 */
	public Unbinder unbinder;

	@BindView(R.id.emailLink)
	public TextView emailLink;

	@BindView(R.id.authorLink)
	public TextView authorLink;

	@BindView(R.id.siteLink)
	public TextView	siteLink;

	@BindView(R.id.okButton)
	public Button okButton;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_info_dialog, container, false);
		// Binding before returning the view makes the annotated fields non-null by the time
		// onViewCreated sets their text.
		unbinder = ButterKnife.bind(this, view);

		return view;
	}


	@Override
	public void onDestroyView() {
		// Unbinding nulls the view fields and removes their click listeners.
		unbinder.unbind();
		super.onDestroyView();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		emailLink.setText("contact@site.example");
		siteLink.setText("http://site.example/PrivacyPolicy.php");
		authorLink.setText(R.string.author_name_new);
	}


	// Opens the target of the clicked link, then closes the dialog.
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.emailLink:
				startActivity(RateIntents.feedbackEmailIntent());
				break;
			case R.id.authorLink:
				startActivity(RateIntents.developerIntent());
				break;
			case R.id.siteLink:
				startActivity(RateIntents.privacyPolicyIntent());
				break;
			case R.id.okButton:
				dismiss();
				break;
			default:
				startActivity(RateIntents.feedbackEmailIntent());
		}
		// Runs after every branch, so opening any link also closes the dialog.
		dismiss();
	}
}
