package calendar.month;

import android.content.Context;
import androidx.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Locale;

/**
 * The month that holds a given "yyyy-MM-dd" date, in whole weeks: the grid starts on the first
 * day of the week (preference prefFirstDayOfWeek, 1 = Sunday) on or before the 1st and ends on
 * the week that holds the last day of the month.
 */
public class RangedMonthView extends MonthCalendarView {

    public final int year;
    public final int month;
    public final int firstDayOfWeek;

    public RangedMonthView(Context context, String isoDate) {
        super(context);
        year = Integer.parseInt(isoDate.substring(0, 4));
        month = Integer.parseInt(isoDate.substring(5, 7)) - 1;
        firstDayOfWeek = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("prefFirstDayOfWeek", "1"));
    }

    @Override
    public void refreshDays() {
        days.clear();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        int lead = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int total = lead + cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (total + 6) / 7 * 7;
        cal.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < cells; i++) {
            String iso = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            days.add(new Day(iso, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) == month));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
