package app.calendar;

import java.util.Calendar;

/**
 * Holds the shared week calculator and the week info it produces.
 */
public final class WeekCache {

    /**
     * Instances are cached and shared between callers.
     */
    public static final class WeekInfo {
        public Calendar start;
        public Calendar end;
        public int weekOfYear; // Calendar.WEEK_OF_YEAR
    }

    /**
     * Set by DateRanges from the first-day-of-week setting.
     */
    public static WeekCalculator INSTANCE;
}
