/*
 * Writes one long preference through the given preferences' editor, saved asynchronously by
 * apply().
 */
package app.preference;

import android.content.SharedPreferences;

/** The app's preference write helper. */
public final class PreferenceWriter {

    public static void putLong(SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
