/*
 * Handles the time picker's confirm button. It reads the chosen hour and minute and sends them to
 * the caller's listener as a zero-padded "HH:mm" string.
 */
package com.dormevo.ui.util;

import android.view.View;

import app.util.NumberConcat;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class TimePickerConfirmListener implements View.OnClickListener {
    public final MaterialTimePicker picker;
    public final TimePickerUtil.OnTimeSelectedListener listener;
    public TimePickerConfirmListener(MaterialTimePicker picker,
                              TimePickerUtil.OnTimeSelectedListener listener) {
        this.picker = picker;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        int h24 = picker.getHour();
        // getHour is in 24-hour form whatever clock the picker shows; % 24 keeps h in 0..23.
        int h = h24 % 24;
        int m = picker.getMinute();

        // Two-digit "HH:mm"
        String hh = h >= 10 ? NumberConcat.prefixed(h, "") : NumberConcat.prefixed(h, "0");
        // Values below 10 take the "0" branch, so hour 9 and minute 5 give "09:05"; hour 14 and
        // minute 30 give "14:30".
        String mm = m >= 10 ? NumberConcat.prefixed(m, "") : NumberConcat.prefixed(m, "0");
        String formattedTime = hh + ":" + mm;
        listener.onTimeSelected(formattedTime);
    }
}
