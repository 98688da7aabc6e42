package app.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date helpers on "yyyy-MM-dd" dates and "HH:mm" times (local time zone). Weekdays
 * follow Calendar: 1 is Sunday, 7 is Saturday. A date that can't be parsed counts as today.
 */
public final class DateMath {

    private static Calendar parse(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            // today stays in the calendar
        }
        return calendar;
    }

    private static Calendar day(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    private static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** date (in pattern) moved by amount of the Calendar field, in the same pattern. */
    public static String add(int field, int amount, String date, String pattern) {
        Calendar calendar = parse(date, pattern);
        calendar.add(field, amount);
        return format(calendar, pattern);
    }

    /** date moved by days. */
    public static String addDays(int days, String date) {
        return add(Calendar.DAY_OF_YEAR, days, date, "yyyy-MM-dd");
    }

    /** Day of the month, 1..31. */
    public static int dayOfMonth(String date) {
        return day(date).get(Calendar.DAY_OF_MONTH);
    }

    /** Whole days from start to end (negative when end is earlier). */
    public static int daysBetween(String start, String end) {
        Calendar from = day(start);
        Calendar to = day(end);
        // UTC noon of each date, so daylight saving changes don't shift the count.
        long fromNoon = Date.UTC(from.get(Calendar.YEAR) - 1900, from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
        long toNoon = Date.UTC(to.get(Calendar.YEAR) - 1900, to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
        return (int) Math.round((toNoon - fromNoon) / 86400000.0);
    }

    /** Minutes from time1 to time2 ("HH:mm"; "24:00" is midnight at the end of the day). */
    public static int minutesBetween(String time1, String time2) {
        return minutes(time2) - minutes(time1);
    }

    private static int minutes(String time) {
        try {
            int colon = time.indexOf(':');
            return Integer.parseInt(time.substring(0, colon).trim()) * 60 + Integer.parseInt(time.substring(colon + 1).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Start of the date in epoch milliseconds. */
    public static long startOfDayMillis(String date) {
        Calendar calendar = day(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Epoch milliseconds of date at time ("HH:mm"). */
    public static long millisAt(String date, String time) {
        Calendar calendar = day(date);
        int total = minutes(time);
        calendar.set(Calendar.HOUR_OF_DAY, total / 60);
        calendar.set(Calendar.MINUTE, total % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Month of the date, 0 (January) .. 11. */
    public static int month(String date) {
        return day(date).get(Calendar.MONTH);
    }

    /** The latest day up to today that falls on firstDayOfWeek (Calendar numbering). */
    public static String latestWeekStart(int firstDayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        while (calendar.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return format(calendar, "yyyy-MM-dd");
    }

    /** Weekday of the date, 1 (Sunday) .. 7 (Saturday). */
    public static int dayOfWeek(String date) {
        return day(date).get(Calendar.DAY_OF_WEEK);
    }

    /** Year of the date. */
    public static int year(String date) {
        return day(date).get(Calendar.YEAR);
    }

    /** True when date is on or after other. */
    public static boolean isOnOrAfter(String date, String other) {
        return daysBetween(other, date) >= 0;
    }

    /** True when the time (epoch milliseconds) falls on today. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
