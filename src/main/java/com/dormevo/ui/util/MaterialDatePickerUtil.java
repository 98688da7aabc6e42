/*
 * Shows a Material date picker over an AppCompatActivity and returns the picked day as text
 * through DateSelectionListener. Both public entry points funnel into showDatePickerDialog with
 * restrictDate off; the titled variant also passes a title and requests text input. The dialog
 * preselects the given date, or today when it is empty, and takes its first day of week from
 * NotificationHelper. A positive click formats the selection with DateUtil.formatDate before
 * handing it on. Once the picker's dialog window exists, its background dimming is removed.
 */
package com.dormevo.ui.util;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import util.DateUtil;
import util.NotificationHelper;

import java.util.Calendar;

public class MaterialDatePickerUtil {

    /**
     * Receives the selected day already formatted by DateUtil.formatDate, never the raw
     * milliseconds.
     */
    public interface DateSelectionListener {
        void onDateSelected(String selectedDate);
    }

    /**
     * Passes the title through and asks for the text input mode constant.
     */
    public static void showDatePickerWithTitle(AppCompatActivity activity, String titleText, String selectedDate, DateSelectionListener listener) {
        showDatePickerDialog(activity, titleText, selectedDate, false, true, listener);
    }
    /**
     * No title and no text input mode constant is passed.
     */
    public static void showDatePicker(AppCompatActivity activity, String selectedDate, DateSelectionListener listener) {
        showDatePickerDialog(activity, null, selectedDate,  false, false, listener);
    }

    private static void showDatePickerDialog(AppCompatActivity activity, String titleText, String dateStr, boolean restrictDate, boolean textInput, DateSelectionListener listener) {
        NotificationHelper notificationHelper = new NotificationHelper(activity);
        // TextUtils.isEmpty also covers null, so a null or "" dateStr preselects today; anything
        // else must parse with DateUtil.parseDate.
        Calendar cal = TextUtils.isEmpty(dateStr) ? DateUtil.getToday() : DateUtil.parseDate(dateStr);
        // Build the date picker parameters
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.c();
        if (!TextUtils.isEmpty(titleText)) {
            builder.h(titleText);
        }
        // The selection is the parsed day in epoch milliseconds.
        builder.setSelection(cal.getTimeInMillis());
        if (textInput) {
            builder.f(MaterialDatePicker.INPUT_MODE_TEXT);
        }
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        constraintsBuilder.b(notificationHelper.getFirstDayOfWeek());
        if (restrictDate) {
            constraintsBuilder.setValidator(com.google.android.material.datepicker.m_2.b());
        }
        builder.setCalendarConstraints(constraintsBuilder.a());
        // build the date picker instance
        MaterialDatePicker<Long> picker = builder.a();
        // setup the date selection listener
        picker.r(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // The selection arrives as epoch milliseconds and leaves as DateUtil's date
                // string; the listener hears nothing unless the positive button is pressed.
                String strDate = DateUtil.formatDate(selection);
                listener.onDateSelected(strDate);
            }
        });
        picker.getLifecycle().a(new DefaultLifecycleObserver() {
            @Override
            public void a(LifecycleOwner owner) {
                // getDialog and getWindow can both be null, so the flags are touched only when
                // both exist. Clearing FLAG_DIM_BEHIND removes the dim, and the added flag lets
                // the window draw the system bar backgrounds.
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

        // display the date picker
        picker.show(activity.getSupportFragmentManager(), picker.toString());
    }
}
