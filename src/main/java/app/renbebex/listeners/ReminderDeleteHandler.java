/*
 * Holds two callbacks on one ToolbarActivity field. onActivityResult refreshes a
 * ChartPagerActivity's current fragment after RESULT_OK. onDelete deletes a ReminderAddActivity's
 * reminder row from REMINDER. It calls AlarmScheduler.scheduleAlarm when that reminder was
 * enabled, then finishes with RESULT_OK.
 */
package app.renbebex.listeners;

import chart.ChartPagerActivity;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import activity.ToolbarActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.chart.AlarmScheduler;
import app.data.ReminderDao;
import app.ui.dialog.MessageDeleteDialog;
import com.dormevo.renbebex.ReminderAddActivity;

public final class ReminderDeleteHandler implements ActivityResultCallback<ActivityResult>, MessageDeleteDialog.DeleteCallback {
    public final ToolbarActivity activity;

    public ReminderDeleteHandler(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // activity must be a ChartPagerActivity here and a ReminderAddActivity in onDelete.
        ChartPagerActivity activity = (ChartPagerActivity) this.activity;
        final int code = ChartPagerActivity.requestCode;

        int resultCode = result.getResultCode();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        activity.refreshCurrentFragment();
    }

    @Override
    public void onDelete() {
        ReminderAddActivity activity = (ReminderAddActivity) this.activity;

        ReminderDao dao = activity.reminderRepo;
        long id = activity.reminder.getId();
        // Any Exception from the delete is rethrown wrapped in a RuntimeException, and Errors pass
        // through unchanged. Either way the method stops before touching alarms or finishing.
        try {
            ((SQLiteDatabase) dao.store.database).delete("REMINDER", "rowid=" + id, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (Throwable e) {
            throw e;
        }

        // The in-memory reminder keeps its values after its row is gone, so isEnable reflects the
        // reminder just removed.
        boolean enabled = activity.reminder.isEnable();
        if (enabled) {
            AlarmScheduler.scheduleAlarm(activity, true);
        }

        // setResult must precede finish for the caller to see RESULT_OK.
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
