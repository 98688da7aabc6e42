package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Takes over the positive button once the dialog is shown, so confirmation is routed through the
 * dialog's own check.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
        public final MedicationIntakeDialog dialog;

        public DialogShowListener(MedicationIntakeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            // Handle the positive button here so the dialog is not closed automatically.
            Button positiveButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
            // getButton only returns the button once the dialog is shown. With this listener the
            // dialog stays open unless onConfirm closes it.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.onConfirm();
                }
            });
        }
    }
