/*
 * Click handler that opens the reminder log screen, as the refresh button's handler does; the
 * clicked view is ignored.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.ReminderHomeActivity;

import intents.IntentLauncher;

public final class ReminderHomeUpdateListener implements View.OnClickListener {

    public final ReminderHomeActivity activity;

    public ReminderHomeUpdateListener(ReminderHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.startReminderLog(activity);
    }
}
