package com.dormevo.ui.util;

import android.view.View;

import ads_mobile_sdk.StringUtil;

import com.google.android.material.timepicker.m_2;

public final class TimePickerConfirmListener implements View.OnClickListener {
    public final com.google.android.material.timepicker.j_2 picker;
    public final TimePickerUtil.OnTimeSelectedListener listener;
    public TimePickerConfirmListener(com.google.android.material.timepicker.j_2 picker,
                              TimePickerUtil.OnTimeSelectedListener listener) {
        this.picker = picker;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        m_2 tm = picker.H0;
        int h24 = tm.b;
        // Keeps the hour within 0..23, so 24 becomes 0. Minutes are not wrapped.
        int h = h24 % 24;
        int m = tm.c;

        // Two-digit "HH:mm"
        String hh = h >= 10 ? StringUtil.prepend(h, "") : StringUtil.prepend(h, "0");
        String mm = m >= 10 ? StringUtil.prepend(m, "") : StringUtil.prepend(m, "0");
        String formattedTime = hh + ":" + mm;
        listener.onTimeSelected(formattedTime);
    }
}
