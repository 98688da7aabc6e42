/*
 * Closes the calendar day screen when back is pressed, reporting RESULT_OK with an empty intent so
 * the opener can react.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;

import com.dormevo.renbebex.CalendarDayActivity;

import activity.BackCallbacks;

public final class CalendarDayCloseListener implements BackCallbacks.BackInterceptor {

    public final CalendarDayActivity activity;

    public CalendarDayCloseListener(CalendarDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldIntercept() {
        // The result must be set before finish so the opener receives RESULT_OK; the method then
        // returns true in every case.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
        return true;
    }
}
