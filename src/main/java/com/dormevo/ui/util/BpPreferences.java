package com.dormevo.ui.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.calendar.UtcCalendars;

import app.activity.ActivityContext;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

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

        // An empty title is passed on as null rather than as a blank string.
        String resolvedTitle = TextUtils.isEmpty(pickerTitle) ? null : pickerTitle;
        Long initialSelectedDateInMillis = cal.getTimeInMillis();

        // The preference is stored as a String, so a non-numeric value throws
        // NumberFormatException. When the key is missing, "1" is used.
        CalendarConstraints constraints = new CalendarConstraints.Builder()
                .setFirstDayOfWeek(Integer.parseInt(prefs.getString("prefFirstDayOfWeek", "1")))
                .setOpenAt(initialSelectedDateInMillis)
                .build();
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker()
                .setSelection(initialSelectedDateInMillis)
                .setCalendarConstraints(constraints)
                .setTitleText(R.string.mtrl_picker_date_header_title)
                // 1 selects text input and 0 the calendar grid, following inputModePicker.
                .setInputMode(inputModePicker ? MaterialDatePicker.INPUT_MODE_TEXT : MaterialDatePicker.INPUT_MODE_CALENDAR);
        if (resolvedTitle != null) {
            builder.setTitleText(resolvedTitle);
        }
        MaterialDatePicker<Long> picker = builder.build();

        // Register the confirm listener
        DateSelectionListener confirmListener = new DateSelectionListener(callback);

        // Added before the picker is shown, so the first confirm is already reported to callback.
        picker.addOnPositiveButtonClickListener(confirmListener);
        picker.show(activity.fragmentManager(), picker.toString());
    }
}
