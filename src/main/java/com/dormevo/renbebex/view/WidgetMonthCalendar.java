/*
 * Renders a home-screen widget that shows a month grid; each day cell carries one tinted icon per
 * Tranx record of the current profile dated that day. The shown month and year are kept under the
 * keys month and year in the package's default preferences file. Every instance therefore shows
 * the same month, and removing the keys falls back to the current month. onUpdate, option changes
 * and the custom broadcasts all end in updateWidget, which rebuilds the whole RemoteViews tree and
 * pushes it to one widget id.
 */
package com.dormevo.renbebex.view;

import app.calendar.PeriodRanges;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.RemoteViews;


import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.HomeClassicActivity;
import com.dormevo.renbebex.HomeModernActivity;
import com.dormevo.renbebex.SplashActivity;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;

import androidx.core.graphics.ColorUtils;

import app.calendar.UtcCalendars;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.TranxRepository;

import app.bloodpressure.BloodPressureCategories;

public class WidgetMonthCalendar extends AppWidgetProvider {

    public static void updateWidget(Context context, int widgetId) {
        Resources r = context.getResources();
        SharedPreferences mainPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The first weekday is stored as a string holding a Calendar day constant, defaulting to
        // 1, which is Calendar.SUNDAY. Integer.parseInt throws if the stored value is not numeric.
        int weekStart = Integer.parseInt(mainPref.getString("prefFirstDayOfWeek", "1"));
        // This name is the file PreferenceManager.getDefaultSharedPreferences opens, so sp and
        // mainPref read the same preferences.
        String fileName = context.getPackageName() + "_preferences";
        SharedPreferences sp = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
        r = context.getResources();
        BloodPressureCategories bpCategories = new BloodPressureCategories(context);
        CategoryBloodPressure category = bpCategories.getCategory(bpCategories.getCategoryType());


        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_YEAR);
        int todayYear = now.get(Calendar.YEAR);
        // Without stored keys the current month and year are used. The month is 0-based, like
        // Calendar.MONTH.
        int month = sp.getInt("month", now.get(Calendar.MONTH));
        int year = sp.getInt("year", now.get(Calendar.YEAR));
        // The day is set to 1 before the month changes. Otherwise a today of the 31st could roll
        // the date into the following month once a shorter month is set.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, month);
        now.set(Calendar.YEAR, year);
        String displayDate = UtcCalendars.formatUtcDate(now);

        TranxRepository db = new TranxRepository(context);
        Profile p = FinanceApp.instance.getCurrentProfile();

