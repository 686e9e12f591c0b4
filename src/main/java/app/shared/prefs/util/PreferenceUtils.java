package app.shared.prefs.util;

import androidx.fragment.app.Fragment;

/**
 * Preference writes made on behalf of a fragment.
 */
public final class PreferenceUtils {

    /**
     * Saves value under key in the preferences file opened with mode through the fragment's
     * activity.
     */
    public static void putBoolean(Fragment fragment, String file, int mode, String key, boolean value) {
        fragment.requireActivity().getSharedPreferences(file, mode).edit().putBoolean(key, value).apply();
    }
}
