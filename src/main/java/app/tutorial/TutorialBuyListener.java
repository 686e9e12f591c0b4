/*
 * Buy-button handler for the tutorial screen; it reads productDetails, bottomSheet,
 * billingPresenter and trialConfig from the activity it holds.
 */
package app.tutorial;

import android.view.View;

import com.example.batteryfullalarm.ui.tutorial.TutorialActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class TutorialBuyListener implements View.OnClickListener {
    public final TutorialActivity activity;

    public TutorialBuyListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        // Start the purchase when product details are loaded, otherwise leave the tutorial
        if (this.activity.productDetails != null) {
            // The sheet is hidden before billing starts, and the buy-click event is recorded only
            // after launchBillingFlow returns.
            this.activity.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            this.activity.billingPresenter.launchBillingFlow(this.activity.productDetails, this.activity);
            this.activity.trialConfig.clickBuyEvent();
            return;
        }
        this.activity.openMainAndFinish();
    }
}