        List<Tranx> data;
        // The two returned strings bound the tranxdate range of the query, [0] inclusive from
        // below and [1] inclusive from above. Rows come back ordered by tranxDate, then tranxTime.
        String[] fromTodDate = PeriodRanges.monthContaining("1", displayDate);
        data = db.loadTranx(" profileId=" + p.getId() + " and tranxdate>='" + fromTodDate[0] + "' and tranxdate<='" + fromTodDate[1]+ "' ", "tranxDate, tranxTime");
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);
        widget.setTextViewText(R.id.btnMonthLabel, DateFormat.format("MMM", now));
        widget.removeAllViews(R.id.calendar);

        String[] days = context.getResources().getStringArray(R.array.shortWeekDayName);
        RemoteViews daysRow = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_row_week);
        // Header cells take days in Calendar order from weekStart and wrap round to 1, so index 0
        // is never shown. With eight entries and weekStart 2, the header reads days[2] to days[7],
        // then days[1].
        for (int i = weekStart; i < days.length; i++) {
            RemoteViews cellWeek = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_cell_week);
            cellWeek.setTextViewText(R.id.tvWeekNum, days[i]);
            daysRow.addView(R.id.row_container, cellWeek);
        }

        for (int i = 1; i < weekStart; i++) {
            RemoteViews cellWeek = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_cell_week);
            cellWeek.setTextViewText(R.id.tvWeekNum, days[i]);
            daysRow.addView(R.id.row_container, cellWeek);
        }
        widget.addView(R.id.calendar, daysRow);

        now.set(Calendar.DAY_OF_MONTH, 1);
        int dow = now.get(Calendar.DAY_OF_WEEK);
        int offset = 0;

        // Step back to the start of the week that precedes the 1st of the month
        if (weekStart < dow) {
            // Example: weekStart 1 with the 1st on a Wednesday (dow 4) gives offset -3, so the
            // grid opens on the Sunday before.
            offset = weekStart - dow;
        } else {
            // Equality gives -7, so a month that starts exactly on weekStart still shows one full
            // leading week. weekStart 2 with the 1st on a Sunday (dow 1) gives -6, the Monday
            // before.
            offset = weekStart - dow - 7;
        }
        now.add(Calendar.DAY_OF_MONTH, offset);

        // Six rows of seven make 42 cells, enough for the largest lead of 7 days plus a 31-day
        // month.
        for (int weeks = 0; weeks < 6; weeks++) {
            RemoteViews weekRow = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_row_day);
            for (int day = 0; day < 7; day++) {
                // Comparing only the month is enough because the 42 cells span at most three
                // consecutive months. Today is styled only inside the displayed month, so today's
                // date in a leading or trailing cell keeps the plain style.
                boolean isCurrentMonth = (now.get(Calendar.MONTH) == month);
                boolean isToday = ((now.get(Calendar.YEAR) == todayYear) && isCurrentMonth && (now.get(Calendar.DAY_OF_YEAR) == today));
                int layout;
                if (isToday) {
                    layout = R.layout.widget_calendar_cell_day_today;
                } else if (isCurrentMonth) {
                    layout = R.layout.widget_calendar_cell_day_this_month;
                } else {
                    layout = R.layout.widget_calendar_cell_day;
                }

                RemoteViews cellViews = new RemoteViews(context.getPackageName(), layout);
                cellViews.setTextViewText(R.id.tvDate, Integer.toString(now.get(Calendar.DAY_OF_MONTH)));

                // Picks this cell's records by exact string match of tranxDate against the cell's
                // formatted date. The whole month list is scanned for each cell.
                List<Tranx> tranxyear = new ArrayList<>();
                String date = UtcCalendars.formatUtcDate(now);
                for (Tranx settlement : data) {
                    if (settlement.getTranxDate().equals(date)) {
                        tranxyear.add(settlement);
                    }
                }
                // Each record sets its own colour: normal first, then replaced by category ids 0
                // to 6, so an unlisted id keeps normal. Every record adds one icon, so a day with
                // three records shows three icons.
                int color  = 0;
                for (Tranx year_ : tranxyear) {
                    int categoryId = year_.getCategoryId();
                    color = category.getColorNormal();
                    if (categoryId == 5){
                        color = category.getColorGrade3();
                    } else if(categoryId == 4){
                        color = category.getColorGrade2();
                    } else if(categoryId == 3){
                        color = category.getColorGrade1();
                    } else if(categoryId == 2){
                        color = category.getColorHigh();
                    } else if(categoryId == 0){
                        color = category.getColorNormal();
                    } else if(categoryId == 1){
                        color = category.getColorOptimal();
                    } else if(categoryId == 6){
                        color = r.getColor(R.color.color14);
                    }

                    RemoteViews widgetImage = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_cell_image);
                    widgetImage.setImageViewResource(R.id.ivBloodPressure, R.drawable.ic_tab_bp_24);
                    // -1 is opaque white as an ARGB int, so blendARGB keeps 70% of the category
                    // colour and mixes in 30% white before it becomes the icon's colour filter.
                    widgetImage.setInt(R.id.ivBloodPressure, "setColorFilter", ColorUtils.blendARGB(color, -1, 0.3f));

                    cellViews.addView(R.id.cell_container, widgetImage);
                }


                // This matches the displayed month's 1st and, when the trailing cells reach it,
                // the next month's 1st.
                if (now.get(Calendar.DAY_OF_MONTH) == 1) {
                    cellViews.setTextViewText(R.id.btnMonthLabel, DateFormat.format("MMM", now));
                }
                weekRow.addView(R.id.row_container, cellViews);
                now.add(Calendar.DAY_OF_MONTH, 1);
            }
            widget.addView(R.id.calendar, weekRow);

        }

        // Every pending intent here uses request code 0. They stay distinct because their actions
        // or targets differ, which keeps FLAG_UPDATE_CURRENT from overwriting one button's intent
        // with another's.
        PendingIntent pendingIntent
                = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class)
                .setAction("com.dormevo.renbebex.action.MAIN"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widget.setOnClickPendingIntent(R.id.btnIcon, pendingIntent);

        // The activity placed beneath the target is chosen by prefHomeScreenStyle: the classic
        // home screen when the preference is true or unset.
        Class homeActivity = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefHomeScreenStyle", true) ? HomeClassicActivity.class: HomeModernActivity.class;

        Intent forwardIntent = new Intent(context, SplashActivity.class).setAction("com.dormevo.renbebex.action.ADD");
        Intent backwardIntent = new Intent(context, homeActivity);
        // getActivities puts the home activity beneath the splash intent in the task's back stack.
        Intent[] intentsAdd = {backwardIntent, forwardIntent};
        pendingIntent = PendingIntent.getActivities(context, 0, intentsAdd, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widget.setOnClickPendingIntent(R.id.btnAdd, pendingIntent);

        Intent forwardIntent2 = new Intent(context, SplashActivity.class).setAction("com.dormevo.renbebex.action.CALENDAR");
        Intent backwardIntent2 = new Intent(context, homeActivity);
        Intent[] intentsCalendar2 = {backwardIntent2, forwardIntent2};
        pendingIntent = PendingIntent.getActivities(context, 0, intentsCalendar2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widget.setOnClickPendingIntent(R.id.btnMonthLabel, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast
                (context, 0, new Intent(context, WidgetMonthCalendar.class).setAction("com.dormevo.renbebex.action.PREVIOUS_MONTH"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widget.setOnClickPendingIntent(R.id.btnMonthPrev, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast
                (context, 0, new Intent(context, WidgetMonthCalendar.class).setAction("com.dormevo.renbebex.action.NEXT_MONTH"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widget.setOnClickPendingIntent(R.id.btnMonthNext, pendingIntent);

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, widget);


    }


    /**
     * Redraws every placed instance of this widget. Because they share the stored month, they all
     * show the same month.
     */
    public static void updateAllWidgets(Context ctx) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        ComponentName thisWidget = new ComponentName(ctx, WidgetMonthCalendar.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : appWidgetIds) {
            updateWidget(ctx, widgetId);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        updateWidget(context, appWidgetId);
    }


    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Clears the stored month when any instance is removed, so the remaining and new instances
        // fall back to the current month on their next redraw.
        String fileName = context.getPackageName() + "_preferences";
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        sp.edit().remove("month").remove("year").apply();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks. The custom actions below are then matched by string.
        super.onReceive(context, intent);
        final String action = intent.getAction();

        if ("com.dormevo.renbebex.action.PREVIOUS_MONTH".equals(action)) {
            String fileName = context.getPackageName() + "_preferences";
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            Calendar now = Calendar.getInstance();
            // Rebuilds the stored month and steps it back one through Calendar, so month 0 becomes
            // 11 of the previous year; then both parts are stored.
            int month = sp.getInt("month", now.get(Calendar.MONTH));
            int year = sp.getInt("year", now.get(Calendar.YEAR));
            now.set(Calendar.DAY_OF_MONTH, 1);
            now.set(Calendar.MONTH, month);
            now.set(Calendar.YEAR, year);
            now.add(Calendar.MONTH, -1);
            // apply writes to disk asynchronously but updates the in-memory values at once, so
            // updateAllWidgets already sees the new month.
            sp.edit().putInt("month", now.get(Calendar.MONTH)).putInt("year", now.get(Calendar.YEAR)).apply();
            updateAllWidgets(context);
        } else if ("com.dormevo.renbebex.action.NEXT_MONTH".equals(action)) {
            String fileName = context.getPackageName() + "_preferences";
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            Calendar now = Calendar.getInstance();
            int month = sp.getInt("month", now.get(Calendar.MONTH));
            int year = sp.getInt("year", now.get(Calendar.YEAR));
            now.set(Calendar.DAY_OF_MONTH, 1);
            now.set(Calendar.MONTH, month);
            now.set(Calendar.YEAR, year);
            // Stepping forward from month 11 gives month 0 of the next year.
            now.add(Calendar.MONTH, 1);
            sp.edit().putInt("month", now.get(Calendar.MONTH)).putInt("year", now.get(Calendar.YEAR)).apply();
            updateAllWidgets(context);
        } else if ("com.dormevo.renbebex.action.RESET_MONTH".equals(action)) {
            String fileName = context.getPackageName() + "_preferences";
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            sp.edit().remove("month").remove("year").apply();
            updateAllWidgets(context);
        } else if ("com.dormevo.renbebex.action.UPDATE".equals(action)) {
            updateAllWidgets(context);
        }

    }


    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int widgetId : appWidgetIds) {
            updateWidget(context, widgetId);
        }
    }
}
