/*
 * Places a built pie chart view into the owning fragment's chart layout, removing whatever it held
 * first so the layout ends with only that chart.
 */
package app.ui;

import app.chart2.PieChartBuilder;


public final class ChartContainerCallback implements PieChartBuilder.PieChartListener {

    public final PieChartFragment owner;

    public ChartContainerCallback(PieChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPieChartReady(w4.d_2 view) {
        owner.chartLayout.removeAllViews();
        owner.chartLayout.addView(view);
    }
}
