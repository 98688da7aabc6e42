/*
 * Summarises a list of blood pressure readings on the home fragment. It averages the systolic and
 * diastolic values and picks the readings with the highest and lowest systolic value. It stores
 * those results in the fragment's fields and text views, then builds and refreshes a SummaryChart
 * from the same list. The constructor only captures its arguments, and run does all the work.
 */
package app.callback;

import app.calendar.DateFormatter;
import app.chart.SummaryChart;
import app.chart2.ChartHelper;
import app.renbebex.util.BpHelper;
import app.ui.ChartViewListener2;
import app.ui.HomeFragment;

import com.dormevo.renbebex.bean.Tranx;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread after TranxListTask (kind 1): fills the home screen's 30-day cards with
 * the average, highest and lowest reading (by systolic value) and draws the trend chart.
 */
public final class TranxShowTask implements Runnable {
    public final int kind;
    /**
     * Fragment whose views, highestTranx, lowestTranx, period bounds and date pattern run reads
     * and fills.
     */
    public final HomeFragment fragment;
    public final List<Tranx> tranxList;

    public TranxShowTask(int kind, HomeFragment fragment, List<Tranx> tranxList) {
        this.kind = kind;
        this.fragment = fragment;
        this.tranxList = tranxList;
    }

    @Override
    public final void run() {
        HomeFragment f = fragment;
        // The view may be gone when the load ends after the user left the screen.
        if (f.getView() == null) {
            return;
        }
        // Readings with a systolic value of 0 or below are left out of both the totals and the
        // extremes. For example, 120/80 and 131/85 average to 126/83, since 125.5 and 82.5 round
        // up. Strict comparisons keep the first of several tied readings.
        int totalSys = 0, totalDia = 0, count = 0;
        Tranx highest = null, lowest = null;
        for (Tranx t : tranxList) {
            if (t.getSys() <= 0) {
                continue;
            }
            totalSys += t.getSys();
            totalDia += t.getDia();
            count++;
            if (highest == null || t.getSys() > highest.getSys()) {
                highest = t;
            }
            if (lowest == null || t.getSys() < lowest.getSys()) {
                lowest = t;
            }
        }
        f.highestTranx = highest;
        f.lowestTranx = lowest;
        if (count == 0) {
            f.avgValueView.setText("--");
        } else {
            f.avgValueView.setText(Math.round((float) totalSys / count) + "/" + Math.round((float) totalDia / count));
        }
        showReading(f.highestValueView, f.highestDateView, highest);
        showReading(f.lowestValueView, f.lowestDateView, lowest);

        // Same drawing as the blood pressure trend chart, sys/dia/pulse only; ChartViewListener2
        // puts the finished chart into the card.
        SummaryChart chart = new SummaryChart(f.hostActivity, new ChartViewListener2(f));
        chart.setupChart();
        // An empty list leaves the chart without data, but refresh still runs. A list whose
        // readings were all skipped above still reaches the drawing.
        if (!tranxList.isEmpty()) {
            // The x-axis points are either every day between the fragment's period start and end,
            // or the distinct minutes of the readings.
            if (chart.dailyAverage) {
                chart.timestamps = ChartHelper.buildDateRange(f.hostActivity, chart.range, f.periodStart, f.periodEnd);
            } else {
                chart.timestamps = BpHelper.distinctMinutes(tranxList);
            }
            chart.aggregateByDay(tranxList, chart.entryCache, true, true, true, false, false, false, false);
            ArrayList dataSets = new ArrayList<>();
            chart.buildDataSets(chart.timestamps, chart.entryCache, dataSets, false, false);
            chart.chart.setData(new y4.g(dataSets));
            ChartHelper.setAxisLabels(chart.chart.getXAxis(), chart.timestamps, chart.range);
        }
        chart.refresh();
    }

    private void showReading(android.widget.TextView valueView, android.widget.TextView dateView, Tranx t) {
        if (t == null) {
            valueView.setText("--");
            dateView.setText("");
        } else {
            valueView.setText(t.getSys() + "/" + t.getDia());
            // Reformats the date to the fragment's dateFormatPattern and follows it with the
            // stored time.
            dateView.setText(DateFormatter.reformatDate(t.getTranxDate(), fragment.dateFormatPattern) + " " + t.getTranxTime());
        }
    }
}
