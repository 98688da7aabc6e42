package com.dormevo.ui.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.calendar.UtcCalendars;

import base.ActivityContext;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.datepicker.a_2;
import com.google.android.material.datepicker.c0_2;
import com.google.android.material.datepicker.f0_2;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.datepicker.n0_2;
import com.google.android.material.datepicker.r0_2;

import java.util.Calendar;

public final class BpPreferences {

    /**
     * Callback invoked when the user confirms a date selection.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    /**
     * Shows a Material date picker.
     *
     * @param activity         the host activity used to obtain the FragmentManager
     * @param pickerTitle      title shown in the picker header
     * @param dateStr          initial date string, or empty for today
     * @param inputModePicker  true for text-input mode, false for calendar-grid mode
     * @param callback   called on confirm with the formatted selected date
     */
    public static void showDatePicker(ActivityContext activity,
                               String pickerTitle,
                               String dateStr,
                               boolean inputModePicker,
                               OnDateSelectedListener callback) {
        activity.getResources();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Parse the incoming date string into a UTC-midnight Calendar, or use today
        Calendar cal;
        // An empty or null dateStr means today, reset to midnight in the UTC zone.
        if (TextUtils.isEmpty(dateStr)) {
            cal = Calendar.getInstance(UtcCalendars.utcZone);
            UtcCalendars.resetToUtcMidnight(cal);
        } else {
            cal = UtcCalendars.parseUtcDate(dateStr);
        }

        n0_2 selection = new n0_2();
        // An empty title is passed on as null rather than as a blank string.
        String resolvedTitle = TextUtils.isEmpty(pickerTitle) ? null : pickerTitle;
        Long initialSelectedDateInMillis = cal.getTimeInMillis();

        // Build CalendarConstraints from preferences
        a_2.b_2 constraintsBuilder = new a_2.b_2();
        constraintsBuilder.a = a_2.b_2.f;
        constraintsBuilder.b = a_2.b_2.g;
        constraintsBuilder.e = new k_2(Long.MIN_VALUE);
        // The preference is stored as a String, so a non-numeric value throws
        // NumberFormatException. When the key is missing, "1" is used.
        constraintsBuilder.d = Integer.parseInt(prefs.getString("prefFirstDayOfWeek", "1"));
        a_2 constraints = constraintsBuilder.a();
        f0_2 end = constraints.b;
        f0_2 openAt = constraints.a;

        // Seed the selector with the parsed date
        selection.a = r0_2.a(initialSelectedDateInMillis);

        // Open on the selected month when it is in range, else on the current month when in range
        if (constraints.d == null) {
            // Runs only while constraints.d is unset. If neither month is in range, openAt keeps
            // the constraints' own value. Bounds are inclusive: a month equal to openAt or end
            // counts as in range.
            f0_2 month;
            if (selection.J().isEmpty()
                    || (month = f0_2.h((Long) selection.J().iterator().next())).compareTo(openAt) < 0
                    || month.compareTo(end) > 0) {
                month = new f0_2(r0_2.d());
                if (month.compareTo(openAt) >= 0 && month.compareTo(end) <= 0) {
                    openAt = month;
                }
            } else {
                openAt = month;
            }
            constraints.d = openAt;
        }

        c0_2 picker = new c0_2();
        Bundle bundle = new Bundle();
        // Every argument key is written, with 0 or null wherever nothing is overridden.
        bundle.putInt("OVERRIDE_THEME_RES_ID", 0);
        bundle.putParcelable("DATE_SELECTOR_KEY", selection);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints);
        bundle.putParcelable("DAY_VIEW_DECORATOR_KEY", null);
        bundle.putInt("TITLE_TEXT_RES_ID_KEY", R.string.mtrl_picker_date_header_title);
        bundle.putCharSequence("TITLE_TEXT_KEY", resolvedTitle);
        // 1 selects text input and 0 the calendar grid, following inputModePicker.
        bundle.putInt("INPUT_MODE_KEY", inputModePicker ? 1 : 0);
        bundle.putInt("POSITIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        bundle.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null);
        bundle.putInt("POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
        bundle.putCharSequence("POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        bundle.putInt("NEGATIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        bundle.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null);
        bundle.putInt("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
        bundle.putCharSequence("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        picker.h0(bundle);

        // Register the confirm listener
        DateSelectionListener confirmListener = new DateSelectionListener(callback);

        // Added before the picker is shown, so the first confirm is already reported to callback.
        picker.m0.add(confirmListener);
        // Observe the picker's lifecycle, then show it
        picker.O.a(new MaterialDatePickerUtil$2(picker));
        picker.p0(activity.fragmentManager(), picker.toString());
    }
}
