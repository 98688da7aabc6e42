/*
 * Applies a loaded month to the calendar screen: it installs a day binder built from the status
 * map, clears the selected cell and redraws the grid, then fills the summary panel from the
 * period's readings. The panel shows rounded averages of the nonzero systolic and diastolic
 * values, the highest reading with its date, and the number of distinct days with readings. When
 * the period has no readings, the average and maximum rows are hidden instead. Finally it shows
 * the readings stored for the currently chosen date.
 */
package app.ui;

import android.text.Html;
import android.view.View;

import app.renbebex.util.AmountFormatter;
import app.renbebex.util.BpHelper;
import app.calendar.DateFormatter;
import calendar.month.MonthCalendarView;

import com.dormevo.renbebex.bean.Tranx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CalendarUiUpdater implements Runnable {
    public final CalendarMonthFragment fragment;
    public final HashMap dayStatusMap;
    public final List tranxList;

    public CalendarUiUpdater(CalendarMonthFragment fragment, HashMap dayStatusMap, List tranxList) {
        this.fragment = fragment;
        this.dayStatusMap = dayStatusMap;
        this.tranxList = tranxList;
    }

    @Override
    public final void run() {
        CalendarMonthFragment f = fragment;
        f.calendarView.setDayCellBinder(new CalendarDayBinder(f, dayStatusMap));
        MonthCalendarView calendarView = f.calendarView;
        calendarView.gridView.clearFocus();
        // -1 means no cell is selected, so the previous highlight is dropped before the days are
        // refreshed.
        calendarView.selectedPosition = -1;
        calendarView.refreshDays();
        calendarView.dayAdapter.notifyDataSetChanged();

        // Analyze entry data
        if (tranxList.size() > 0) {
            f.layoutMax.setVisibility(View.VISIBLE);
            f.layoutAvg.setVisibility(View.VISIBLE);
            int measureDays = 0;
            int sysAvg = 0;
            int diaAvg = 0;
            int sysAvgCount = 0;
            int diaAvgCount = 0;
            Tranx maxTranx = new Tranx();
            Map<String, List<Tranx>> dayTranxMap = new HashMap<>();
            for (Tranx m : (List<Tranx>) tranxList) {
                String date = m.getTranxDate();
                // The map keys only track which dates have been seen, and each new date adds one
                // to measureDays.
                if (dayTranxMap.get(date) == null) {
                    dayTranxMap.put(date, new ArrayList<>());
                    measureDays++;
                }
                // Zero values are left out of both the sum and the count: systolic values 120, 0
                // and 131 give 251 / 2 = 125.5, which rounds to 126.
                if (m.getSys() > 0) {
                    sysAvg += m.getSys();
                    sysAvgCount++;
                }
                if (m.getDia() > 0) {
                    diaAvg += m.getDia();
                    diaAvgCount++;
                }
                // maxTranx starts as an empty Tranx and is replaced by whichever reading
                // BpHelper.pickHigherReading returns for each entry.
                maxTranx = BpHelper.pickHigherReading(m, maxTranx);
            }

            // If no reading has a nonzero value, this divides 0 by 0.0f, which gives NaN, and
            // Math.round returns 0.
            sysAvg = Math.round((float) sysAvg / sysAvgCount);
            diaAvg = Math.round((float) diaAvg / diaAvgCount);

            f.tvAvgSys.setText(Html.fromHtml(AmountFormatter.formatSystolic(sysAvg, f.bpCategory, f.tranxSettings, f.darkTheme)));
            f.tvAvgDia.setText(Html.fromHtml(AmountFormatter.formatDiastolic(diaAvg, f.bpCategory, f.tranxSettings, f.darkTheme)));
            f.tvMaxSys.setText(Html.fromHtml(AmountFormatter.formatSystolic(maxTranx.getSys(), f.bpCategory, f.tranxSettings, f.darkTheme)));
            f.tvMaxDia.setText(Html.fromHtml(AmountFormatter.formatDiastolic(maxTranx.getDia(), f.bpCategory, f.tranxSettings, f.darkTheme)));
            f.tvMaxDate.setText(DateFormatter.reformatDate(maxTranx.getTranxDate(), "MMM d"));

            f.tvMeasureDay.setText(String.valueOf(measureDays));
        } else {
            // No entries in the period
            f.layoutMax.setVisibility(View.GONE);
            f.layoutAvg.setVisibility(View.GONE);
            int measureDays = 0;
            f.tvMeasureDay.setText(String.valueOf(measureDays));
        }

        f.tvTotalDay.setText(String.valueOf(f.dayOffset));

        // Display measurement data for the selected date
        f.showDayReadings(f.readingsByDate.get(f.activity.chooseDate));
    }
}
