/*
 * Application subclass that, in onCreate, publishes itself, the application context, a main-thread
 * Handler and an AppPreferences object through static fields. Other code reaches them through
 * getInstance(), getPreferences() or getSettings(), and all of these are null until onCreate has
 * run. onCreate copies the saved purchase flags, offer state and tutorial state from the default
 * shared preferences into AppPreferences, and the rate-us and offer counters into fields of this
 * instance. It then registers the listener that passes stored consent records on to ConsentBridge.
 */
package com.example.batteryfullalarm.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.consent.ConsentHolder;
import app.consent.ConsentPrefsListener;
import app.core.ConsentBridge;
import app.settings.AppPreferences;

public class App extends Application {
    public static App instance;
    public static Context appContext;
    public static Handler handler;
    /**
     * Starts at -1; onCreate does not change it.
     */
    public static int trialAbIndex = -1;
    public static AppPreferences preferences;

    public boolean firstLaunch;
    public long rateUsTime;
    public int rateUsTries;
    public int offerTries;

    public static App getInstance() {
        return instance;
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }

    /**
     * The same settings object as getPreferences().
     */
    public static AppPreferences getSettings() {
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Bound to the main looper, so runnables posted through it run on the UI thread whichever
        // thread posts them.
        handler = new Handler(Looper.getMainLooper());

        // Every read below supplies a default for a missing key: false for flags, 0 for counts and
        // times, null for the push topic. A fresh install therefore starts with no purchase, no
        // offer shown and the tutorial unfinished.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = new AppPreferences();
        preferences.startBuy = prefs.getBoolean("START_BUY", false);
        preferences.basicBuy = prefs.getBoolean("BASIC_BUY", false);
        preferences.superBuy = prefs.getBoolean("SUPER_BUY", false);
        preferences.offerBuy = prefs.getBoolean("OFFER_BUY", false);
        preferences.offerShown = prefs.getBoolean("IS_OFFER_SHOW", false);
        preferences.offerShownFirstTime = prefs.getBoolean("IS_OFFER_SHOW_FOR_FIRST_TIME", false);
        preferences.superTrialBuy = prefs.getBoolean("SUPER_TRIAL_BUY", false);
        preferences.personalizeAd = prefs.getBoolean("PERSONALIZE_AD", false);
        preferences.persistent = prefs.getBoolean("PERSISTENT", false);
        preferences.offerShowCount = prefs.getInt("OFFER_SHOW_COUNT", 0);
        preferences.rateClicked = prefs.getBoolean("RATE_CLICKED", false);
        preferences.updatePushTopic = prefs.getString("UPDATE_PUSH_TOPIC", null);
        preferences.timeOfferShown = prefs.getLong("TIME_OFFER_SHOWN", 0L);
        preferences.tutorialFinished = prefs.getBoolean("IS_TUTORIAL_FINISH", false);
        // adFree is read from the key TRIAL_BEFORE_TUTORIAL, not from a key named after the field.
        preferences.adFree = prefs.getBoolean("TRIAL_BEFORE_TUTORIAL", false);

        // True until the tutorial-finished flag has been saved; on a fresh install it is true.
        firstLaunch = !preferences.tutorialFinished;
        // The rate-us time and the two try counters are kept on this App instance, not on
        // AppPreferences.
        rateUsTime = prefs.getLong("TIME_RATE_US", 0L);
        rateUsTries = prefs.getInt("CURRENT_TRY_RATE_US", 0);
        offerTries = prefs.getInt("CURRENT_TRY_OFFER", 0);

        // The consent manager stores its record in the default preferences; a valid one reaches
        // ConsentBridge. The listener is kept in a static field, as the preferences hold it weakly.
        ConsentHolder.prefsListener = new ConsentPrefsListener(new ConsentHolder(), new ConsentBridge.ConsentListener());
        prefs.registerOnSharedPreferenceChangeListener(ConsentHolder.prefsListener);
    }
}
