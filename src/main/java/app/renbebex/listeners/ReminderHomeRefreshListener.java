/*
 * Click handler that opens the reminder log screen from reminder home; it passes no data and
 * ignores the clicked view.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.ReminderHomeActivity;

import intents.IntentLauncher;

public final class ReminderHomeRefreshListener implements View.OnClickListener {

    public final ReminderHomeActivity activity;

    public ReminderHomeRefreshListener(ReminderHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.startReminderLog(activity);
    }
}
