package listener;

import android.view.View;

import app.ui.dialog.BaseDialog;

/**
 * Click listener of a dialog button that only closes its dialog (kind 1: the cancel button of
 * ExitEditDialog).
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DismissClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            ((BaseDialog) target).dismissDialog();
        }
    }
}
