/*
 * Handles both ways out of a reminder prompt. Each path ends by asking the parent activity to
 * check the exact-alarm permission and then closes the dialog. The confirm path first turns the
 * parent's reminder on.
 */
package app.renbebex.dialog;

import android.content.Context;

import com.dormevo.renbebex.ReminderAddActivity;

import app.ui.dialog.InputDialogBase;

public final class ReminderAddTask extends InputDialogBase<Void> {
    public ReminderAddActivity parent;
    public ReminderAddTask(Context context) {
        super(context);
    }

    @Override
    public void onDismiss() {
        // parent must be assigned before the dialog closes; there is no null check.
        ReminderAddActivity parent = this.parent;
        int defaultCode = ReminderAddActivity.defaultCode;
        parent.checkExactAlarmPermission();
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        ReminderAddActivity parent = this.parent;
        // The reminder is enabled before the permission check, so that check sees it switched on.
        parent.reminder.setEnable(true);
        parent.checkExactAlarmPermission();
        this.dialog.dismiss();
    }
}
