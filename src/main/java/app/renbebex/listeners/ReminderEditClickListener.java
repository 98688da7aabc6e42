/*
 * Opens the reminder editor prefilled with the screen's next reminder. When there is none, the tap
 * does nothing rather than opening a blank form.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.ReminderHomeActivity;

import intents.IntentLauncher;

public final class ReminderEditClickListener implements View.OnClickListener {

    public final ReminderHomeActivity activity;

    public ReminderEditClickListener(ReminderHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.nextReminder != null) {
            IntentLauncher.startReminderAdd(activity, activity.nextReminder);
        }
    }
}
