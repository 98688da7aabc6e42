package app.renbebex.listeners;

import com.dormevo.renbebex.ReminderHomeActivity;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;

import app.task.TaskRunner;
import app.data.ReminderProcessor;

/**
 * Loads the next reminder and posts its alarm time and title to the UI thread.
 */
public final class ReminderHomeLoader implements Runnable {
    public final ReminderHomeActivity activity;

    public ReminderHomeLoader(
            ReminderHomeActivity a
    ) {
        activity = a;
    }

    /**
     * Loads the reminder synchronously through TaskRunner.run and then hands the texts to the UI
     * thread. Views are touched only in NextReminderUpdater.
     */
    @Override
    public void run() {
        final ReminderHomeActivity a = activity;
        ReminderProcessor loadTask = new ReminderProcessor(a.reminderRepo);
        Reminder reminder = (Reminder) TaskRunner.run(loadTask);
        a.nextReminder = reminder;
        String s;
        String title;
        // With no upcoming reminder, the time shows "--:--" and the title shows the no-upcoming
        // string.
        if (reminder != null) {
            s = a.progressCalculator.formatAlarmTime(reminder.getNextAlarm());
            title = a.nextReminder.getTitle();
        } else {
            title = a.getString(R.string.reminderNoUpcoming);
            s = "--:--";
        }

        NextReminderUpdater u = new NextReminderUpdater(a, s, title);
        a.runOnUiThread(u);
    }
}
