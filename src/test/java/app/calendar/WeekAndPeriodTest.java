/*
 * Checks the week bounds WeekCalculator gives for a chosen first weekday. It also checks the
 * ranges DateRanges.getDateRange returns for a custom period stepped back and forward, and for the
 * current week under each first-day setting. Dates are compared as the zero-padded year-month-day
 * text that UtcCalendars writes.
 */
package app.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeekAndPeriodTest {

    private static String day(Calendar c) {
        return UtcCalendars.formatUtcDate(c);
    }

    @Test
    public void weekStartsOnTheConfiguredDay() {
        // 2024-05-15 is a Wednesday
        WeekCache.WeekInfo sunday = new WeekCalculator(Calendar.SUNDAY).getWeekInfo("2024-05-15");
        assertEquals("2024-05-12", day(sunday.start));
        assertEquals("2024-05-18", day(sunday.end));
        // 19 May 2024 is a Sunday, so with Monday first it ends the week of 13 May rather than
        // starting the next one.
        WeekCache.WeekInfo monday = new WeekCalculator(Calendar.MONDAY).getWeekInfo("2024-05-19");
        assertEquals("2024-05-13", day(monday.start));
        assertEquals("2024-05-19", day(monday.end));
    }

    @Test
    public void weekAcrossNewYearIsWeekOne() {
        WeekCache.WeekInfo week = new WeekCalculator(Calendar.MONDAY).getWeekInfo("2025-01-01");
        assertEquals("2024-12-30", day(week.start));
        assertEquals("2025-01-05", day(week.end));
        // A week starting on 30 December still counts as week 1 when it holds 1 January.
        assertEquals(1, week.weekOfYear);
    }

    @Test
    public void customPeriodStepsByItsOwnLength() {
        Context context = ApplicationProvider.getApplicationContext();
        // Type 7 with step -1 moves the seven-day range 1 to 7 May back by its own length, to 24
        // to 30 April; step 1 moves it to 8 to 14 May.
        assertArrayEquals(new String[]{"2024-04-24", "2024-04-30"},
                DateRanges.getDateRange(context, 7, -1, "2024-05-01", "2024-05-07"));
        assertArrayEquals(new String[]{"2024-05-08", "2024-05-14"},
                DateRanges.getDateRange(context, 7, 1, "2024-05-01", "2024-05-07"));
    }

    @Test
    public void currentWeekFollowsFirstDaySetting() {
        Context context = ApplicationProvider.getApplicationContext();
        String today = day(Calendar.getInstance());
        for (int first : new int[]{Calendar.SUNDAY, Calendar.MONDAY}) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("prefFirstDayOfWeek", String.valueOf(first)).commit();
            // Type 3 with step 0 and no bounds gives the week holding today.
            String[] range = DateRanges.getDateRange(context, 3, 0, null, null);
            Calendar start = UtcCalendars.parseUtcDate(range[0]);
            assertEquals(first, start.get(Calendar.DAY_OF_WEEK));
            // Zero-padded year-month-day strings sort in date order, so compareTo works as a date
            // comparison.
            assertTrue(range[0].compareTo(today) <= 0 && today.compareTo(range[1]) <= 0);
            start.add(Calendar.DAY_OF_YEAR, 6);
            assertEquals(range[1], day(start));
        }
    }
}
