package app.ui;

import app.chart2.PieChartBuilder;

import chartview.ChartContainerView;

public final class ChartContainerCallback implements PieChartBuilder.PieChartListener {

    public final PieChartFragment owner;

    public ChartContainerCallback(PieChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPieChartReady(ChartContainerView view) {
        // Clears the previous chart first so only the newly built one is shown.
        owner.chartLayout.removeAllViews();
        owner.chartLayout.addView(view);
    }
}
