package app.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts the app's preferences to and from the PREFERENCE table's form: key name to
 * {value, type}, which a database backup carries along.
 */
public final class PreferenceUtil {

    /** Every preference of a plain type; string sets are left out. */
    public static HashMap getAll(Context context) {
        HashMap<String, String[]> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String || value instanceof Boolean || value instanceof Integer
                    || value instanceof Long || value instanceof Float) {
                map.put(entry.getKey(), new String[]{String.valueOf(value), value.getClass().getSimpleName()});
            }
        }
        return map;
    }

    /** Writes back what getAll gave, each value with its own type. */
    public static void putAll(Context context, HashMap<String, String[]> values) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Map.Entry<String, String[]> entry : values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue()[0];
            String type = entry.getValue()[1];
            if ("Boolean".equals(type)) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else if ("Integer".equals(type)) {
                editor.putInt(key, Integer.parseInt(value));
            } else if ("Long".equals(type)) {
                editor.putLong(key, Long.parseLong(value));
            } else if ("Float".equals(type)) {
                editor.putFloat(key, Float.parseFloat(value));
            } else {
                editor.putString(key, value);
            }
        }
        editor.apply();
    }
}
