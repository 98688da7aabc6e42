/*
 * Gives reminder tasks the cached reminder table and offers two lookups: one reminder by row id,
 * and all reminders whose enable column is 1. Both wrap any exception from the table query in an
 * unchecked RuntimeException.
 */
package app.data;

import android.content.Context;

import app.storage.dao.ReminderTable;
import app.storage.dao.TaskExecutor;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.ui.util.CalendarFormatHolder;

import java.util.ArrayList;

public final class ReminderDao extends CalendarFormatHolder {

    public final ReminderTable store;

    public ReminderDao(Context context) {
        super(context);
        TaskExecutor registry = (TaskExecutor) calendar;
        // The table is created once and shared
        if (registry.reminderTable == null) {
            registry.reminderTable = new ReminderTable(registry.getDatabase());
        }
        store = registry.reminderTable;
    }

    public final Reminder findById(long id) {
        try {
            ArrayList list = store.queryReminders("rowid=" + id);
            // When no row matches, the result is null; if several rows matched, only the first one
            // returned is used.
            if (list.isEmpty()) {
                return null;
            }
            return (Reminder) list.get(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final ArrayList findEnabled() {
        try {
            return store.queryReminders("enable=1");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
