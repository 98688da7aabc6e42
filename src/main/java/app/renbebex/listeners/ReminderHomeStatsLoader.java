package app.renbebex.listeners;

import app.calendar.DateFormatter;
import com.dormevo.renbebex.ReminderHomeActivity;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculate completed items from the list of ReminderLog.
 * Calculate the total items from the list of ReminderLog + filtered upcoming Reminder
 */
public final class ReminderHomeStatsLoader implements Runnable {
    public final ReminderHomeActivity activity;

    public ReminderHomeStatsLoader(
            ReminderHomeActivity a
    ) {
        activity = a;
    }

    @Override
    public void run() {
        final ReminderHomeActivity a = activity;
        /*
        Log all reminders for today
                */
        String whereClause = " scheduleTime>='"
                + a.todayDate
                + "' and scheduleTime<='"
                + a.todayDate
                + " 23:59:59' ";
        // Compares scheduleTime as strings, from todayDate through todayDate + " 23:59:59".
        // todayDate must therefore be in the stored yyyy-MM-dd form, which matches the format used
        // below.
        List<ReminderLog> to_be_taken2 = a.logRepo.queryLogs(whereClause, "scheduleTime desc");

        /*
        List all filtered reminders for today
                */
        ArrayList<Reminder> to_be_taken1 = a.reminderRepo.store.queryReminders(null);
        ArrayList<Reminder> filteredRemList = new ArrayList<Reminder>();
        // A reminder counts for today only when its next alarm, formatted as yyyy-MM-dd, equals
        // todayDate.
        for (Reminder r : to_be_taken1) {
            String next = DateFormatter.formatMillis(r.getNextAlarm(), "yyyy-MM-dd");
            if (a.todayDate.equals(next)) {
                filteredRemList.add(r);
            }
        }

        // A log with status 1 counts as completed
        int completed = 0;
        for (ReminderLog log : to_be_taken2) {
            if (log.getStatus() == ReminderLog.STATUS_COMPLETED) {
                completed++;
            }
        }
        // Every log of today counts toward total, whatever its status. For example, 3 logs (2 with
        // status 1) plus 2 upcoming reminders give 2 of 5.
        final int total = to_be_taken2.size() + filteredRemList.size();
        ReminderHomeUpdater u = new ReminderHomeUpdater(a, completed, total, to_be_taken2);
        a.runOnUiThread(u);
    }
}
