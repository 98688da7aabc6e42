package com.google.firebase.crashlytics.internal;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.task.TaskRunner;
import app.ui.ReminderLogFragment;
import app.ui.dialog.MessageDeleteDialog;

import com.dormevo.renbebex.CalendarDayActivity;

/**
 * App code filed under this package. Its single field holds the screen the callback acts on:
 * a CalendarDayActivity for the record screen's result, a ReminderLogFragment for the delete
 * confirmation.
 */
public final class a_2 implements ActivityResultCallback<ActivityResult>, MessageDeleteDialog.DeleteCallback {
    public final Object a;

    public a_2(Object a) {
        this.a = a;
    }

    /** A record was saved or deleted on the opened screen: the day page shown is reloaded. */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            ((CalendarDayActivity) a).refreshCurrentFragment();
        }
    }

    /** Deletes the log rows of the page's period (the page's own where clause), then reloads it. */
    @Override
    public void onDelete() {
        ReminderLogFragment fragment = (ReminderLogFragment) a;
        TaskRunner.execute(() -> ((SQLiteDatabase) fragment.logAdapter.store.database)
                .delete("REMINDER_LOG", fragment.query, null));
        fragment.onIntakeChanged();
    }
}
