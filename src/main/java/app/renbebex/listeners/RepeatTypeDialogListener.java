package app.renbebex.listeners;

import android.content.DialogInterface;

import app.renbebex.util.BpHelper;

import com.dormevo.renbebex.ReminderAddActivity;

/**
 * Choice in the reminder type dialog: types maps the chosen row back to the reminder type.
 */
public final class RepeatTypeDialogListener implements DialogInterface.OnClickListener {
    public final ReminderAddActivity activity;
    public final int[] types;

    public RepeatTypeDialogListener(ReminderAddActivity activity, int[] types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reminder.setType(types[which]);
        activity.typeView.setText(BpHelper.sourceLabel(activity.res, types[which]));
        dialog.dismiss();
    }
}
