/*
 * Dialog base adding an optional public callback that receives picked values as Integer, whatever
 * T is.
 */
package app.ui.dialog;

import android.content.Context;

public abstract class ValueDialogBase<T> extends BaseDialog {

    public interface ValueCallback<T> {
        void onValue(Integer value);
    }

    public ValueCallback<T> callback;

    public ValueDialogBase(Context context) {
        super(context);
    }
}
