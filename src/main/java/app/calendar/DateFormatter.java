/*
 * Converts date and time strings and millisecond timestamps between text patterns with
 * SimpleDateFormat, and builds a new formatter on every call. The string converters parse a fixed
 * input pattern, then format with a given or a fixed output pattern. On a parse failure they log
 * through CrashReporter and return either an empty string or the input unchanged. Weekday labels
 * come from string resources keyed by Calendar day constants.
 */
package app.calendar;

import android.content.res.Resources;
import android.text.TextUtils;

import com.dormevo.lite.renbebex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util.CrashReporter;
import app.util.LocaleState;

public final class DateFormatter {

    /**
     * format(Object) treats the long as epoch milliseconds, and the pattern letters use the
     * default locale because no Locale is passed.
     */
    public static String formatMillis(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(millis);
    }

    /**
     * Input must be yyyy-MM-dd and is parsed with Locale.US, while the output uses the default
     * locale; empty or null input returns "" without parsing.
     */
    public static String reformatDate(String date, String targetFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String result = "";
        if (!TextUtils.isEmpty(date)) {
            try {
                Date dtObj = sdf.parse(date);
                sdf = new SimpleDateFormat(targetFormat);
                result = sdf.format(dtObj);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return result;
    }

    /**
     * Parses yyyy-MM-dd HH:mm with the default locale, then formats with
     * LocaleState.defaultLocale; LocaleState.instance is created first if it is null, before
     * defaultLocale is read.
     */
    public static String formatDateTime(String date, String targetFormat) {
        String result = "";
        if (!TextUtils.isEmpty(date)) {
            try {
                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date dtObj = sdf.parse(date);
                if (LocaleState.instance == null) {
                    LocaleState.instance = new LocaleState();
                }
                Locale currentLocal = LocaleState.defaultLocale;
                sdf = new SimpleDateFormat(targetFormat, currentLocal);
                result = sdf.format(dtObj);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return result;
    }

    /**
     * Turns yyyy-MM-dd HH:mm into month and day with a 12-hour clock and an AM/PM marker;
     * unparseable text is returned as given.
     */
    public static String formatDateTimeAmPm(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            Date dt = sdf.parse(date);
            sdf = new SimpleDateFormat("MMM d hh:mm a");
            date = sdf.format(dt);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        return date;
    }

    /**
     * Reformats yyyy-MM-dd as abbreviated month, day and four-digit year; empty input gives "".
     */
    public static String formatDateLong(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        if (!TextUtils.isEmpty(date)) {
            try {
                Date dtObj = sdf.parse(date);
                sdf = new SimpleDateFormat("MMM d, yyyy");
                result = sdf.format(dtObj);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return result;
    }

    /**
     * Behaves the same as formatMillis.
     */
    public static String formatTimestamp(long timestamp, String targetFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(targetFormat);
        return sdf.format(timestamp);
    }

    /**
     * Parses 24-hour HH:mm. Unlike the date methods, empty or unparseable input is returned
     * unchanged rather than as an empty string.
     */
    public static String reformatTime(String time, String targetFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String result = time;
        if (!TextUtils.isEmpty(time)) {
            try {
                Date dtObj = sdf.parse(time);
                sdf = new SimpleDateFormat(targetFormat);
                result = sdf.format(dtObj);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return result;
    }

    /**
     * dayOfWeek uses the Calendar constants, from SUNDAY as 1 through SATURDAY as 7; any other
     * value returns an empty string.
     */
    public static String getShortWeekday(Resources resources, int dayOfWeek) {
        String dayOfWeekShort = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayOfWeekShort = resources.getString(R.string.weekShortSun);
                break;
            case Calendar.MONDAY:
                dayOfWeekShort = resources.getString(R.string.weekShortMon);
                break;
            case Calendar.TUESDAY:
                dayOfWeekShort = resources.getString(R.string.weekShortTue);
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekShort = resources.getString(R.string.weekShortWed);
                break;
            case Calendar.THURSDAY:
                dayOfWeekShort = resources.getString(R.string.weekShortThu);
                break;
            case Calendar.FRIDAY:
                dayOfWeekShort = resources.getString(R.string.weekShortFri);
                break;
            case Calendar.SATURDAY:
                dayOfWeekShort = resources.getString(R.string.weekShortSat);
                break;
        }
        return dayOfWeekShort;
    }

}
