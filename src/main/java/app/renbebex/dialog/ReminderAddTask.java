package app.renbebex.dialog;

import android.content.Context;

import com.dormevo.renbebex.ReminderAddActivity;

import app.ui.dialog.InputDialogBase;

/**
 * Dialog shown before saving a disabled reminder. Activating turns it on and goes on to the
 * exact-alarm permission check; declining saves it as it is.
 */
public final class ReminderAddTask extends InputDialogBase<Void> {
    public ReminderAddActivity parent;
    public ReminderAddTask(Context context) {
        super(context);
    }

    @Override
    public void onDismiss() {
        // Dismissing leaves the reminder's enabled state unchanged.
        ReminderAddActivity parent = this.parent;
        int defaultCode = ReminderAddActivity.defaultCode;
        parent.checkExactAlarmPermission();
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        ReminderAddActivity parent = this.parent;
        // Confirming turns the reminder on before the permission check runs.
        parent.reminder.setEnable(true);
        parent.checkExactAlarmPermission();
        this.dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Declining saves the reminder as it is and skips the permission checks.
        this.parent.saveReminder();
        this.dialog.dismiss();
    }
}
