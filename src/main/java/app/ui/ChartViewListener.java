/*
 * Receives finished chart views from ChartStyler and puts each one into the fragment's chart
 * layout, clearing the layout first so that it holds only the newest chart.
 */
package app.ui;

import app.chart2.ChartStyler;

/**
 * Listener for chart view.
 *
 */
public final class ChartViewListener implements ChartStyler.ChartUpdateListener {

    public final ChartFragment2 fragment;

    public ChartViewListener(ChartFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChartUpdated(w4.c_2 chartView) {
        ChartFragment chart = this.fragment;
        chart.chartLayout.removeAllViews();
        chart.chartLayout.addView(chartView);
    }
}
