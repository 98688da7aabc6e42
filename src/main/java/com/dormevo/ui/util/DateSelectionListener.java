/*
 * Handles the confirm button of the Material date picker that BpPreferences shows. It turns the
 * chosen UTC-midnight millis into a date string and passes it to the caller's callback.
 */
package com.dormevo.ui.util;

import app.calendar.UtcCalendars;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final BpPreferences.OnDateSelectedListener callback;
    public DateSelectionListener(BpPreferences.OnDateSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * The selection arrives as UTC-midnight milliseconds. The callback receives the string produced by isoDateFormat.
     */
    @Override
    public final void onPositiveButtonClick(Long timestamp) {
        String formattedDate;
        // The formatter is shared and static, so it is locked while formatting to keep concurrent
        // calls from interleaving.
        synchronized (UtcCalendars.isoDateFormat) {
            formattedDate = UtcCalendars.isoDateFormat.format(timestamp);
        }
        callback.onDateSelected(formattedDate);
    }
}
