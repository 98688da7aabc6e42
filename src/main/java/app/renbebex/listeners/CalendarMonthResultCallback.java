package app.renbebex.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.CalendarMonthActivity;

/**
 * The month calendar's result callback. When the opened screen (record, filter, record list)
 * reports a change, the month pages are reloaded.
 */
public final class CalendarMonthResultCallback implements ActivityResultCallback<ActivityResult> {
    public final CalendarMonthActivity activity;

    public CalendarMonthResultCallback(CalendarMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The month shown is reloaded in place; refresh() would jump back to the current month.
            androidx.fragment.app.Fragment page = activity.calendarFragment.getCurrentFragment();
            if (page instanceof app.listener.IntakeListener.OnIntakeChangedListener) {
                ((app.listener.IntakeListener.OnIntakeChangedListener) page).onIntakeChanged();
            }
        }
    }
}
