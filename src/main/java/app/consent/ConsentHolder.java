/*
 * Holds a static preference listener slot and an empty ConsentCallback marker interface.
 */
package app.consent;

import android.content.SharedPreferences;

public class ConsentHolder {
    public static SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public interface ConsentCallback {

    }
}
