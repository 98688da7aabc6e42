/*
 * Swaps a newly styled chart into the list fragment's chart container whenever the chart styler
 * reports an update.
 */
package app.ui;

import app.chart2.ChartStyler;

public final class ViewReplaceCallback implements ChartStyler.ChartUpdateListener {
    public final ChartListFragment fragment;

    public ViewReplaceCallback(ChartListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChartUpdated(w4.c_2 chartView) {
        // Old views are removed first so the container holds only the latest chart.
        fragment.chartLayout.removeAllViews();
        fragment.chartLayout.addView(chartView);
    }
}
