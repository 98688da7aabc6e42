package app.adapter;

/**
 * Holds the screen that a reminder row opens the reminder log from (ReminderHomeActivity), set as
 * the reminder adapter's listener.
 */
public final class ReminderRowHost {
    public final Object activity;

    public ReminderRowHost(Object activity) {
        this.activity = activity;
    }
}
