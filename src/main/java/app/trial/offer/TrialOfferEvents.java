/*
 * Maps a (group, step) pair to analytics event names for a trial offer screen. The constructor
 * resolves a subscription key once and stores it in trialKey. The four event methods instead
 * rebuild their name from the two final fields on every call, pass it to EventLogger.logEvent, and
 * return the same string. In each name the digit is step plus one and the suffix comes from the
 * group, so group 1 with step 2 gives "trial_offer_screen_open_3_after". Nothing needs calling in
 * any set order after construction, but each call logs again.
 */
package app.trial.offer;

import app.analytics.events.EventLogger;

// Event names for the trial offer screen; group 0 yields the "_before" names, group 1 the "_after" ones.
public class TrialOfferEvents {
    /**
     * Zero-based position that picks the digit in every name; the event methods match 0 through 7,
     * while the constructor's key table matches only 0 through 4.
     */
    public final int step;
    /**
     * Selects the name family: 0 for the "_before" names, 1 for the "_after" names; any other
     * value matches no case anywhere in the class.
     */
    public final int group;

    /**
     * Set only by the constructor and left null when group is neither 0 nor 1; it is public and
     * not final, so other code can overwrite it after construction without changing step or group.
     */
    public String trialKey;

    /**
     * Arguments come group first, then step, the reverse of the field order above, so swapping
     * them at a call site would compile and quietly pick the wrong names.
     */
    public TrialOfferEvents(int group, int step) {
        this.step = step;
        this.group = group;

        // An unmatched group skips both inner switches and leaves trialKey null, since the outer
        // switch has no default branch.
        switch (group) {
            case 0:
                switch (step) {
                    // Step n maps to digit n + 1, so step 0 gives "subscribe_year_trial_1_before"
                    // and step 4 gives "subscribe_year_trial_5_before".
                    case 0:
                        trialKey = "subscribe_year_trial_1_before";
                        break;
                    case 1:
                        trialKey = "subscribe_year_trial_2_before";
                        break;
                    case 2:
                        trialKey = "subscribe_year_trial_3_before";
                        break;
                    case 3:
                        trialKey = "subscribe_year_trial_4_before";
                        break;
                    case 4:
                        trialKey = "subscribe_year_trial_5_before";
                        break;
                    // Steps 5 to 7 are valid for the event methods but land here, as do negative
                    // steps. For group 0 the key falls back to the bare name with neither digit
                    // nor suffix.
                    default:
                        trialKey = "subscribe_year_trial";
                        break;
                }
                break;
            case 1:
                switch (step) {
                    case 0:
                        trialKey = "subscribe_year_trial_1_after";
                        break;
                    case 1:
                        trialKey = "subscribe_year_trial_2_after";
                        break;
                    case 2:
                        trialKey = "subscribe_year_trial_3_after";
                        break;
                    case 3:
                        trialKey = "subscribe_year_trial_4_after";
                        break;
                    case 4:
                        trialKey = "subscribe_year_trial_5_after";
                        break;
                    // Unlike group 0, the group 1 fallback reuses the step 0 key, so step 6 in
                    // group 1 yields "subscribe_year_trial_1_after" while its open event is
                    // "trial_offer_screen_open_7_after".
                    default:
                        trialKey = "subscribe_year_trial_1_after";
                        break;
                }
                break;
        }
    }

    /**
     * Logs and returns the screen open name for this group and step, covering steps 0 through 7.
     * For example, group 0 with step 7 logs and returns "trial_offer_screen_open_8_before". Each
     * call sends a new log entry, so a caller that invokes it twice for one screen display records
     * two events.
     */
    public String openEvent() {
        switch (group) {
            case 0:
                switch (step) {
                    case 0:
                        // Logging happens before the return, so the caller gets the name only
                        // after the same string has been sent to EventLogger.
                        EventLogger.logEvent("trial_offer_screen_open_1_before");
                        return "trial_offer_screen_open_1_before";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_open_2_before");
                        return "trial_offer_screen_open_2_before";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_open_3_before");
                        return "trial_offer_screen_open_3_before";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_open_4_before");
                        return "trial_offer_screen_open_4_before";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_open_5_before");
                        return "trial_offer_screen_open_5_before";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_open_6_before");
                        return "trial_offer_screen_open_6_before";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_open_7_before");
                        return "trial_offer_screen_open_7_before";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_open_8_before");
                        return "trial_offer_screen_open_8_before";
                }
                // Reached when the step is outside 0 through 7 for group 0. No case returned, so
                // control drops to the null return without any log call.
                break;
            case 1:
                switch (step) {
                    case 0:
                        EventLogger.logEvent("trial_offer_screen_open_1_after");
                        return "trial_offer_screen_open_1_after";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_open_2_after");
                        return "trial_offer_screen_open_2_after";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_open_3_after");
                        return "trial_offer_screen_open_3_after";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_open_4_after");
                        return "trial_offer_screen_open_4_after";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_open_5_after");
                        return "trial_offer_screen_open_5_after";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_open_6_after");
                        return "trial_offer_screen_open_6_after";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_open_7_after");
                        return "trial_offer_screen_open_7_after";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_open_8_after");
                        return "trial_offer_screen_open_8_after";
                }
                break;
        }
        // Shared fallthrough for an unknown group or an unmatched step. Callers must handle null
        // because no event was logged in this case.
        return null;
    }

