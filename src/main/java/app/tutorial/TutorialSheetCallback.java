package app.tutorial;

import android.view.View;

import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a reference to the tutorial activity; the sheet's state changes and slides need no handling.
 */
public class TutorialSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final TutorialActivity activity;

    public TutorialSheetCallback(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
