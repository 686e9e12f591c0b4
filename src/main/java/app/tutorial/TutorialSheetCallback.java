package app.tutorial;

import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a reference to the tutorial activity; no callback method is overridden here.
 */
public class TutorialSheetCallback extends BottomSheetBehavior.d_2 {
    public final TutorialActivity activity;

    public TutorialSheetCallback(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }
}
