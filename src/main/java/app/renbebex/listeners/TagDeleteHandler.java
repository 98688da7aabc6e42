/*
 * Handles a delete confirmation for AddTagActivity and an activity result for ReminderAddActivity.
 * onDelete removes the tag's TAG row, rebuilds FinanceApp's tagMap from the table and finishes
 * with RESULT_OK. onActivityResult ignores the result's contents. On API 31 and later, once exact
 * alarms are allowed, it goes on to checkNotificationPermission.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import activity.ToolbarActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.data.TagMapById;
import app.data.TagRepository;
import app.task.TaskRunner;
import app.ui.dialog.MessageDeleteDialog;
import com.dormevo.renbebex.AddTagActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.ReminderAddActivity;

import java.util.Map;

public final class TagDeleteHandler implements MessageDeleteDialog.DeleteCallback, ActivityResultCallback<ActivityResult> {
    /**
     * Cast to ReminderAddActivity in onActivityResult and to AddTagActivity in onDelete, and a
     * mismatch throws ClassCastException.
     */
    public final ToolbarActivity activity;

    public TagDeleteHandler(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ReminderAddActivity activity = (ReminderAddActivity) this.activity;
        int code = ReminderAddActivity.defaultCode;
        // Below API 31 nothing happens. On later versions, if exact alarms are still denied, the
        // notification check is skipped too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager.canScheduleExactAlarms()) {
                activity.checkNotificationPermission();
            }
        }
    }

    @Override
    public void onDelete() {
        AddTagActivity activity = (AddTagActivity) this.activity;
        TagRepository repository = activity.tagDao;
        long tagId = activity.tag.getId();
        // Any Exception from the delete is rethrown wrapped in a RuntimeException, so a failed
        // delete leaves tagMap and the activity untouched.
        try {
            ((SQLiteDatabase) repository.tagTable.database).delete("TAG", "rowid=" + tagId, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (Throwable e) {
            throw e;
        }
        // Reload the cached tags after the deletion
        FinanceApp app = FinanceApp.instance;
        // The reload uses a new TagRepository built on the application instance rather than the
        // activity's tagDao.
        TagRepository tagRepository = new TagRepository(app);
        // TaskRunner.run returns the loaded map, so tagMap is rebuilt from the table before the
        // activity finishes.
        app.tagMap = (Map) TaskRunner.run(new TagMapById(tagRepository));
        Intent intent = new Intent();
        // setResult comes before finish so RESULT_OK reaches the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
