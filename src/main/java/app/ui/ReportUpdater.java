/*
 * Builds the glucose line chart from the records and comparison dates that TranxLoadTask passes
 * in, with ChartViewCallback receiving the result.
 */
package app.ui;

import java.util.List;

import app.chart.GlucoseLineChart;

public final class ReportUpdater implements Runnable {
    public final LineChartFragment fragment;
    public final String endDate1;
    public final List tranxs;
    public final List tranxs1;
    public final String startDate1;

    public ReportUpdater(LineChartFragment lineChartFragment, List tranxs, List tranxs1, String startDate1, String endDate1) {
        this.fragment = lineChartFragment;
        this.tranxs = tranxs;
        this.tranxs1 = tranxs1;
        this.startDate1 = startDate1;
        this.endDate1 = endDate1;
    }

    @Override
    public final void run() {
        // The current period bounds are read from the fragment when run executes, while the
        // comparison bounds were fixed at construction; tranxs1 and its dates may be null.
        String startDate = this.fragment.startLabel;
        String endDate = this.fragment.endLabel;
        new GlucoseLineChart(this.fragment.listener, this.fragment.periodType, false, new ChartViewCallback(this.fragment)).loadGlucoseChart(this.tranxs, startDate, endDate, this.tranxs1, this.startDate1, this.endDate1);
    }
}
