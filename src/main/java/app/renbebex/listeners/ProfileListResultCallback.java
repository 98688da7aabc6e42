package app.renbebex.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.ProfileListActivity;

/**
 * Result callback of ProfileListActivity's add/edit profile launcher. (A Crashlytics worker
 * continuation merged into this class, reached only by library internals, was cut.)
 */
public final class ProfileListResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object activity;

    public ProfileListResultCallback(Object activity) {
        this.activity = activity;
    }

    /**
     * -1 is Activity.RESULT_OK. The profiles reload only on a successful result, and a cancel
     * leaves the list unchanged.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        ProfileListActivity activity = (ProfileListActivity) this.activity;
        if (result.getResultCode() == -1) {
            activity.loadProfiles();
        }
    }
}
