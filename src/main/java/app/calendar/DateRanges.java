/*
 * Turns a numeric period type and an offset into a pair of yyyy-MM-dd strings, the first and the
 * inclusive last day of that period, using anchors read from the default SharedPreferences. Week
 * ranges come from the shared WeekCalculator held in WeekCache, which is rebuilt when the
 * first-day-of-week setting changes. The 14-day, 28-day and yearly ranges roll a stored anchor
 * date forward, and the 14- and 28-day ones write that anchor back. Semi-month, month and custom
 * ranges are worked out from the current date, and other types go to PeriodRanges.forPeriod. Parse
 * failures are sent to CrashReporter, and the code carries on with the current date.
 */
package app.calendar;


import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import numbers.NumberPadding;
import app.renbebex.util.TextNumberUtils;

import app.util.CrashReporter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes the start and end dates of graph periods from the stored period preferences.
 */
public final class DateRanges {

    /**
     * Returns for each id in defaultSet whether it appears in the comma-separated list.
     */
    public static boolean[] checkedFromList(int[] defaultSet, String checkIdsCsv) {
        // Every slot starts false, so an empty or null list yields an all-false array as long as
        // defaultSet.
        boolean[] checked = new boolean[defaultSet.length];
        if (!TextUtils.isEmpty(checkIdsCsv)) {
            // split does not trim, so only exact decimal strings match. For example, defaultSet
            // {1,2,3} with "3,1" gives {true,false,true}, while " 1" would not match 1.
            ArrayList<String> items = new ArrayList<>(Arrays.asList(checkIdsCsv.split(",")));
            for (int i = 0; i < defaultSet.length; i++) {
                if (items.contains(defaultSet[i] + "")) {
                    checked[i] = true;
                }
            }
        }
        return checked;
    }

