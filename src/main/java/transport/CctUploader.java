/*
 * Callback object with an untyped owner that serves two roles. As a confirm-dialog callback it
 * treats the owner as the category fragment, assigns categories, shows a success toast and
 * finishes the host activity. As an activity-result callback it treats the owner as the record
 * list activity and, on RESULT_OK, refreshes the current list page. The owner must match the role
 * that is used, or the cast throws ClassCastException.
 */
package transport;

import android.app.Activity;
import android.widget.Toast;

import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

import app.ui.dialog.MessageConfirmDialog;

import app.ui.BloodPressureNiceCategoryFragment;
import app.ui.RecordListFragment2;

public final class CctUploader implements androidx.activity.result.ActivityResultCallback, MessageConfirmDialog.ConfirmCallback {
    public final Object owner;

    public CctUploader(Object owner) {
        this.owner = owner;
    }

    // The datatransport CctTransportBackend.send() merged into this class was cut: only library
    // internals reached it.

    @Override
    public void onConfirm() {
        BloodPressureNiceCategoryFragment fragment = (BloodPressureNiceCategoryFragment) owner;
        // Categories are assigned before the toast and finish, so the activity closes only after
        // the repository call returns.
        fragment.repository.assignCategories();
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess,
                Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }

    @Override
    public void onActivityResult(Object obj) {
        RecordListActivity activity = (RecordListActivity) owner;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        int i = RecordListActivity.noFlags;
        // The ads are refreshed only on a successful result.
        if (result.getResultCode() == Activity.RESULT_OK) {
            ((RecordListFragment2) activity.listFragment.getCurrentFragment()).onIntakeChanged();
        }
    }
}
