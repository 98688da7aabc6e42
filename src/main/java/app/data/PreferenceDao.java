/*
 * Provides preference tasks with the preference table, which the shared registry creates on first
 * use and then hands to every later dao.
 */
package app.data;

import android.content.Context;

import app.storage.dao.PreferenceTable;
import app.storage.dao.TaskExecutor;

import com.dormevo.ui.util.CalendarFormatHolder;

public final class PreferenceDao extends CalendarFormatHolder {

    public final PreferenceTable store;

    public PreferenceDao(Context context) {
        super(context);
        TaskExecutor registry = (TaskExecutor) calendar;
        // The table is created once and shared
        if (registry.preferenceTable == null) {
            registry.preferenceTable = new PreferenceTable(registry.getDatabase());
        }
        store = registry.preferenceTable;
    }
}
