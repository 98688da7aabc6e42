/*
 * Typed getters over the preferences inherited from PreferenceBase, each with a fallback used when
 * its key is absent.
 */
package app.calendar;

import android.content.Context;

import app.util.PreferenceBase;

public final class PreferenceSettings extends PreferenceBase {

    public PreferenceSettings(Context context) {
        super(context);
    }

    public String getDateFormat() {
        return prefs.getString("prefDateFormat", "yyyy-MM-dd");
    }

    public String getTimeFormat() {
        boolean eu = prefs.getBoolean("prefTimeFormat", false);
        // A false or missing flag gives the 12-hour pattern, and true gives the 24-hour one.
        return !eu ? "h:mm a" : "HH:mm";
    }

    public int getFirstDayOfWeek() {
        String str = prefs.getString("prefFirstDayOfWeek", "1");
        // Stored as a string, so a non-numeric value throws NumberFormatException.
        return Integer.parseInt(str);
    }

    public int getTheme() {
        int theme = prefs.getInt("prefTheme", -1);
        // Values above 2 fall back to -1, while negatives other than -1 pass through.
        if (theme > 2)
            theme = -1;
        return theme;
    }

    /** The daily Drive backup time, "HH:mm". */
    public String getAutoBackupTime() {
        return prefs.getString("prefAutoBackupTime", "03:00");
    }

    public String getExportFolderUri() {
        return prefs.getString("prefExportFolderUri", null);
    }

}
