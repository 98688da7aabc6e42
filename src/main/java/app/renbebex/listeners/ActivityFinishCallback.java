/*
 * Serves two roles picked by the concrete host: back interceptor for the month calendar screen and
 * result callback for the reminder management screen. Each method casts host to its own activity
 * type, so an instance must only be used in the role that matches the activity it wraps.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;

import activity.BackCallbacks;
import activity.ToolbarActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.dormevo.renbebex.CalendarMonthActivity;
import com.dormevo.renbebex.ReminderManageActivity;

/**
 * On back navigation, finishes CalendarMonthActivity with RESULT_OK.
 * As an activity result callback, reloads the reminders of ReminderManageActivity on RESULT_OK.
 */
public final class ActivityFinishCallback implements
        BackCallbacks.BackInterceptor,
        ActivityResultCallback<ActivityResult> {
    public final ToolbarActivity host;

    public ActivityFinishCallback(ToolbarActivity activity) {
        host = activity;
    }

    @Override
    public boolean shouldIntercept() {
        final CalendarMonthActivity a = (CalendarMonthActivity) host;
        a.setResult(Activity.RESULT_OK, new Intent());
        a.finish();
        return true;
    }

    @Override
    public void onActivityResult(
            ActivityResult result) {
        ReminderManageActivity a = (ReminderManageActivity) host;
        // Cancelled or any other result codes leave the reminder list as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            a.loadReminders();
        }
    }
}
