package app.renbebex.listeners;

import com.dormevo.renbebex.ReminderHomeActivity;

/**
 * Shows the next reminder's time and title on the reminder home card; runs on the UI thread.
 */
public final class NextReminderUpdater implements Runnable {
    public final ReminderHomeActivity activity;
    public final String time;
    public final String title;

    public NextReminderUpdater(ReminderHomeActivity activity, String time, String title) {
        this.activity = activity;
        this.time = time;
        this.title = title;
    }

    @Override
    public void run() {
        activity.nextReminderTimeView.setText(time);
        activity.nextReminderTitleView.setText(title);
    }
}
