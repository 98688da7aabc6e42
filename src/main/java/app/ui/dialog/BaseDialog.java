/*
 * Base for Material alert dialogs. The constructor prepares a builder and resources, and each
 * subclass constructor must build the AlertDialog and store it in the dialog field before anything
 * shows, titles or dismisses it. Showing and dismissing are both moved to the main thread by
 * posting small runnables. These call back into the same methods, which then take the main-thread
 * branch. The cancel and dismiss hooks both route to dismissDialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class BaseDialog {

    /**
     * Posted from other threads; run re-enters dismissDialog, which is then on the main thread and
     * takes its direct branch.
     */
    private static final class DismissRunnable implements Runnable {
        private final BaseDialog dialog;

        DismissRunnable(BaseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            dialog.dismissDialog();
        }
    }

    /**
     * Calls the overridable show, so a subclass override such as the message dialog's sizing also
     * runs when posted.
     */
    private static final class ShowRunnable implements Runnable {
        private final BaseDialog dialog;

        ShowRunnable(BaseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            dialog.show();
        }
    }

    public final Context context;
    public final Resources resources;
    public final MaterialAlertDialogBuilder builder;
    /**
     * Left null here; subclass constructors assign it from builder.create(), and show, setTitle
     * and dismissDialog all depend on it.
     */
    public AlertDialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        this.builder = new MaterialAlertDialogBuilder(context);
        this.resources = context.getResources();
    }

    // Re-posts to the main thread when called from elsewhere
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowRunnable(this));
        } else {
            // The window may be null; when present, dimming is cleared and the window draws system
            // bar backgrounds before showing.
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            dialog.show();
        }
    }

    /**
     * What callers use to open the dialog; input dialogs wire their buttons here first.
     */
    public void showDialog() {
        show();
    }

    public void onDismiss() {
        dismissDialog();
    }

    public void onCancel() {
        dismissDialog();
    }

    public void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    public final void dismissDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DismissRunnable(this));
        } else {
            Dialog d = dialog;
            // The guard turns repeated or late dismiss calls into no-ops when the dialog is absent
            // or already hidden.
            if (d != null && d.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
