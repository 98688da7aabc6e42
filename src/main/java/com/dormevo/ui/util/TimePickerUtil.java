package com.dormevo.ui.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import activity.ToolbarActivity;

import app.util.CrashReporter;
import app.util.LocaleState;

import base.ActivityContext;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.timepicker.m_2;

import java.util.Calendar;

public final class TimePickerUtil {

    /**
     * Callback invoked when a time is selected or "Now" is clicked.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String formattedTime);
    }

    public static void showTimePicker(ToolbarActivity activity, String time,
                               OnTimeSelectedListener listener) {
        activity.getResources();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean useInputMode = prefs.getBoolean("prefInputTimePickerStyle", false);

        // Always uses the 24-hour clock
        showTimePickerDialog(activity, time, true, useInputMode, false, listener);
    }

    public static void showTimePickerWithPrefs(ActivityContext activity,
                               String timeStr,
                               OnTimeSelectedListener listener) {
        activity.getResources();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // true selects the 24-hour clock. As above, showNowButton is false.
        boolean is24Hour = prefs.getBoolean("prefTimeFormat", false);
        boolean useInputMode = prefs.getBoolean("prefInputTimePickerStyle", false);

        showTimePickerDialog(activity, timeStr, is24Hour, useInputMode, false, listener);
    }


    public static void showTimePickerDialog(ActivityContext activity,
                                      String timeStr,
                                      boolean is24Hour,
                                      boolean useInputMode,
                                      boolean showNowButton,
                                      OnTimeSelectedListener listener) {
        Calendar cal;
        // An empty or null timeStr starts the picker at the current time.
        if (TextUtils.isEmpty(timeStr)) {
            cal = Calendar.getInstance();
        } else {
            LocaleState instance = LocaleState.instance;
            // Created on first use, before defaultLocale is read.
            if (instance == null) {
                LocaleState.instance = new LocaleState();
            }
            cal = Calendar.getInstance(LocaleState.defaultLocale);
            try {
                // Parse "H:m"
                int colon = timeStr.indexOf(":");
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStr.substring(0, colon)));
                cal.set(Calendar.MINUTE, Integer.parseInt(timeStr.substring(colon + 1)));
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }

        m_2 tmpModel = new m_2();
        int inputMode = useInputMode ? 1 : 0;
        int hour = tmpModel.b;
        int minute = tmpModel.c;
        m_2 model = new m_2(is24Hour ? 1 : 0);
        model.g(minute);
        model.e = hour >= 12 ? 1 : 0;
        model.b = hour;
        // The final values come from cal and overwrite those set above. Hour 13 sets e to 1; hour
        // 9 sets it to 0.
        int initHour = cal.get(Calendar.HOUR_OF_DAY);
        model.e = initHour < 12 ? 0 : 1;
        model.b = initHour;
        model.g(cal.get(Calendar.MINUTE));

        String nowCd = null;
        TextUtils.isEmpty(null);
        if (showNowButton) {
            nowCd = activity.getString(R.string.now);
        }

        com.google.android.material.timepicker.j_2 picker = new com.google.android.material.timepicker.j_2();

        Bundle bundle = new Bundle();
        bundle.putParcelable("TIME_PICKER_TIME_MODEL", model);
        bundle.putInt("TIME_PICKER_INPUT_MODE", inputMode);
        bundle.putInt("TIME_PICKER_TITLE_RES", 0);
        bundle.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
        bundle.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
        // The negative button reads "Now" only when showNowButton is set. The matching listener
        // below is added under the same check.
        if (nowCd != null) {
            bundle.putCharSequence(
                    "TIME_PICKER_NEGATIVE_BUTTON_TEXT",
                    (CharSequence) nowCd);
        }
        bundle.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
        picker.h0(bundle);
        picker.O.a(new MaterialTimePickerUtil$1(picker));

        picker.p0(activity.fragmentManager(), (String) picker.toString());

        TimePickerConfirmListener l2 = new TimePickerConfirmListener(picker, listener);
        picker.m0.add(l2);

        if (showNowButton) {
            NowClickListener l3 = new NowClickListener(listener);
            picker.n0.add(l3);
        }
    }
}