    /**
     * Same lookup as openEvent, with "close" in place of "open". It has the same eight steps per
     * group and the same null result outside them; group 1 with step 0 logs
     * "trial_offer_screen_close_1_after".
     */
    public String closeEvent() {
        switch (group) {
            case 0:
                switch (step) {
                    case 0:
                        EventLogger.logEvent("trial_offer_screen_close_1_before");
                        return "trial_offer_screen_close_1_before";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_close_2_before");
                        return "trial_offer_screen_close_2_before";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_close_3_before");
                        return "trial_offer_screen_close_3_before";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_close_4_before");
                        return "trial_offer_screen_close_4_before";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_close_5_before");
                        return "trial_offer_screen_close_5_before";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_close_6_before");
                        return "trial_offer_screen_close_6_before";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_close_7_before");
                        return "trial_offer_screen_close_7_before";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_close_8_before");
                        return "trial_offer_screen_close_8_before";
                }
                break;
            case 1:
                switch (step) {
                    case 0:
                        EventLogger.logEvent("trial_offer_screen_close_1_after");
                        return "trial_offer_screen_close_1_after";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_close_2_after");
                        return "trial_offer_screen_close_2_after";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_close_3_after");
                        return "trial_offer_screen_close_3_after";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_close_4_after");
                        return "trial_offer_screen_close_4_after";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_close_5_after");
                        return "trial_offer_screen_close_5_after";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_close_6_after");
                        return "trial_offer_screen_close_6_after";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_close_7_after");
                        return "trial_offer_screen_close_7_after";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_close_8_after");
                        return "trial_offer_screen_close_8_after";
                }
                break;
        }
        // Null here means neither the group nor the step matched any case, so no close event was
        // sent.
        return null;
    }

    /**
     * Same lookup as openEvent, with "success_buy" in the name, and it also covers steps 0 through
     * 7. Since trialKey has distinct values only for steps 0 through 4, a step of 5 here logs
     * "trial_offer_screen_success_buy_6_before" while the key for group 0 is the undigited
     * fallback.
     */
    public String successBuyEvent() {
        switch (group) {
            case 0:
                switch (step) {
                    case 0:
                        EventLogger.logEvent("trial_offer_screen_success_buy_1_before");
                        return "trial_offer_screen_success_buy_1_before";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_success_buy_2_before");
                        return "trial_offer_screen_success_buy_2_before";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_success_buy_3_before");
                        return "trial_offer_screen_success_buy_3_before";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_success_buy_4_before");
                        return "trial_offer_screen_success_buy_4_before";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_success_buy_5_before");
                        return "trial_offer_screen_success_buy_5_before";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_success_buy_6_before");
                        return "trial_offer_screen_success_buy_6_before";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_success_buy_7_before");
                        return "trial_offer_screen_success_buy_7_before";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_success_buy_8_before");
                        return "trial_offer_screen_success_buy_8_before";
                }
                break;
            case 1:
                switch (step) {
                    case 0:
                        EventLogger.logEvent("trial_offer_screen_success_buy_1_after");
                        return "trial_offer_screen_success_buy_1_after";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_success_buy_2_after");
                        return "trial_offer_screen_success_buy_2_after";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_success_buy_3_after");
                        return "trial_offer_screen_success_buy_3_after";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_success_buy_4_after");
                        return "trial_offer_screen_success_buy_4_after";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_success_buy_5_after");
                        return "trial_offer_screen_success_buy_5_after";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_success_buy_6_after");
                        return "trial_offer_screen_success_buy_6_after";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_success_buy_7_after");
                        return "trial_offer_screen_success_buy_7_after";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_success_buy_8_after");
                        return "trial_offer_screen_success_buy_8_after";
                }
                break;
        }
        // Null return with no log call for any group other than 0 or 1, or any step outside 0
        // through 7.
        return null;
    }

    /**
     * Same lookup as openEvent, with "clickbuy" written as one word in the name, unlike
     * "success_buy" above. Group 1 with step 3 logs and returns
     * "trial_offer_screen_clickbuy_4_after".
     */
    public String clickBuyEvent() {
        switch (group) {
            case 0:
                switch (step) {
                    case 0:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_1_before");
                        return "trial_offer_screen_clickbuy_1_before";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_2_before");
                        return "trial_offer_screen_clickbuy_2_before";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_3_before");
                        return "trial_offer_screen_clickbuy_3_before";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_4_before");
                        return "trial_offer_screen_clickbuy_4_before";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_5_before");
                        return "trial_offer_screen_clickbuy_5_before";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_6_before");
                        return "trial_offer_screen_clickbuy_6_before";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_7_before");
                        return "trial_offer_screen_clickbuy_7_before";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_8_before");
                        return "trial_offer_screen_clickbuy_8_before";
                }
                break;
            case 1:
                switch (step) {
                    case 0:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_1_after");
                        return "trial_offer_screen_clickbuy_1_after";
                    case 1:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_2_after");
                        return "trial_offer_screen_clickbuy_2_after";
                    case 2:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_3_after");
                        return "trial_offer_screen_clickbuy_3_after";
                    case 3:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_4_after");
                        return "trial_offer_screen_clickbuy_4_after";
                    case 4:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_5_after");
                        return "trial_offer_screen_clickbuy_5_after";
                    case 5:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_6_after");
                        return "trial_offer_screen_clickbuy_6_after";
                    case 6:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_7_after");
                        return "trial_offer_screen_clickbuy_7_after";
                    case 7:
                        EventLogger.logEvent("trial_offer_screen_clickbuy_8_after");
                        return "trial_offer_screen_clickbuy_8_after";
                }
                break;
        }
        // Reached only when neither the group nor the step matched, so the click is not logged and
        // the caller gets null.
        return null;
    }
}
