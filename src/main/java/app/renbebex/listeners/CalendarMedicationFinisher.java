/*
 * Back interceptor that ends the calendar medication screen, always reporting RESULT_OK with an
 * empty intent, whatever the user did on the screen.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;

import activity.BackCallbacks;
import com.dormevo.renbebex.CalendarMedicationActivity;

/**
 * On back navigation, finishes the calendar medication screen with RESULT_OK.
 */
public final class CalendarMedicationFinisher implements BackCallbacks.BackInterceptor {
    public final CalendarMedicationActivity activity;

    public CalendarMedicationFinisher(
            CalendarMedicationActivity a
    ) {
        activity = a;
    }

    @Override
    public boolean shouldIntercept() {
        final CalendarMedicationActivity a = activity;
        // The result must be set before finish() for the caller to receive it.
        a.setResult(Activity.RESULT_OK, new Intent());
        a.finish();
        return true;
    }
}
