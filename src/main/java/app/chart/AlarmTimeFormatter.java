/*
 * Formats alarm times for display using the user's saved date pattern and their 12- or 24-hour
 * choice.
 */
package app.chart;

import app.calendar.DateMath;
import com.dormevo.ui.util.ToolbarInsetsListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import app.calendar.DateFormatter;
import app.util.AppUtil;

import com.dormevo.lite.renbebex.R;

import java.text.SimpleDateFormat;

public final class AlarmTimeFormatter {
    public final String dateFormat;
    public final Resources resources;
    public final String timeFormat;

    /**
     * Preferences are read once here, so a later change to the date or time format is only seen by
     * a new instance.
     */
    public AlarmTimeFormatter(Context context) {
        this.resources = context.getResources();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String savedFormat = defaultSharedPreferences.getString("prefDateFormat", "yyyy-MM-dd");
        this.timeFormat = defaultSharedPreferences.getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";
        this.dateFormat = AppUtil.findDateFormat(this.resources, savedFormat);
    }

    /**
     * A time today becomes hintTodayAlarm filled with the time alone, e.g. 7:30 AM with the
     * 12-hour setting. Any other day is formatted with the date pattern, a space and the time
     * pattern, e.g. yyyy-MM-dd h:mm a if findDateFormat returns the default.
     */
    public final String formatAlarmTime(long time) {
        String formatted;
        if (DateMath.isToday(time)) {
            formatted = String.format(this.resources.getString(R.string.hintTodayAlarm), DateFormatter.formatTimestamp(time, this.timeFormat));
        } else {
            formatted = new SimpleDateFormat(ToolbarInsetsListener.join(this.dateFormat, " ", this.timeFormat)).format(Long.valueOf(time));
        }
        return formatted;
    }
}
