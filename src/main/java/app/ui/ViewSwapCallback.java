package app.ui;

import app.chart2.ChartStyler;

/**
 * Replaces the content of the chart layout with a newly built {@link ChartView}.
 */
public final class ViewSwapCallback implements ChartStyler.ChartUpdateListener {

    public final WeightChartFragment host;

    public ViewSwapCallback(WeightChartFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onChartUpdated(w4.c_2 chartview) {
        // Clearing the layout first keeps only the newest chart in it.
        host.chartLayout.removeAllViews();
        host.chartLayout.addView(chartview);
    }
}
