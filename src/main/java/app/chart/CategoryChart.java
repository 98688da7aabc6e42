/*
 * Shared base for the category pie charts; it only forwards its arguments to PieChartBuilder.
 */
package app.chart;

import android.content.Context;

import app.chart2.PieChartBuilder;

public class CategoryChart extends PieChartBuilder {
    public CategoryChart(Context context, boolean useDarkTheme, PieChartListener listener) {
        super(context, useDarkTheme, listener);
    }
}
