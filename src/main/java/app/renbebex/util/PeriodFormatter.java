package app.renbebex.util;

import app.calendar.PeriodRanges;

import android.content.Context;

import com.dormevo.lite.renbebex.R;

/**
 * Period codes of the period chooser: 29 today, 30/31/32/33/34 the last 7/14/30/90/180 days,
 * 2 this month, 40 this year, 41 last year, 7 a custom range. DateRanges takes the same codes.
 */
public final class PeriodFormatter {

    /** {start, end} of the period up to today ("yyyy-MM-dd"). */
    public static String[] getDateRange(int period) {
        return PeriodRanges.forPeriod(period, 0);
    }

    /** The code DateRanges.getDateRange takes for a period: the period code itself. */
    public static int getPeriodKey(int period) {
        return period;
    }

    /** The period of a chip of dialog_period_choose; any other chip is the custom range. */
    public static int chipIdToPeriod(int chipId) {
        if (chipId == R.id.chipToday) return 29;
        if (chipId == R.id.chip7) return 30;
        if (chipId == R.id.chip14) return 31;
        if (chipId == R.id.chip30) return 32;
        if (chipId == R.id.chip90) return 33;
        if (chipId == R.id.chip180) return 34;
        if (chipId == R.id.chipThisMonth) return 2;
        if (chipId == R.id.chipYear) return 40;
        if (chipId == R.id.chipLastYear) return 41;
        return 7;
    }

    /** The period's name for chips and list headers. */
    public static String getPeriodName(Context context, int period) {
        switch (period) {
            case 29: return context.getString(R.string.today);
            case 30: return context.getString(R.string.periodLastDays, 7);
            case 31: return context.getString(R.string.periodLastDays, 14);
            case 32: return context.getString(R.string.periodLastDays, 30);
            case 33: return context.getString(R.string.periodLastDays, 90);
            case 34: return context.getString(R.string.periodLastDays, 180);
            case 2: return context.getString(R.string.periodThisMonth);
            case 40: return context.getString(R.string.periodThisYear);
            case 41: return context.getString(R.string.periodLastYear);
            default: return context.getString(R.string.lbCustom);
        }
    }
}
