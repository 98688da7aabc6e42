/*
 * When the ringtone dialog is cancelled, stops any preview still playing and clears the reference,
 * so a later confirm or pick finds nothing left to stop.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class DialogCancelRingtoneListener implements DialogInterface.OnCancelListener {

    public final RingtoneSelectDialog dialog;

    public DialogCancelRingtoneListener(RingtoneSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RingtoneSelectDialog ringtoneSelectDialog = this.dialog;
        if (ringtoneSelectDialog.ringtone != null) {
            ringtoneSelectDialog.ringtone.stop();
            ringtoneSelectDialog.ringtone = null;
        }
    }
}
