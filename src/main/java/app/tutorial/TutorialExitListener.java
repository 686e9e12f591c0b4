/*
 * Click handler that only calls openMainAndFinish on the tutorial activity it was built with,
 * whatever view was clicked.
 */
package app.tutorial;

import android.view.View;

import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;

public class TutorialExitListener implements View.OnClickListener {
    public final TutorialActivity activity;

    public TutorialExitListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openMainAndFinish();
    }
}
