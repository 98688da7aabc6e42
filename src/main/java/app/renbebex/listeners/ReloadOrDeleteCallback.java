package app.renbebex.listeners;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.task.TaskRunner;
import app.ui.ReminderLogFragment;
import app.ui.dialog.MessageDeleteDialog;

import com.dormevo.renbebex.CalendarDayActivity;

/**
 * The owner field holds the screen the callback acts on: a CalendarDayActivity for the record
 * screen's result, a ReminderLogFragment for the delete confirmation.
 */
public final class ReloadOrDeleteCallback implements ActivityResultCallback<ActivityResult>, MessageDeleteDialog.DeleteCallback {
    public final Object owner;

    public ReloadOrDeleteCallback(Object owner) {
        this.owner = owner;
    }

    /** A record was saved or deleted on the opened screen: the day page shown is reloaded. */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            ((CalendarDayActivity) owner).refreshCurrentFragment();
        }
    }

    /** Deletes the log rows of the page's period (the page's own where clause), then reloads it. */
    @Override
    public void onDelete() {
        ReminderLogFragment fragment = (ReminderLogFragment) owner;
        TaskRunner.execute(() -> ((SQLiteDatabase) fragment.logAdapter.store.database)
                .delete("REMINDER_LOG", fragment.query, null));
        fragment.onIntakeChanged();
    }
}
