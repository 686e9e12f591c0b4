/*
 * Holds app-wide flags and counters in public fields and persists some of them to the default
 * SharedPreferences of App.appContext. saveAll writes the purchase, offer, ad-personalisation,
 * persistence, rate and push-topic fields in one batch. timeOfferShown and tutorialFinished are
 * written instead by their own setters, each of which updates the field and stores it under a
 * single key. App.appContext must be set before any of these methods run, and every write uses
 * apply.
 */
package app.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.batteryfullalarm.application.App;

public class AppPreferences {

    public SharedPreferences prefs;

    public boolean adFree;

    public int launchCount;
    //--------------------------------------------------------------------------------------------------

    public boolean tutorialFinished;
    //--------------------------------------------------------------------------------------------------

    public String updatePushTopic;
    public boolean offerShown;
    public boolean offerShownFirstTime;
    public long timeOfferShown;
    public int offerShowCount;
    public boolean rateClicked;
    public long lastShownTime;
    public int retryCount;
    public boolean startBuy, basicBuy, superBuy, offerBuy, superTrialBuy, personalizeAd, persistent;

    //--------------------------------------------------------------------------------------------------

    public void saveAll() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);
        SharedPreferences.Editor sEdit = defaultPrefs.edit();
        sEdit.putBoolean("START_BUY", startBuy);
        sEdit.putBoolean("BASIC_BUY", basicBuy);
        sEdit.putBoolean("SUPER_BUY", superBuy);
        sEdit.putBoolean("OFFER_BUY", offerBuy);
        sEdit.putBoolean("IS_OFFER_SHOW", offerShown);
        sEdit.putBoolean("IS_OFFER_SHOW_FOR_FIRST_TIME", offerShownFirstTime);
        sEdit.putBoolean("SUPER_TRIAL_BUY", superTrialBuy);
        sEdit.putBoolean("PERSONALIZE_AD", personalizeAd);
        sEdit.putBoolean("PERSISTENT", persistent);
        sEdit.putInt("OFFER_SHOW_COUNT", offerShowCount);
        sEdit.putBoolean("RATE_CLICKED", rateClicked);
        sEdit.putString("UPDATE_PUSH_TOPIC", updatePushTopic);
        // apply updates the in-memory preferences at once and returns before the disk write, so
        // all keys in this batch become visible together.
        sEdit.apply();
    }

    //--------------------------------------------------------------------------------------------------

    public void setTimeOfferShown(long timeOfferShown) {
        // The field is set first, so code reading it in this process sees the new time even while
        // the background write is pending.
        this.timeOfferShown = timeOfferShown;
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);
        SharedPreferences.Editor sEdit = defaultPrefs.edit();
        sEdit.putLong("TIME_OFFER_SHOWN", timeOfferShown);
        sEdit.apply();
    }

    public void setTutorialFinished(boolean tutorialFinished) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.appContext);
        SharedPreferences.Editor sEdit = defaultPrefs.edit();
        // Unlike the setter above, the editor is opened before the field changes, but the write
        // still goes through apply.
        this.tutorialFinished = tutorialFinished;
        sEdit.putBoolean("IS_TUTORIAL_FINISH", tutorialFinished);
        sEdit.apply();
    }

}
