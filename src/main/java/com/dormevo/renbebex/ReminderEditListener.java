/*
 * Opens the reminder editor for one reminder when its row is clicked, sending the reminder as a
 * parcelable extra under the key "reminder".
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.dormevo.renbebex.bean.Reminder;

public final class ReminderEditListener implements View.OnClickListener {
    public final ReminderManageActivity.ReminderAdapter adapter;
    public final Reminder reminder;

    public ReminderEditListener(ReminderManageActivity.ReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public final void onClick(View v) {
        ReminderManageActivity activity = adapter.activity;
        // The intent goes through the activity's alarmPermissionLauncher rather than
        // startActivity, so the editor's result reaches that launcher's registered callback.
        ActivityResultLauncher<Intent> launcher = activity.alarmPermissionLauncher;

        Intent openPage = new Intent();
        openPage.setClass(activity, ReminderAddActivity.class);
        // If an editor is already in the task, the activities above it are closed.
        openPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("reminder", reminder);
        openPage.putExtras(bundle);

        launcher.launch(openPage);
    }
}
