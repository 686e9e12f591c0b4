/*
 * Click handler holding the tutorial activity; each click calls its openMainAndFinish, exactly as
 * TutorialExitListener does.
 */
package app.tutorial;

import android.view.View;

import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;

public class TutorialFinishListener implements View.OnClickListener {
    public final TutorialActivity activity;

    public TutorialFinishListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openMainAndFinish();
    }
}
