package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

/**
 * Base of the settings helpers (BpSettings, AppPreferences, PreferenceSettings,
 * MeasurementSlotManager): the app's default SharedPreferences and typed writes. Callers name
 * the preferences under four fields; all hold the same object.
 */
public class PreferenceBase {
    public final Context context;
    public final Resources resources;
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences sharedPrefs;

    public PreferenceBase(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferences = prefs;
        this.sharedPreferences = prefs;
        this.sharedPrefs = prefs;
    }

    public final void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public final void saveInt(int value, String key) {
        putInt(value, key);
    }

    public final void setInt(int value, String key) {
        putInt(value, key);
    }

    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final void saveString(String key, String value) {
        putString(key, value);
    }
}
