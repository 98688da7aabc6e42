/*
 * Message dialog base whose title and message go into custom text views, which the subclass must
 * assign before use. Showing also sizes the window to the fixed dialog width with content height.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dormevo.lite.renbebex.R;

public abstract class BaseMessageDialog extends BaseDialog {

    public TextView titleView;
    public TextView messageView;

    /**
     * Overrides the base title so the text lands in the custom view, not in the AlertDialog title.
     */
    @Override
    public final void setTitle(int title) {
        titleView.setText(title);
    }

    public final void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public final void show() {
        super.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int width = context.getResources()
                    .getDimensionPixelSize(R.dimen.dialog_width);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public BaseMessageDialog(Context context) {
        super(context);
    }
}
