/*
 * Shows a rating dialog. onCreateView inflates the layout and binds its views through ButterKnife,
 * and onDestroyView releases that binding, so the two run as a pair on the same view. Taps on the
 * cancel icon, the later row and the rate row all reach onClick. onClick either dismisses the
 * dialog, or records that rate was chosen and opens a store or feedback intent depending on the
 * stars given.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.batteryfullalarm.application.App;
import com.optimize.battery.charge.R;

import app.links.RateIntents;

public class RateDialog extends DialogFragment {

    @BindView(R.id.ratingBar)
    public RatingBar ratingBar;
    @BindView(R.id.rateUsTxtView)
    public TextView rateUsTxView;
    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the bound fields and click listeners while the view is
        // being torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame. It is set in onResume, when the dialog's window exists.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLater:
            case R.id.ivCancel:
                dismiss();
                break;
            case R.id.llRate:
                // The flag is kept both on the in-memory preferences object and under RATE_CLICKED
                // in the default shared preferences; apply writes asynchronously.
                App.getPreferences().rateClicked = true;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("RATE_CLICKED", true);
                editor.apply();
                // Four stars or more open the rating intent; for example a rating of 3.5 falls
                // through to the feedback email instead.
                if (ratingBar.getRating() >= 4f) {
                    startActivity(RateIntents.rateAppIntent());
                } else {
                    startActivity(RateIntents.feedbackEmailIntent());
                }
                dismiss();
                break;
        }
    }


}
