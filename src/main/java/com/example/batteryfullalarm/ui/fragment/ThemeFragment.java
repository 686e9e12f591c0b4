/*
 * Lets the user choose between two app themes with a pair of radio buttons. The choice is stored
 * as an int under "is_dark_mode" in a private preferences file, and the app is relaunched so the
 * theme applies. onViewCreated binds the views through Butter Knife, shows or hides the upgrade
 * panel according to premium status, loads the saved choice into the buttons and wires the upgrade
 * button. onRadioButtonClicked writes through the preferences object that onViewCreated sets, so
 * it depends on that method having run. onDestroyView releases the bindings.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.batteryfullalarm.pro.SubscriptionActivity;
import com.optimize.battery.charge.R;

import app.ads.loader.AdConfig;

public class ThemeFragment extends Fragment {

    @BindView(R.id.defaultThemeTxtView)
    public TextView defaultThemeTxtView;
    @BindView(R.id.proThemeTxtView)
    public TextView proThemeTxtView;
    @BindView(R.id.getProVersionBtn)
    public Button getProVersionBtn;
    @BindView(R.id.themeLayout)
    public RelativeLayout themeLayout;
    @BindView(R.id.proThemeBtn)
    public AppCompatRadioButton proThemeBtn;
    @BindView(R.id.standardThemeBtn)
    public AppCompatRadioButton standardThemeBtn;
    @BindView(R.id.getProLayout)
    public View getProLayout;
    @BindView(R.id.availableText)
    public TextView availableText;
    /**
     * Saved theme read in onViewCreated: 1 selects the pro theme, and any other value selects the
     * standard one.
     */
    public int darkMode;
    public SharedPreferences preferences;
    /**
     * Returned by ButterKnife.bind in onViewCreated and released in onDestroyView.
     */
    public Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached here, and the bound fields stay null until onViewCreated
        // runs.
        return inflater.inflate(R.layout.fragment_theme, container, false);
    }

    @OnClick({R.id.proThemeBtn, R.id.standardThemeBtn})
    public void onRadioButtonClicked(View view) {
        // Non-premium users are sent to the billing flow, and the stored theme is left unchanged.
        if (!AdConfig.isPremium()) {
            AdConfig.launchBillingFlow(requireContext());
            return;
        }
        // Read after the click has toggled the button, so an uncheck saves nothing.
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.proThemeBtn:
                if (checked) {
                    // The other button is unchecked explicitly so only one option shows as
                    // selected.
                    standardThemeBtn.setChecked(false);
                    // The value is stored before the relaunch so the restarted screens can read
                    // it; apply updates the in-memory preferences at once.
                    preferences.edit().putInt("is_dark_mode", 1).apply();
                    requireActivity().setTheme(R.style.Theme_App_GreenTheme);
                    // Restarts at the app's launch activity with CLEAR_TOP and NEW_TASK so the new
                    // theme is picked up when the screens are created again.
                    Intent i = requireActivity().getPackageManager()
                            .getLaunchIntentForPackage(requireContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;
            case R.id.standardThemeBtn:
                if (checked) {
                    proThemeBtn.setChecked(false);
                    // Mirrors the pro branch, storing 0 and the blue theme.
                    preferences.edit().putInt("is_dark_mode", 0).apply();
                    requireActivity().setTheme(R.style.Theme_App_BlueTheme);
                    Intent i = requireActivity().getPackageManager()
                            .getLaunchIntentForPackage(requireContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before any bound field is used below.
        unbinder = ButterKnife.bind(this, view);
        if(AdConfig.isPremium()){
            getProLayout.setVisibility(View.GONE);
        } else {
            getProLayout.setVisibility(View.VISIBLE);
        }

        // Uses the same file and key that onRadioButtonClicked writes. For example, a stored 1
        // checks the pro button, while 0 or a missing key checks the standard one.
        preferences = requireActivity().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        darkMode = preferences.getInt("is_dark_mode", 0);
        if (darkMode == 1) {
            standardThemeBtn.setChecked(false);
            proThemeBtn.setChecked(true);
        } else {
            standardThemeBtn.setChecked(true);
            proThemeBtn.setChecked(false);
        }

        // This button opens SubscriptionActivity directly, unlike the radio buttons, which start
        // the billing flow.
        getProVersionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent upgradeActivity = new Intent(ThemeFragment.this.requireActivity(), SubscriptionActivity.class);
                ThemeFragment.this.startActivity(upgradeActivity);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Bindings are released before super so the fields no longer point at the destroyed view.
        unbinder.unbind();
        super.onDestroyView();
    }
}
