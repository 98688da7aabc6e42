/*
 * Takes a newly built chart view from the styler and makes it the only child of the line chart
 * fragment's chart container. Clearing the container first replaces the previous chart instead of
 * stacking charts.
 */
package app.ui;

import app.chart2.ChartStyler;

public final class ChartViewCallback implements ChartStyler.ChartUpdateListener {
	public final LineChartFragment chartOwner;
	
	public ChartViewCallback(LineChartFragment chartOwner) {this.chartOwner = chartOwner;}
	
	@Override
	public final void onChartUpdated(w4.c_2 contentView) {
		ChartFragment chartFragment = this.chartOwner;
		chartFragment.chartLayout.removeAllViews();
		chartFragment.chartLayout.addView(contentView);
	}
}
