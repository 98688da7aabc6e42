/*
 * Closes the progress dialog, then shows a message dialog saying the purchase succeeded, attached
 * to the activity reached through host.owner.owner.
 */
package app.ui;

import app.dialog.ProgressDialog;
import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.MessageDialog;

import com.dormevo.lite.renbebex.R;

public final class PurchaseSuccessTask implements Runnable {
    public final OwnerBinding host;
    public final ProgressDialog dialog;

    public PurchaseSuccessTask(OwnerBinding host, ProgressDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        OwnerBinding host = this.host;
        // Throws NullPointerException before any UI work if host is null.
        host.getClass();
        dialog.dismiss();
        BaseMessageDialog builder = new MessageDialog(host.owner.owner.activity, null);
        builder.setTitle(R.string.prefDonateTitle);
        builder.messageView.setText(R.string.msgPurchaseSucc);
        builder.showDialog();
    }
}
