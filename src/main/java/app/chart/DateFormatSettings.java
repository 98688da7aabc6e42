/*
 * Reads the time-format preference once at construction and exposes the matching pattern: "HH:mm"
 * when prefTimeFormat is true, otherwise "h:mm a".
 */
package app.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class DateFormatSettings {

    public final String timeFormat;

    public DateFormatSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String dateFormat = prefs.getString("prefDateFormat", "yyyy-MM-dd");
        boolean isEuropeTime = prefs.getBoolean("prefTimeFormat", false);

        this.timeFormat = isEuropeTime ? "HH:mm" : "h:mm a";
    }
}
