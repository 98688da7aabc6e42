/*
 * Pie-chart listener that removes whatever is in the host page's chartLayout and adds the finished
 * chart view, so repeated loads replace the chart instead of stacking it.
 */
package app.ui;

import app.chart2.PieChartBuilder;

public final class ChartViewAdder implements PieChartBuilder.PieChartListener {
    public final AnalysisPieChartPage host;

    public ChartViewAdder(AnalysisPieChartPage analysisPieChartPage) {
        this.host = analysisPieChartPage;
    }

    @Override
    public final void onPieChartReady(w4.d_2 chartContainerView) {
        PieChartFragment2 page = this.host;
        page.chartLayout.removeAllViews();
        page.chartLayout.addView(chartContainerView);
    }
}
