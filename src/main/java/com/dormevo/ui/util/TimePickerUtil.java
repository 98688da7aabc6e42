/*
 * Opens a Material time picker set to a given "H:m" time, or to now when none is given. The
 * confirm button and, optionally, a "Now" button report a time string to the caller's listener.
 * Two of the three methods read the clock style and the input style from default shared
 * preferences and then pass them to showTimePickerDialog, which parses the time, builds the
 * picker, shows it and attaches the button listeners.
 */
package com.dormevo.ui.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import activity.ToolbarActivity;

import app.util.CrashReporter;
import app.util.LocaleState;

import app.activity.ActivityContext;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import java.util.Calendar;

public final class TimePickerUtil {

    /**
     * Callback invoked when a time is selected or "Now" is clicked.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String formattedTime);
    }

    /**
     * Forces the 24-hour clock and uses only the input-style preference; no Now button is added.
     */
    public static void showTimePicker(ToolbarActivity activity, String time,
                               OnTimeSelectedListener listener) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean useInputMode = prefs.getBoolean("prefInputTimePickerStyle", false);

        // Always uses the 24-hour clock
        showTimePickerDialog(activity, time, true, useInputMode, false, listener);
    }

    public static void showTimePickerWithPrefs(ActivityContext activity,
                               String timeStr,
                               OnTimeSelectedListener listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both preferences default to false when unset, which gives a 12-hour clock in dial mode.
        boolean is24Hour = prefs.getBoolean("prefTimeFormat", false);
        boolean useInputMode = prefs.getBoolean("prefInputTimePickerStyle", false);

        showTimePickerDialog(activity, timeStr, is24Hour, useInputMode, false, listener);
    }


    /**
     * timeStr is "H:m", with either part one or two digits. showNowButton turns the negative
     * button into "Now", which sends the current time.
     */
    public static void showTimePickerDialog(ActivityContext activity,
                                      String timeStr,
                                      boolean is24Hour,
                                      boolean useInputMode,
                                      boolean showNowButton,
                                      OnTimeSelectedListener listener) {
        Calendar cal;
        // A null or empty string opens the picker at the current time.
        if (TextUtils.isEmpty(timeStr)) {
            cal = Calendar.getInstance();
        } else {
            LocaleState instance = LocaleState.instance;
            // Creates the LocaleState instance if there is none yet, before
            // LocaleState.defaultLocale is read.
            if (instance == null) {
                LocaleState.instance = new LocaleState();
            }
            cal = Calendar.getInstance(LocaleState.defaultLocale);
            // If there is no colon, indexOf gives -1 and substring throws. The error is only
            // logged, and the picker opens at the current time. The calendar is lenient, so
            // "25:70" rolls over and shows 02:10.
            try {
                // Parse "H:m"
                int colon = timeStr.indexOf(":");
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStr.substring(0, colon)));
                cal.set(Calendar.MINUTE, Integer.parseInt(timeStr.substring(colon + 1)));
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }

        String nowCd = null;
        if (showNowButton) {
            nowCd = activity.getString(R.string.now);
        }

        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder()
                .setTimeFormat(is24Hour ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H)
                .setHour(cal.get(Calendar.HOUR_OF_DAY))
                .setMinute(cal.get(Calendar.MINUTE))
                .setInputMode(useInputMode ? MaterialTimePicker.INPUT_MODE_KEYBOARD : MaterialTimePicker.INPUT_MODE_CLOCK);
        // Without this text the picker keeps its default negative button, and no Now listener is
        // attached.
        if (nowCd != null) {
            builder.setNegativeButtonText(nowCd);
        }
        MaterialTimePicker picker = builder.build();

        picker.show(activity.fragmentManager(), picker.toString());

        // The confirm listener reads the picker's hour and minute at click time, so edits made in
        // the dialog are reported.
        TimePickerConfirmListener l2 = new TimePickerConfirmListener(picker, listener);
        picker.addOnPositiveButtonClickListener(l2);

        // Only adds the Now handler when the button was relabelled above.
        if (showNowButton) {
            NowClickListener l3 = new NowClickListener(listener);
            picker.addOnNegativeButtonClickListener(l3);
        }
    }
}
