/*
 * Runs on the main thread after GlucoseLoadRunnable has loaded the data. It builds a GlucoseChart
 * for the page's activity, with a ChartViewAdder for the page, and hands it the loaded transaction
 * list.
 */
package app.ui;

import app.chart.GlucoseChart;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

public final class ListDisplayRunnable implements Runnable {
    public final AnalysisPieChartPage owner;
    public final List<Tranx> tranxList;

    public ListDisplayRunnable(AnalysisPieChartPage owner, List<Tranx> tranxList) {
        this.owner = owner;
        this.tranxList = tranxList;
    }

    @Override
    public final void run() {
        AnalysisPieChartPage page = this.owner;
        GlucoseChart chart = new GlucoseChart(page.activity, false, new ChartViewAdder(page));
        chart.updateChart(this.tranxList);
    }
}
