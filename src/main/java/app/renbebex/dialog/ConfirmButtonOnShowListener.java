/*
 * Runs when the dialog is shown and routes the positive button of a TargetBpDialog to its
 * onConfirm.
 */
package app.renbebex.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ConfirmButtonOnShowListener implements DialogInterface.OnShowListener {
    public final TargetBpDialog owner;

    public ConfirmButtonOnShowListener(TargetBpDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface $dialog) {
        var this_ = (AlertDialog) $dialog;

        // getButton is used here, after the dialog is shown, because the buttons do not exist
        // before then.
        var positive_button = this_.getButton(DialogInterface.BUTTON_POSITIVE);

        // A View click listener replaces AlertDialog's own button handling, which would dismiss
        // the dialog. Closing is then left to onConfirm.
        positive_button.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ConfirmButtonOnShowListener.this.owner.onConfirm();
                }
            });
    }
}
