/*
 * Runnable that builds a WeightChart from the owning fragment's listener, period type and a
 * ViewSwapCallback, then draws the records and tags it was given with the title and subtitle.
 */
package app.ui;

import app.chart.WeightChart;
import java.util.List;

public final class ReportExportTask implements Runnable {
    public final WeightChartFragment owner;
    public final List records;
    public final List tags;
    public final String title;
    public final String subtitle;

    public ReportExportTask(WeightChartFragment f, List r, List t, String title, String sub) {
        this.owner = f;
        this.records = r;
        this.tags = t;
        this.title = title;
        this.subtitle = sub;
    }

    @Override
    public final void run() {
        WeightChartFragment f = this.owner;
        // The date labels are read from the fragment when run executes, not when the task is
        // constructed.
        String startDate = f.startLabel;
        String endDate = f.endLabel;
        WeightChart chart = new WeightChart(f.listener, f.periodType, false, new ViewSwapCallback(f));
        chart.updateChart(this.records, startDate, endDate, this.tags, title, subtitle);
    }
}
