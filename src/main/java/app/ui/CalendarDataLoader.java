/*
 * Builds the data for one month page of the calendar, then posts it to CalendarUiUpdater on the
 * main thread. It loads the period's readings and groups them by date into the fragment's
 * readingsByDate map. When the calendar filter is in reminder mode, it also builds a per-day
 * status map from reminder logs and reminder schedules. readingsByDate is written here and read
 * later by the updater, so the update is posted only after every map is filled.
 */
package app.ui;

import app.calendar.DateMath;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.renbebex.util.BpHelper;
import app.calendar.DateFormatter;
import app.util.CrashReporter;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.nonsync.bean.Tag;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds only the fragment: the profile, filter, period bounds and stores are all read from it when
 * run() starts.
 */
public final class CalendarDataLoader implements Runnable {
    public final CalendarMonthFragment owner;

    public CalendarDataLoader(CalendarMonthFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CalendarMonthFragment f = owner;
        // The clause covers the profile, the active filter and both period bounds, and the sort
        // order of date then time carries through to the per-day lists below.
        String whereClause = BpHelper.buildWhereClause(f.profile.getId(), f.calendarFilter, f.periodStart, f.periodEnd);

        // Query all measurement records for the period
        List<Tranx> tranxList = f.readingStore.loadTranx(whereClause, "tranxDate, tranxTime");

        // Cleared before refilling so that dates from a previously shown period don't keep their
        // old lists.
        f.readingsByDate.clear();
        // Maps a yyyy-MM-dd day to 1, 2 or 3, and a day missing from the map has no marker; the
        // map stays empty when the filter is not in reminder mode.
        HashMap<String, Integer> statusMap = new HashMap<>();

        if (f.calendarFilter.isReminder()) {
            // Query the reminder log records of the period
            String scheduleWhereClause = " scheduleTime>='" + f.periodStart + "' and scheduleTime<='" + f.periodEnd + " 23:59:59' ";
            String sortOrder = "scheduleTime asc";
            List<ReminderLog> scheduleTranxList = f.settingsStore.queryLogs(scheduleWhereClause, sortOrder);

            // Load all reminders
            List<Reminder> mReminderList = f.profileStore.store.queryReminders(null);

            for (ReminderLog m : scheduleTranxList) {
                String scheduleTime = m.getScheduleTime();
                // The first ten characters give the yyyy-MM-dd key, the same form as the generated
                // days below.
                String day = scheduleTime.substring(0, 10);
                Integer status = statusMap.get(day);
                // Day status: 2 once a log has status 0, otherwise 1; 3 marks a day with a reminder due
                if (status == null || status == 1) {
                    if (m.getStatus() == ReminderLog.STATUS_MISSED) {
                        statusMap.put(day, 2);
                    } else {
                        statusMap.put(day, 1);
                    }
                }
            }

            // Every day of the period, from the last one back to the first
            List<String> days = new ArrayList<>();
            // If either bound fails to parse, days stays empty and no day gets status 3.
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar start = Calendar.getInstance();
                start.setTime(format.parse(f.periodStart));
                Calendar end = Calendar.getInstance();
                end.setTime(format.parse(f.periodEnd));
                // Both bounds are included, so a single-day period still yields one day.
                while (start.before(end) || start.equals(end)) {
                    days.add(format.format(end.getTime()));
                    end.add(Calendar.DAY_OF_MONTH, -1);
                }
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }

            for (String day : days) {
                // Days for which DateMath.isOnOrAfter(day, f.today) is false are skipped, so
                // status 3 can only land on the remaining days.
                if (!DateMath.isOnOrAfter(day, f.today)) continue;
                // A day that already has a log status keeps it, so status 3 only fills days
                // without any log.
                if (statusMap.get(day) != null) continue;
                boolean processFlag = false;
                for (Reminder r : mReminderList) {
                    // Disabled reminders never mark a day.
                    if (!r.isEnable()) continue;

                    if (!r.isHasRepeat()) {
                        // A one-off reminder marks only the day its next alarm falls on, formatted
                        // to the same yyyy-MM-dd key.
                        processFlag = day.equals(DateFormatter.formatMillis(r.getNextAlarm(), "yyyy-MM-dd"));
                        if (processFlag) {
                            statusMap.put(day, 3);
                            break;
                        }
                        continue;
                    }

                    switch (r.getRepeatType()) {
                        case 0: {
                            String week = r.getWeek();
                            // The week is matched as text: the day-of-week number, turned into a
                            // string, must occur somewhere in it, and an empty week never matches.
                            String weekDay = DateMath.dayOfWeek(day) + "";
                            if (!TextUtils.isEmpty(week)) {
                                processFlag = week.contains(weekDay);
                            } else {
                                processFlag = false;
                            }
                            if (processFlag) statusMap.put(day, 3);
                            break;
                        }
                        case 1: {
                            // Repeat type 1 marks every remaining day.
                            processFlag = true;
                            statusMap.put(day, 3);
                            break;
                        }
                        case 2: {
                            // Type 2 first needs the day of month to equal the reminder's repeat
                            // day, and with no start date set that alone is enough.
                            if (DateMath.dayOfMonth(day) == r.getRepeatMonthDay()) {
                                if (TextUtils.isEmpty(r.getRepeatMonthStartDate())) {
                                    processFlag = true;
                                } else {
                                    try {
                                        String startDay = r.getRepeatMonthStartDate();
                                        long startTime;
                                        long examDay;
                                        try {
                                            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
                                            ft.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            Date d = ft.parse(startDay);
                                            startTime = d.getTime();
                                            d = ft.parse(day);
                                            examDay = d.getTime();
                                        } catch (Exception e) {
                                            CrashReporter.logException(e);
                                        }
                                        startDay = r.getRepeatMonthStartDate();

                                        int month = DateMath.month(startDay);
                                        int year = DateMath.year(startDay);

                                        int thisMonth = DateMath.month(day);
                                        int thisYear = DateMath.year(day);

                                        // Counts whole months from the start month to this day's
                                        // month; a start in month 11 of one year and a day in
                                        // month 2 of the next gives 12 + (2 - 11) = 3, and with an
                                        // interval of 3, 3 % 3 = 0, so the day is due. Months
                                        // before the start give a negative diff and never match.
                                        int diff = (thisYear - year) * 12 + (thisMonth - month);
                                        if (diff < 0) {
                                            processFlag = false;
                                        } else {
                                            int repeatOfMonth = r.getRepeatMonth();
                                            if (repeatOfMonth == 0) {
                                                // An interval of 0 is treated as monthly, which also
                                                // keeps the modulo from dividing by zero.
                                                repeatOfMonth = 1;
                                            }
                                            int res = diff % repeatOfMonth;
                                            processFlag = res == 0;
                                        }
                                        if (processFlag) {
                                            statusMap.put(day, 3);
                                        }
                                    } catch (Exception e) {
                                        // Any exception while working out the month interval still
                                        // marks the day as due.
                                        processFlag = true;
                                        statusMap.put(day, 3);
                                    }
                                }
                            } else {
                                processFlag = false;
                            }
                            if (processFlag) statusMap.put(day, 3);
                            break;
                        }
                    }

                    // The first matching reminder ends the scan for this day, so a later reminder
                    // cannot change its status.
                    if (processFlag) {
                        break;
                    }
                }
            }
        }

        // Build per-day measurement records and tag data
        Map<String, List<Tag>> tagListMap = new HashMap<>();
        Map<String, Tag> tags = FinanceApp.instance.getTagMap();
        // Readings are appended per date in query order, so each day's list stays sorted by time.
        for (Tranx m : tranxList) {
            String date = m.getTranxDate();
            List<Tranx> mList = f.readingsByDate.get(date);
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.add(m);
            f.readingsByDate.put(date, mList);

            // Tag processing
            if (!TextUtils.isEmpty(m.getTagIds())) {
                List<Tag> tagList = tagListMap.get(date);
                if (tagList == null) {
                    tagList = new ArrayList<>();
                }
                String[] tagIdList = m.getTagIds().split(",");
                for (String tagId : tagIdList) {
                    Tag tag = tags.get(tagId);
                    if (tag != null && !tagList.contains(tag)) {
                        tagList.add(tag);
                        tagListMap.put(date, tagList);
                    }
                }
            }
        }

        // Update the calendar view on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        // The status map and the full reading list go to the posted updater, which draws them on
        // the main thread.
        handler.post(new CalendarUiUpdater(f, statusMap, tranxList));
    }
}
