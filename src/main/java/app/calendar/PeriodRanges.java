package app.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's period ranges, as {start, end} "yyyy-MM-dd" (both ends included).
 */
public final class PeriodRanges {

    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * The month that holds date, for months that start on day startDay (e.g. "1": the calendar
     * month; "15": the 15th to the 14th of the next month).
     */
    public static String[] monthContaining(String startDay, String date) {
        int first = Integer.parseInt(startDay.trim());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            // today stays in the calendar
        }
        if (calendar.get(Calendar.DAY_OF_MONTH) < Math.min(first, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
            calendar.add(Calendar.MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(first, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        String start = format(calendar);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(first, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return new String[]{start, format(calendar)};
    }

    /**
     * The range of a period code, moved by offset whole periods: 29 today, 30/31/32/33/34 the
     * last 7/14/30/90/180 days up to today, 40 this year, 41 last year, 2 (and any other code)
     * this calendar month.
     */
    public static String[] forPeriod(int period, int offset) {
        Calendar end = Calendar.getInstance();
        int days;
        switch (period) {
            case 29: days = 1; break;
            case 30: days = 7; break;
            case 31: days = 14; break;
            case 32: days = 30; break;
            case 33: days = 90; break;
            case 34: days = 180; break;
            case 40:
            case 41: {
                Calendar start = Calendar.getInstance();
                start.add(Calendar.YEAR, offset - (period == 41 ? 1 : 0));
                start.set(Calendar.DAY_OF_YEAR, 1);
                end.setTime(start.getTime());
                end.set(Calendar.MONTH, Calendar.DECEMBER);
                end.set(Calendar.DAY_OF_MONTH, 31);
                return new String[]{format(start), format(end)};
            }
            default: {
                end.add(Calendar.MONTH, offset);
                return monthContaining("1", format(end));
            }
        }
        end.add(Calendar.DAY_OF_YEAR, offset * days);
        Calendar start = (Calendar) end.clone();
        start.add(Calendar.DAY_OF_YEAR, 1 - days);
        return new String[]{format(start), format(end)};
    }
}
