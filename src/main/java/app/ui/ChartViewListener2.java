/*
 * Replaces whatever the HomeFragment's chart container holds with the view passed to
 * onChartUpdated, each time the chart styler reports an update.
 */
package app.ui;

import app.chart2.ChartStyler;

public final class ChartViewListener2 implements ChartStyler.ChartUpdateListener {
    public final HomeFragment fragment;

    public ChartViewListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChartUpdated(w4.c_2 chartView) {
        HomeFragment homeFragment = this.fragment;
        homeFragment.chartLayout.removeAllViews();
        homeFragment.chartLayout.addView(chartView);
    }
}
