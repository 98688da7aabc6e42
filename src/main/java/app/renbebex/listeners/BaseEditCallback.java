package app.renbebex.listeners;

import android.app.Activity;

import activity.BackCallbacks;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.ui.dialog.ExitEditDialog;
import app.ui.HomeFragment;

/**
 * Back interceptor for {@link BaseEditActivity}: shows the exit dialog when
 * {@link BaseEditActivity#canDelete()} is true.
 * <p>
 * As an activity result callback for {@link HomeFragment}, reloads the profile on RESULT_OK.
 * </p>
 */
public final class BaseEditCallback implements BackCallbacks.BackInterceptor,
        ActivityResultCallback<ActivityResult> {
    /**
     * The type of host depends on the role. It must be a BaseEditActivity for back handling and a
     * HomeFragment for activity results, or the cast throws ClassCastException.
     */
    public final Object host;

    public BaseEditCallback(Object o) {
        host = o;
    }

    @Override
    public boolean shouldIntercept() {
        final BaseEditActivity a = (BaseEditActivity) host;

        // Returns false when canDelete() is false, which leaves the back event unconsumed.
        if (a.canDelete()) {
            // Kind 0 ties the dialog's discard action to MultiActionCallback.onDiscard, which
            // finishes this activity.
            ExitEditDialog.show(a, new MultiActionCallback(0, a));
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        HomeFragment f = (HomeFragment) host;
        if (result.getResultCode() == Activity.RESULT_OK) {
            f.loadProfile(f.currentProfile);
        }
    }
}
