/*
 * Shows a Material time picker over an AppCompatActivity and returns the chosen time as
 * zero-padded hour:minute text through TimeSelectionListener. The three public entry points differ
 * in clock format and the Now button. showTimePicker forces the 24-hour clock, the other two
 * follow NotificationHelper's 24-hour preference, and showTimePickerWithNowButton adds a Now
 * button. All three read the keyboard-or-clock preference from NotificationHelper and call
 * showTimePickerDialog with no title and no inputMode. That method preselects the parsed time or
 * the current time.
 */
package com.dormevo.ui.util;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import resource.UiStrings;
import util.ClockUtil;
import util.NotificationHelper;
import util.TimeUtil;

import java.util.Calendar;

public class MaterialTimePickerUtil {

    /**
     * Gets text such as "07:45" from the positive click, or ClockUtil's current time from the Now
     * button.
     */
    public interface TimeSelectionListener {
        void onTimeSelected(String selectedTime);
    }

    /**
     * selectedDate holds the time string to preselect; the 24-hour clock is used whatever the user
     * preference says.
     */
    public static void showTimePicker(AppCompatActivity activity, String selectedDate, TimeSelectionListener listener) {
        NotificationHelper notificationHelper = new NotificationHelper(activity);
        showTimePickerDialog(activity, null, selectedDate, true, notificationHelper.isTextInput(), false, null, listener);
    }

    /**
     * Uses the user's 24-hour preference instead of forcing the 24-hour clock.
     */
    public static void showTimePickerFromPreferences(AppCompatActivity activity, String selectedDate, TimeSelectionListener listener) {
        NotificationHelper notificationHelper = new NotificationHelper(activity);
        showTimePickerDialog(activity, null, selectedDate, notificationHelper.is24HourFormat(), notificationHelper.isTextInput(), false, null, listener);
    }


    private static void showTimePickerDialog(AppCompatActivity activity, String titleText, String timeStr,
                                             boolean is24Hour, boolean textInput, boolean nowButton, Integer inputMode, TimeSelectionListener listener) {
        Calendar cal;
        // A null or empty string preselects the current time; otherwise TimeUtil.parseTime
        // supplies the hour of day and minute.
        if (TextUtils.isEmpty(timeStr)) {
            cal = Calendar.getInstance();
        } else {
            cal = TimeUtil.parseTime(timeStr);
        }
        MaterialTimePicker.Builder selectorBuilder = new MaterialTimePicker.Builder()
                .l(textInput ? MaterialTimePicker.INPUT_MODE_KEYBOARD : MaterialTimePicker.INPUT_MODE_CLOCK)
                .o(is24Hour ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H)
                .k(cal.get(Calendar.HOUR_OF_DAY))
                .m(cal.get(Calendar.MINUTE));
        if (!TextUtils.isEmpty(titleText)) {
            selectorBuilder.p(titleText);
        }
        // A non-null inputMode goes to the same builder call that got the textInput choice, after
        // it.
        if (null != inputMode) {
            selectorBuilder.l(inputMode);
        }
        if (nowButton) {
            // The Now button is labelled with UiStrings.btnNow.
            selectorBuilder.n(activity.getString(UiStrings.btnNow));
        }

        MaterialTimePicker picker = selectorBuilder.j();

        picker.getLifecycle().a(new DefaultLifecycleObserver() {
            @Override
            public void a(LifecycleOwner owner) {
                // Dialog and window may be null; when both exist, dimming is removed and the
                // window draws the system bar backgrounds.
                Dialog dialog = picker.getDialog();
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                }
            }
        });

        picker.show(activity.getSupportFragmentManager(), picker.toString());
        picker.v(v -> {
            int hour = picker.x();
            int minute = picker.y();
            // Values below 10 get a leading zero: hour 9 and minute 5 give "09:05", while hour 14
            // and minute 30 give "14:30".
            String time = (hour >= 10 ? ("" + hour) : ("0" + hour)) + ":"
                    + (minute >= 10 ? ("" + minute) : ("0" + minute));
            listener.onTimeSelected(time);
        });

        if (nowButton) {
            // The Now button reports ClockUtil.getCurrentTime() instead of the value on the dial.
            picker.u(v -> listener.onTimeSelected(ClockUtil.getCurrentTime()));
        }
    }

    /**
     * Follows both stored preferences and adds the Now button.
     */
    public static void showTimePickerWithNowButton(AppCompatActivity activity, String selectedTime, TimeSelectionListener listener) {
        NotificationHelper notificationHelper = new NotificationHelper(activity);
        showTimePickerDialog(activity, null, selectedTime, notificationHelper.is24HourFormat(),
                notificationHelper.isTextInput(), true, null, listener);
    }


}
