package com.dormevo.ui.util;

import app.calendar.UtcCalendars;

import com.google.android.material.datepicker.d0_2;

public final class DateSelectionListener implements d0_2 {
    public final BpPreferences.OnDateSelectedListener callback;
    public DateSelectionListener(BpPreferences.OnDateSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * The selection arrives as a boxed Long, and the cast fails for any other type. The callback
     * receives the string produced by isoDateFormat.
     */
    @Override
    public final void a(Object object) {
        Long timestamp = (Long) object;
        String formattedDate = UtcCalendars.isoDateFormat.format(timestamp);
        callback.onDateSelected(formattedDate);
    }
}
