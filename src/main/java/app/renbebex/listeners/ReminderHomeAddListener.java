/*
 * Opens the reminder add screen with null in place of a reminder, so the form starts empty for a
 * new entry.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.ReminderHomeActivity;

import intents.IntentLauncher;

public final class ReminderHomeAddListener implements View.OnClickListener {

    public final ReminderHomeActivity activity;

    public ReminderHomeAddListener(ReminderHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.startReminderAdd(activity, null);
    }
}
