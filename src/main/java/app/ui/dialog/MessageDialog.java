/*
 * Success message dialog built from its own layout. The title and message views are handed to the
 * base class for setTitle and setMessage, and touches outside don't close it. The OK button
 * dismisses it and lets the import listener decide whether the import screen finishes.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButton;

import app.renbebex.listeners.ImportRecordListener;

public final class MessageDialog extends BaseMessageDialog {

    /**
     * Marker type with no methods; the import listener is accepted as one when passed to the OK
     * handler.
     */
    public interface MessageDialogCallback {
    }

    public MessageDialog(Context context, ImportRecordListener callback) {
        super(context);

        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.dialog_message_success, null);
        ImageView image = inflate.findViewById(R.id.imgIcon);
        titleView = inflate.findViewById(R.id.tvTitle);
        messageView = inflate.findViewById(R.id.tvMessage);
        MaterialButton btnOk = inflate.findViewById(R.id.btnOk);

        builder.setView(inflate);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        btnOk.setOnClickListener(new SuccessDialogOkListener(this, callback));
    }
}