    public static String getStartMonth(Context context, String stringType) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The day-of-month setting defaults to "1" when unset.
        String startMonthConf = settings.getString("prefStartMonth", "1");
        return PeriodRanges.monthContaining(startMonthConf, stringType)[0];
    }

    /**
     * Returns (startDayOfPeriod, endDayOfPeriod).
     */
    public static String[] getDateRange(Context context, int graphDateRangeConfig, int periodOffset, String startDateConf, String dateFormatString) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String calEndDayOfPeriod;
        String calStartDayOfPeriod;
        // Week branch. The period always runs from the configured first day of the week through
        // the sixth day after it.
        if (3 == graphDateRangeConfig) {
            // The shared calculator follows the first-day-of-week setting.
            int firstDayOfWeek = Integer.parseInt(settings.getString("prefFirstDayOfWeek", "1"));
            // The calculator's cache depends on firstDayOfWeek, so it is replaced only when that
            // setting changes and is otherwise reused across calls.
            if (WeekCache.INSTANCE == null || WeekCache.INSTANCE.firstDayOfWeek != firstDayOfWeek) {
                WeekCache.INSTANCE = new WeekCalculator(firstDayOfWeek);
            }
            WeekCalculator weekCalc = WeekCache.INSTANCE;
            // Finds the week that contains today, passed as a UTC date string.
            WeekCache.WeekInfo weekInfo2 = weekCalc.getWeekInfo(UtcCalendars.formatUtcDate(Calendar.getInstance()));
            if (periodOffset != 0) {
                // getWeekInfo returns cached, shared objects, so the start is cloned before it is
                // shifted; changing it in place would corrupt the cache.
                Calendar startDayCal3 = (Calendar) weekInfo2.start.clone();
                UtcCalendars.resetToUtcMidnight(startDayCal3);
                // Each offset step is 7 days, and the result is looked up again so that the cached
                // boundaries for that week are returned. For example, offset -1 gives the previous
                // week.
                startDayCal3.add(Calendar.DAY_OF_YEAR, periodOffset * 7);
                weekInfo2 = weekCalc.getWeekInfo(UtcCalendars.formatUtcDate(startDayCal3));
            }
            return new String[]{UtcCalendars.formatUtcDate(weekInfo2.start), UtcCalendars.formatUtcDate(weekInfo2.end)};
        }
        if (5 == graphDateRangeConfig) {
            // In this mode only the weekday of the stored anchor is used, not its date.
            if (settings.getBoolean("prefBiweekDisplay", false)) {
                String defaultBiweekStart = settings.getString("prefStartBiweek", DateMath.latestWeekStart(Integer.parseInt(settings.getString("prefFirstDayOfWeek", "1"))));
                DateFormat startBiweekFormatter = new SimpleDateFormat("yyyy-MM-dd");
                Calendar startBiweekStartDay = Calendar.getInstance();
                try {
                    // If parsing fails, the calendar keeps the current time, so today's weekday
                    // becomes the anchor weekday.
                    startBiweekStartDay.setTime(startBiweekFormatter.parse(defaultBiweekStart));
                } catch (Exception e) { CrashReporter.logException(e); }
                int startBiweekDay = startBiweekStartDay.get(Calendar.DAY_OF_WEEK);
                DateFormat startBiweekFormatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar currBiweekStartDay = Calendar.getInstance();
                // This moves by offset*7 days, not 14, and then walks back at most 6 days to the
                // anchor weekday. For example, with a Monday anchor, today a Thursday and offset
                // 0, it steps back 3 days to Monday.
                currBiweekStartDay.add(Calendar.DAY_OF_YEAR, periodOffset * 7);
                while (startBiweekDay != currBiweekStartDay.get(Calendar.DAY_OF_WEEK)) {
                    currBiweekStartDay.add(Calendar.DAY_OF_YEAR, -1);
                }
                Calendar endBiweekStartDay = Calendar.getInstance(currBiweekStartDay.getTimeZone());
                endBiweekStartDay.setTime(currBiweekStartDay.getTime());
                // Adding 13 days gives an inclusive span of 14 days.
                endBiweekStartDay.add(Calendar.DAY_OF_YEAR, 13);
                return new String[]{startBiweekFormatter2.format(currBiweekStartDay.getTime()), startBiweekFormatter2.format(endBiweekStartDay.getTime())};
            } else {
                String defaultBiweekStart = settings.getString("prefStartBiweek", DateMath.latestWeekStart(Integer.parseInt(settings.getString("prefFirstDayOfWeek", "1"))));
                Calendar minStartBiweekDay = Calendar.getInstance();
                // Lower bound: two weeks before now, including the current time of day.
                minStartBiweekDay.add(Calendar.DAY_OF_YEAR, -14);
                DateFormat prefsStartBiweekFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar prefsStartBiweekStartDay = Calendar.getInstance();
                try {
                    prefsStartBiweekStartDay.setTime(prefsStartBiweekFormatter.parse(defaultBiweekStart));
                    // Steps the anchor forward in 14-day jumps until it is no earlier than now
                    // minus 14 days. For example, an anchor 30 days back moves to 16 days back and
                    // then to 2 days back. An anchor in the future is never moved back.
                    while (minStartBiweekDay.compareTo(prefsStartBiweekStartDay) > 0) {
                        prefsStartBiweekStartDay.add(Calendar.DAY_OF_YEAR, 14);
                    }
                } catch (ParseException e) { CrashReporter.logException(e); }
                // The rolled anchor is saved so that later calls start from it; apply writes
                // asynchronously.
                defaultBiweekStart = prefsStartBiweekFormatter.format(prefsStartBiweekStartDay.getTime());
                SharedPreferences.Editor settingsEdit = settings.edit();
                settingsEdit.putString("prefStartBiweek", defaultBiweekStart);
                settingsEdit.apply();
                DateFormat startBiweekFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar startBiweekStartDay = Calendar.getInstance();
                try { startBiweekStartDay.setTime(startBiweekFormatter.parse(defaultBiweekStart)); } catch (ParseException e) { CrashReporter.logException(e); }
                // The offset moves in whole 14-day periods from the rolled anchor.
                startBiweekStartDay.add(Calendar.DAY_OF_YEAR, periodOffset * 14);
                Calendar endBiweekStartDay = Calendar.getInstance(startBiweekStartDay.getTimeZone());
                endBiweekStartDay.setTime(startBiweekStartDay.getTime());
                endBiweekStartDay.add(Calendar.DAY_OF_YEAR, 13);
                return new String[]{startBiweekFormatter.format(startBiweekStartDay.getTime()), startBiweekFormatter.format(endBiweekStartDay.getTime())};
            }
        }
        if (8 == graphDateRangeConfig) {
            String defaultFourWeekStart = settings.getString("prefStartFourWeek", DateMath.latestWeekStart(Integer.parseInt(settings.getString("prefFirstDayOfWeek", "1"))));
            Calendar minStartFourWeekDay = Calendar.getInstance();
            // Same scheme as the 14-day branch, with a 28-day step and a lower bound 28 days back.
            minStartFourWeekDay.add(Calendar.DAY_OF_YEAR, -28);
            DateFormat prefsStartFourWeekFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar prefsStartFourWeekStartDay = Calendar.getInstance();
            try {
                prefsStartFourWeekStartDay.setTime(prefsStartFourWeekFormatter.parse(defaultFourWeekStart));
                // For example, an anchor 60 days back moves to 32 days back and then to 4 days
                // back.
                while (minStartFourWeekDay.compareTo(prefsStartFourWeekStartDay) > 0) {
                    prefsStartFourWeekStartDay.add(Calendar.DAY_OF_YEAR, 28);
                }
            } catch (ParseException e) { CrashReporter.logException(e); }
            defaultFourWeekStart = prefsStartFourWeekFormatter.format(prefsStartFourWeekStartDay.getTime());
            SharedPreferences.Editor settingsEdit = settings.edit();
            settingsEdit.putString("prefStartFourWeek", defaultFourWeekStart);
            // The rolled anchor is persisted under its own key, separate from the 14-day anchor.
            settingsEdit.apply();
            DateFormat startFourWeekFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar startFourWeekStartDay = Calendar.getInstance();
            try { startFourWeekStartDay.setTime(startFourWeekFormatter.parse(defaultFourWeekStart)); } catch (ParseException e) { CrashReporter.logException(e); }
            startFourWeekStartDay.add(Calendar.DAY_OF_YEAR, periodOffset * 28);
            Calendar endFourWeekStartDay = Calendar.getInstance(startFourWeekStartDay.getTimeZone());
            endFourWeekStartDay.setTime(startFourWeekStartDay.getTime());
            // Adding 27 days gives an inclusive span of 28 days.
            endFourWeekStartDay.add(Calendar.DAY_OF_YEAR, 27);
            return new String[]{startFourWeekFormatter.format(startFourWeekStartDay.getTime()), startFourWeekFormatter.format(endFourWeekStartDay.getTime())};
        }
        if (6 == graphDateRangeConfig) {
            // Semi-month branch. Two start days of the month are read, defaulting to 1 and 16;
            // unparsable values become 0.
            int startYearDay1 = TextNumberUtils.parseIntOrZero(settings.getString("pref1stSemiMonth", "1"));
            int startYearDay2 = TextNumberUtils.parseIntOrZero(settings.getString("pref2ndSemiMonth", "16"));
            // This holds the day of the month on which the next half starts; the end date is the
            // day before it.
            int endYearDay1 = startYearDay2;
            boolean endIsNextMonth = false;
            SimpleDateFormat startDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar startSemiMonthStartDay = Calendar.getInstance();
            // A day before both start days belongs to the second half of the previous month.
            if (startSemiMonthStartDay.get(Calendar.DAY_OF_MONTH) < startYearDay1 && startSemiMonthStartDay.get(Calendar.DAY_OF_MONTH) < startYearDay2) {
                startSemiMonthStartDay.add(Calendar.MONTH, -1);
            }
            if (periodOffset != 0) {
                // Integer division truncates toward zero, so offset 3 moves 1 month and offset -3
                // moves -1 month. The remaining ±1 is handled below, because Java's % keeps the
                // sign (-3 % 2 is -1).
                startSemiMonthStartDay.add(Calendar.MONTH, periodOffset/2);
            }
            // Today falls in the first half.
            if (startSemiMonthStartDay.get(Calendar.DAY_OF_MONTH) >= startYearDay1
                    && startSemiMonthStartDay.get(Calendar.DAY_OF_MONTH) < startYearDay2) {
                // An odd forward offset from the first half lands on the second half. Its end is
                // the day before the first start day of the next month.
                if (periodOffset % 2 == 1) { startSemiMonthStartDay.set(Calendar.DAY_OF_MONTH, startYearDay2); endYearDay1 = startYearDay1; endIsNextMonth = true; }
                else if (periodOffset % 2 == -1) { startSemiMonthStartDay.set(Calendar.DAY_OF_MONTH, startYearDay2); startSemiMonthStartDay.add(Calendar.MONTH, -1); endYearDay1 = startYearDay1; endIsNextMonth = true; }
                else { startSemiMonthStartDay.set(Calendar.DAY_OF_MONTH, startYearDay1); }
            } else {
                // Second half, or the previous month's second half after the earlier step back.
                // With defaults 1/16, today the 20th and offset 1, the start is the 1st of the
                // next month and the end is the 15th.
                if (periodOffset % 2 == 1) { startSemiMonthStartDay.set(Calendar.DAY_OF_MONTH, startYearDay1); startSemiMonthStartDay.add(Calendar.MONTH, 1); endYearDay1 = startYearDay2; }
                else if (periodOffset % 2 == -1) { startSemiMonthStartDay.set(Calendar.DAY_OF_MONTH, startYearDay1); endYearDay1 = startYearDay2; }
                else { startSemiMonthStartDay.set(Calendar.DAY_OF_MONTH, startYearDay2); endYearDay1 = startYearDay1; endIsNextMonth = true; }
            }
            Calendar endSemiMonthStartDay = Calendar.getInstance(startSemiMonthStartDay.getTimeZone());
            endSemiMonthStartDay.setTime(startSemiMonthStartDay.getTime());
            endSemiMonthStartDay.set(Calendar.DAY_OF_MONTH, endYearDay1);
            if (endIsNextMonth) {
                endSemiMonthStartDay.add(Calendar.MONTH, 1);
            }
            // Stepping back one day turns the next half's start into this half's inclusive end.
            endSemiMonthStartDay.add(Calendar.DAY_OF_YEAR, -1);
            return new String[]{startDateFormatter.format(startSemiMonthStartDay.getTime()), startDateFormatter.format(endSemiMonthStartDay.getTime())};
        }
        // Month branch. prefStartMonth is the day of the month on which each month period begins.
        if (2 == graphDateRangeConfig) {
            String startMonthConf = settings.getString("prefStartMonth", "1");
            String[] monthRange = new String[2];
            SimpleDateFormat startDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar startMonthStartDay = Calendar.getInstance();
            // Applying the offset first means the start-day test below uses the shifted date.
            startMonthStartDay.add(Calendar.MONTH, periodOffset);
            try {
                int startMonth = startMonthStartDay.get(Calendar.MONTH);
                // Calendar.MONTH is zero-based, so the increment makes the value the current month
                // number. Without it, the value names the previous month. For example, in March
                // (2): on or after the start day this gives "03"; before it, "02".
                if (startMonthStartDay.get(Calendar.DAY_OF_MONTH) >= Integer.parseInt(startMonthConf)) {
                    startMonth++;
                }
                // A resulting "00" month is parsed leniently by SimpleDateFormat as December of
                // the previous year.
                startMonthStartDay.setTime(startDateFormatter.parse(startMonthStartDay.get(Calendar.YEAR) + "-" + NumberPadding.padTwoDigits(startMonth) + "-" +  NumberPadding.padTwoDigits(Integer.parseInt(startMonthConf))));
                monthRange[0] = startDateFormatter.format(startMonthStartDay.getTime());
                startMonthStartDay.add(Calendar.MONTH, 1);
                // The end is one month after the start minus one day. For example, a start day of
                // 5 gives 5 March to 4 April.
                startMonthStartDay.add(Calendar.DAY_OF_YEAR, -1);
                monthRange[1] = startDateFormatter.format(startMonthStartDay.getTime());
            } catch (Exception e) {  CrashReporter.logException(e); }
            return monthRange;
        }
        if (1 == graphDateRangeConfig) {
            // Year branch. The anchor has a fixed fallback when unset and, unlike the 14- and
            // 28-day anchors, the rolled value is not saved.
            String startYear = settings.getString("prefStartYear", null);
            if (startYear == null)
                startYear = "2024-01-01";
            Calendar minStartYearDay = Calendar.getInstance();
            minStartYearDay.add(Calendar.YEAR, -1);
            DateFormat prefsStartYearFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar prefsStartYearStartDay = Calendar.getInstance();
            try {
                prefsStartYearStartDay.setTime(prefsStartYearFormatter.parse(startYear));
                // Steps forward one year at a time until the anchor is no earlier than one year
                // before now.
                while (minStartYearDay.compareTo(prefsStartYearStartDay) > 0) {
                    prefsStartYearStartDay.add(Calendar.YEAR, 1);
                }
            } catch (ParseException e) { CrashReporter.logException(e); }
            startYear = prefsStartYearFormatter.format(prefsStartYearStartDay.getTime());
            DateFormat startYearFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar startYearStartDay = Calendar.getInstance();
            try { startYearStartDay.setTime(startYearFormatter.parse(startYear)); } catch (ParseException e) { CrashReporter.logException(e); }
            // Each offset step is one calendar year.
            startYearStartDay.add(Calendar.YEAR, periodOffset);
            Calendar endYearStartDay = Calendar.getInstance(startYearStartDay.getTimeZone());
            endYearStartDay.setTime(startYearStartDay.getTime());
            endYearStartDay.add(Calendar.YEAR, 1);
            // The end is one year after the start minus one day.
            endYearStartDay.add(Calendar.DAY_OF_YEAR, -1);
            return new String[]{startYearFormatter.format(startYearStartDay.getTime()), startYearFormatter.format(endYearStartDay.getTime())};
        }
        if (10 == graphDateRangeConfig) {
            // Returns two null entries.
            return new String[2];
        }
        // Custom branch. The length in days comes from DateMath.daysBetween(startDateConf,
        // dateFormatString), and each offset step moves by length + 1 days so that periods abut.
        // For example, a length of 6 gives 7-day periods, and offset 1 moves 7 days.
        if (7 == graphDateRangeConfig) {
            SimpleDateFormat startDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar startCustStartDay = Calendar.getInstance();
            int startRangeInDays = 0;
            // With no configured start, both start and end are today.
            if (startDateConf != null) {
                try {
                    startRangeInDays = DateMath.daysBetween(startDateConf, dateFormatString);
                    startCustStartDay.setTime(startDateFormatter.parse(startDateConf));
                    startCustStartDay.add(Calendar.DAY_OF_YEAR, (startRangeInDays + 1) * periodOffset);
                } catch (Exception e) { CrashReporter.logException(e); }
            }
            calStartDayOfPeriod = startDateFormatter.format(startCustStartDay.getTime());
            startCustStartDay.add(Calendar.DAY_OF_YEAR, startRangeInDays);
            calEndDayOfPeriod = startDateFormatter.format(startCustStartDay.getTime());
            return new String[]{calStartDayOfPeriod, calEndDayOfPeriod};
        }

        // Configs not handled above go to PeriodRanges.forPeriod.
        return PeriodRanges.forPeriod(graphDateRangeConfig, periodOffset);
    }
}
