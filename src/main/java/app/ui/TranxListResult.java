/*
 * Runnable that builds an OxygenChart for the fragment's activity and fills it with the given
 * records, reporting to a ChartContainerCallback bound to that fragment.
 */
package app.ui;

import app.chart.OxygenChart;

import java.util.List;

public final class TranxListResult implements Runnable {
    public final PieChartFragment f;
    public final List records;

    public TranxListResult(PieChartFragment f, List records) {
        this.f = f;
        this.records = records;
    }

    @Override
    public final void run() {
        OxygenChart chart = new OxygenChart(f.activity, false, new ChartContainerCallback(f));
        chart.updateChart(records);
    }
}
