/*
 * Cancel-button handler for the radio choice dialog that only dismisses it through the
 * main-thread-aware path, delivering no result.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {

    public final RadioChoiceDialog dialog;

    public CancelDismissListener(RadioChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismissDialog();
    }
}
