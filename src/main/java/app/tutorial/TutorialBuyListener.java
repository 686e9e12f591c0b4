package app.tutorial;

import android.view.View;

import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;

public class TutorialNextListener implements View.OnClickListener {
    public final TutorialActivity activity;

    public TutorialNextListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        // Start the purchase when product details are loaded, otherwise leave the tutorial
        if (this.activity.productDetails != null) {
            this.activity.bottomSheet.setState(5);
            this.activity.billingPresenter.launchBillingFlow(this.activity.productDetails, this.activity);
            // Runs only after the purchase flow has been launched, never on the path without
            // product details.
            this.activity.trialConfig.clickBuyEvent();
            // Returning here keeps the tutorial open while the purchase flow runs instead of
            // leaving it.
            return;
        }
        this.activity.openMainAndFinish();
    }
}
