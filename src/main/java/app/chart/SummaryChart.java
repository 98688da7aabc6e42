/*
 * Creates a trend chart for widget id 3 in the light theme and stores
 * ColorUtil.getColorOnSurface(context) in columnCount.
 */
package app.chart;

import android.content.Context;

import app.ui.ChartViewListener2;

import com.dormevo.ui.util.ColorUtil;

public final class SummaryChart extends TrendChart {

    public final int columnCount;

    public SummaryChart(Context context, ChartViewListener2 listener) {
        super(context, 3, false, listener);
        columnCount = ColorUtil.getColorOnSurface(context);
    }

}
