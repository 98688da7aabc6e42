/*
 * Holds three callbacks, told apart only by the type target holds. shouldIntercept, for a
 * ReminderAddActivity, guards the back action and shows the exit-edit dialog with a
 * ReminderFilterResultCallback when the reminder has changed. onActivityResult reloads a
 * RecordListFragment after RESULT_OK. onDelete, for an AddProfileActivity, queues a ProfileDelete
 * for the profile's id, reloads the app's profiles and finishes with RESULT_OK.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;

import activity.BackCallbacks;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.data.ProfileDelete;
import app.data.Repositories;
import app.storage.dao.TaskExecutor;
import app.ui.RecordListFragment;
import app.ui.dialog.ExitEditDialog;
import app.ui.dialog.MessageDeleteDialog;
import com.dormevo.renbebex.AddProfileActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.ReminderAddActivity;

public final class ReminderAddHandler implements MessageDeleteDialog.DeleteCallback, BackCallbacks.BackInterceptor, ActivityResultCallback<ActivityResult> {
    /**
     * Each method casts target to its own type, so a mismatched target throws ClassCastException.
     */
    public final Object target;

    public ReminderAddHandler(Object target) {
        this.target = target;
    }

    @Override
    public boolean shouldIntercept() {
        ReminderAddActivity activity = (ReminderAddActivity) this.target;
        final int code = ReminderAddActivity.defaultCode;
        // The views must be copied into reminder first, or edits that are still only in the views
        // would be missed by the comparison.
        activity.syncReminderFromViews();
        if (!activity.originalReminder.equals(activity.reminder)) {
            // Unsaved changes: ask before leaving
            ExitEditDialog.show(activity, new ReminderFilterResultCallback(activity));
            // Returning true holds the back action while the dialog decides. false lets back
            // proceed when nothing has changed.
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        RecordListFragment fragment = (RecordListFragment) this.target;
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            fragment.loadRecords();
        }
    }

    @Override
    public void onDelete() {
        AddProfileActivity activity = (AddProfileActivity) this.target;
        Repositories dao = activity.presenter;
        long profileId = activity.profile.getId();
        ((TaskExecutor) dao.calendar).execute(new ProfileDelete(dao, profileId));
        FinanceApp.instance.reloadProfiles();
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        // setResult comes before finish so the caller receives RESULT_OK.
        activity.finish();
    }

}
