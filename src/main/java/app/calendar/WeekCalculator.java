/*
 * Maps a UTC date string to the 7-day week that contains it for a given first day of the week, and
 * works out that week's week-of-year with a four-day minimal first week. Results are cached by
 * year and by start-day millis, so every day of a week returns the same WeekInfo instance, and
 * callers must clone before changing it. The outer map and each inner map are always read and
 * written under the outer map's lock.
 */
package app.calendar;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Computes week boundaries and week-of-year for a configured first day of week.
 */
public final class WeekCalculator {
    /**
     * A Calendar.DAY_OF_WEEK value, since it is subtracted from one below.
     */
    public final int firstDayOfWeek;
    public final int minDaysInFirstWeek = 4;

    /** weeksByYear: year -> (week start day millis -> WeekInfo). */
    public final Map<Integer, HashMap<Long, WeekCache.WeekInfo>> weeksByYear =
            Collections.synchronizedMap(new HashMap<Integer, HashMap<Long, WeekCache.WeekInfo>>());

    public WeekCalculator(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /** Get week start/end (inclusive). Days in the same week share identical start/end. */
    public final WeekCache.WeekInfo getWeekInfo(String dateString) {
        Calendar anchor = UtcCalendars.parseUtcDate(dateString);
        anchor.setFirstDayOfWeek(firstDayOfWeek);
        anchor.setMinimalDaysInFirstWeek(minDaysInFirstWeek);

        // Align to week start
        Calendar weekStart = (Calendar) anchor.clone();
        // The day offset back to the week start, wrapped into 0..6. For example, with
        // firstDayOfWeek 2 and a date whose DAY_OF_WEEK is 1, -1 becomes 6, so the code steps back
        // 6 days.
        int anchorDow = weekStart.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
        int diff = anchorDow < 0 ? anchorDow + 7 : anchorDow;
        weekStart.add(Calendar.DAY_OF_YEAR, -diff);
        // Resetting the time to midnight gives every day of the week the same cache key.
        UtcCalendars.resetToUtcMidnight(weekStart);

        long startTime = weekStart.getTimeInMillis();
        int year = weekStart.get(Calendar.YEAR);
        HashMap<Long, WeekCache.WeekInfo> yearMap;
        // Inner HashMaps are not synchronized themselves, so each access takes the outer map's
        // lock.
        synchronized (weeksByYear) {
            yearMap = weeksByYear.get(year);
            if (yearMap == null) {
                yearMap = new HashMap<>();
                weeksByYear.put(year, yearMap);
            }
        }
        WeekCache.WeekInfo cached;
        synchronized (weeksByYear) {
            cached = yearMap.get(startTime);
        }
        if (cached != null) return cached;

        Calendar weekEnd = (Calendar) weekStart.clone();
        weekEnd.add(Calendar.DAY_OF_YEAR, 6);
        Calendar forWom = (Calendar) weekStart.clone();
        forWom.setFirstDayOfWeek(firstDayOfWeek);
        forWom.setMinimalDaysInFirstWeek(minDaysInFirstWeek);
        WeekCache.WeekInfo info = new WeekCache.WeekInfo();
        info.start = (Calendar) weekStart.clone();
        info.end = (Calendar) weekEnd.clone();
        // Week-of-year is taken from the start day, so it depends on this calculator's week
        // settings.
        info.weekOfYear = forWom.get(Calendar.WEEK_OF_YEAR);
        synchronized (weeksByYear) {
            // The check is repeated under the lock so that, when two threads build the same week,
            // both return the first stored instance.
            WeekCache.WeekInfo existing = yearMap.get(startTime);
            if (existing != null) return existing;
            yearMap.put(startTime, info);
        }
        return info;
    }
}
