package app.ui;

import app.chart2.ChartStyler;
import graph.ChartView;

public final class ViewReplaceCallback implements ChartStyler.ChartUpdateListener {
    public final ChartListFragment fragment;

    public ViewReplaceCallback(ChartListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChartUpdated(ChartView chartView) {
        // The container is cleared first, so only the newest chart is shown.
        fragment.chartLayout.removeAllViews();
        fragment.chartLayout.addView(chartView);
    }
}
