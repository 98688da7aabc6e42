/*
 * Converts between Calendar objects and yyyy-MM-dd strings pinned to UTC midnight. One shared UTC
 * formatter is used and locked during each use, because SimpleDateFormat is not thread-safe.
 */
package app.calendar;

import app.util.SuffixConcat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class UtcCalendars {
    public static final TimeZone utcZone;
    public static final SimpleDateFormat isoDateFormat;

    static {
        utcZone = TimeZone.getTimeZone("UTC");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        isoDateFormat.setTimeZone(utcZone);
    }

    /**
     * Mutates the given calendar: its zone becomes UTC and its time fields are zeroed before
     * formatting.
     */
    public static String formatUtcDate(Calendar calendar) {
        resetToUtcMidnight(calendar);
        synchronized (isoDateFormat) {
            return isoDateFormat.format(calendar.getTime());
        }
    }

    public static void resetToUtcMidnight(Calendar calendar) {
        calendar.setTimeZone(utcZone);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static Calendar parseUtcDate(String dateStr) {
        try {
            Calendar cal = Calendar.getInstance(utcZone);
            synchronized (isoDateFormat) {
                cal.setTime(isoDateFormat.parse(dateStr));
            }
            resetToUtcMidnight(cal);
            return cal;
        } catch (ParseException e) {
            // Unparseable text becomes an unchecked RuntimeException, so callers have no checked
            // exception to handle.
            throw new RuntimeException(SuffixConcat.concat("Invalid date: ", dateStr), e);
        }
    }
}
