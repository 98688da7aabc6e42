/*
 * Gives reminder log tasks the cached log table and runs queries on it by wrapping a
 * ReminderLogQueryTask in TaskRunner.run.
 */
package app.data;

import android.content.Context;

import app.task.TaskRunner;
import app.storage.dao.ReminderLogTable;
import app.storage.dao.TaskExecutor;

import com.dormevo.renbebex.bean.ReminderLog;
import com.dormevo.ui.util.CalendarFormatHolder;

import java.util.List;

public final class ReminderLogDao extends CalendarFormatHolder {

    public final ReminderLogTable store;

    public ReminderLogDao(Context context) {
        super(context);
        TaskExecutor registry = (TaskExecutor) calendar;
        // The table is created once and shared
        if (registry.reminderLogTable == null) {
            registry.reminderLogTable = new ReminderLogTable(registry.getDatabase());
        }
        store = registry.reminderLogTable;
    }

    /**
     * Selection and orderBy go to the query task as raw SQL fragments. The result is cast to a
     * list of logs and is empty, not null, when nothing matches.
     */
    public final List<ReminderLog> queryLogs(String selection, String orderBy) {
        return (List<ReminderLog>)TaskRunner.run(new ReminderLogQueryTask(this, selection, orderBy));
    }
}
