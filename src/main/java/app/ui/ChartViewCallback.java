package app.ui;

import app.chart2.ViewSwitcher;
import app.chartview.ContentView;

public final class ChartViewCallback implements ViewSwitcher.ViewSwitcherListener {
	public final LineChartFragment chartOwner;
	
	public ChartViewCallback(LineChartFragment chartOwner) {this.chartOwner = chartOwner;}
	
	@Override
	public final void onChartUpdated(ContentView contentView) {
		ChartFragment chartFragment = this.chartOwner;
		// Clearing first keeps exactly one chart view in the layout rather than stacking them.
		chartFragment.chartLayout.removeAllViews();
		chartFragment.chartLayout.addView(contentView);
	}
}
