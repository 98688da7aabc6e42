/*
 * Puts a finished pie chart view into the fragment's chart layout, replacing what it held.
 */
package app.ui;

import app.chart2.PieChartBuilder;

public final class ChartViewListener3
    implements PieChartBuilder.PieChartListener
{
    public final PieChartFragment2 fragment;

    public ChartViewListener3(PieChartFragment2 piechartfragment2)
    {
        fragment = piechartfragment2;
    }

    @Override
    public final void onPieChartReady(w4.d_2 chartcontainerview)
    {
        PieChartFragment2 analysispiechartfragment = fragment;
        // Clearing first leaves only the newest chart in the layout.
        analysispiechartfragment.chartLayout.removeAllViews();
        analysispiechartfragment.chartLayout.addView(chartcontainerview);
    }
}
