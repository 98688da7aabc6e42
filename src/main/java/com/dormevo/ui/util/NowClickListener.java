/*
 * Handles the picker's negative button when it is shown as "Now": it ignores the picker and passes
 * the current time string to the listener.
 */
package com.dormevo.ui.util;

import android.view.View;

import app.util.ClockAndScreen;

public final class NowClickListener implements View.OnClickListener {
    public final TimePickerUtil.OnTimeSelectedListener listener;
    public NowClickListener(TimePickerUtil.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // Uses the clock at click time, not the time the picker opened at.
        String formattedTime = ClockAndScreen.nowTime();
        listener.onTimeSelected(formattedTime);
    }
}
