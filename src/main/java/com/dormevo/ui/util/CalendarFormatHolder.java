package com.dormevo.ui.util;

import android.content.Context;

import app.storage.dao.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds a pair of objects: either a {@link TaskExecutor} with a {@link Context},
 * or a {@link Calendar} with a "yyyy-MM-dd" {@link SimpleDateFormat}.
 */
public class CalendarFormatHolder {

    public final Object calendar;
    public final Object dateFormat;

    /**
     * With this constructor the fields hold a TaskExecutor and the Context, despite their names.
     * Callers must cast according to which constructor was used.
     */
    public CalendarFormatHolder(Context context) {
        this.calendar = new TaskExecutor();
        this.dateFormat = context;
    }
    public CalendarFormatHolder() {
        this.calendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
