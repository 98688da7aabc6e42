/*
 * Draws the weight trend line chart, optionally overlaid with a comparison period, and supplies a
 * marker that shows the weight at the touched point. updateChart picks the x-axis timestamps and
 * fills the inherited maps entryCache and entryIndex through aggregateByDay. It then builds data
 * sets from those maps and configures the axes. The marker later reads the same timestamps,
 * compareTimestamps and maps by index and date key, so it only shows correct text after
 * updateChart has filled them for the current data.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bloodpressure.BpSettings;
import app.renbebex.util.BpHelper;
import app.renbebex.util.TextNumberUtils;
import app.chart2.ChartHelper;
import app.chart2.ChartStyler;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WeightChart extends TrendChart {

    public WeightChart(Context context, int range, boolean darkTheme,
                       ChartStyler.ChartUpdateListener listener) {
        super(context, range, darkTheme, listener);
    }

    public final void updateChart(List<Tranx> list, String dateStart, String dateEnd,
                                  List<Tranx> listCompare, String dateStartCompare, String dateEndCompare) {
        // setupChart and refresh also run for an empty list, which then leaves the chart reset
        // without setting data or a marker.
        setupChart();
        if (!list.isEmpty()) {
            x4.h_2 mv = new WeightMarkerView(context);
            mv.setChartView(chart);
            chart.setMarker(mv);

            // With daily averages, the x axis is the full date range from dateStart to dateEnd for
            // the range setting, so days without entries still get a slot; otherwise the axis
            // holds only the distinct minutes present in the list.
            final boolean hasDailyAverage = dailyAverage;
            int range = this.range;
            ArrayList values = new ArrayList<>();

            if (hasDailyAverage) {
                timestamps = ChartHelper.buildDateRange(context, range, dateStart, dateEnd);
            } else {
                timestamps = BpHelper.distinctMinutes(list);
            }

            HashMap<Long, Tranx> tranxMap = this.entryCache;
            // Main data goes into entryCache, keyed by timestamp, and the marker reads it back by
            // the same key; the comparison call below passes the same flags but writes into
            // entryIndex.
            aggregateByDay(list, tranxMap, false, false, false, true, false, false, false);
            // false marks this as the main series; the comparison call below passes true and
            // appends to the same values list.
            buildDataSets(timestamps, tranxMap, values, false, false);

            // The comparison period is only drawn when daily averages are shown
            if (hasDailyAverage && listCompare != null) {
                // compareTimestamps is assigned even when listCompare is empty, so the marker still
                // shows the comparison date, with its empty text.
                compareTimestamps = ChartHelper.buildDateRange(context, range, dateStartCompare, dateEndCompare);
                if (!listCompare.isEmpty()) {
                    HashMap<Long, Tranx> tranxCompareMap = this.entryIndex;
                    aggregateByDay(listCompare, tranxCompareMap, false, false, false, true, false, false, false);
                    buildDataSets(compareTimestamps, tranxCompareMap, values, true, false);
                }
            }

            // The y-axis bounds come from the inherited maxWeight and minWeight fields.
            ChartHelper.configureYAxis(chart.getAxisLeft(), maxWeight, minWeight);
            chart.setData(new y4.g(values));
            // Axis labels use only the main timestamps, so comparison points share the main
            // period's x positions and are matched to them by index in the marker.
            ChartHelper.setAxisLabels(chart.getXAxis(), timestamps, range);

            // Extra x-axis configuration applies only to the date-range axis, sized by its number
            // of slots.
            if (hasDailyAverage) {
                ChartHelper.configureXAxis(chart.getXAxis(), timestamps.size(), range);
            }
        }
        refresh();
    }

    /**
     * Fills a marker layout with the main and comparison date and weight for the highlighted
     * point, and shows an empty-state view for whichever side has no entry.
     */
    public final class WeightMarkerView extends x4.h_2 {

        public final TextView dateTimeCompareView;
        public final TextView dateTimeView;
        public final LinearLayout layoutWeightCompare;
        public final LinearLayout layoutWeight;
        public final TextView weightCompareView;
        public final TextView weightEmptyCompareView;
        public final TextView weightEmptyView;
        public final TextView weightUnitCompareView;
        public final TextView weightUnitView;
        public final TextView weightView;

        public WeightMarkerView(Context context) {
            super(context, R.layout.marker_view_weight_linechart);
            layoutWeight = findViewById(R.id.layoutWeight);
            dateTimeView = findViewById(R.id.tvDateTime);
            weightView = findViewById(R.id.tvWeight);
            weightUnitView = findViewById(R.id.tvWeightUnit);
            weightEmptyView = findViewById(R.id.tvWeightEmpty);
            layoutWeightCompare = findViewById(R.id.layoutWeightCompare);
            dateTimeCompareView = findViewById(R.id.tvDateTimeCompare);
            weightCompareView = findViewById(R.id.tvWeightCompare);
            weightUnitCompareView = findViewById(R.id.tvWeightUnitCompare);
            weightEmptyCompareView = findViewById(R.id.tvWeightEmptyCompare);
        }

        @Override
        public final void a(Canvas canvas, float posX, float posY) {
            super.a(canvas, posX - (float) getWidth() / 2, 10.0f);
        }

        @Override
        public final void b(y4.f_2 entry, a5.b_2 highlight) {
            // The entry's c() value, cast to int, is used as a position in both timestamps and
            // compareTimestamps; the cached entries are then looked up by the date key found
            // there.
            int entryIndex = (int) entry.c();
            BpSettings settings = WeightChart.this.settings;
            Long dateKey = timestamps.get(entryIndex);
            Tranx tranx = entryCache.get(dateKey);
            String datePattern = WeightChart.this.xLabelFormat;
            SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
            String formattedDate = dateFormat.format(dateKey);
            dateTimeView.setText(formattedDate);
            // A null entry means the slot has no reading, which happens with daily-average date
            // ranges that include empty days.
            if (tranx != null) {
                layoutWeight.setVisibility(View.VISIBLE);
                weightEmptyView.setVisibility(View.GONE);
                String convertedWeight = TextNumberUtils.formatWithGrouping(tranx.getWeight(), 2);
                weightView.setText(convertedWeight);
                weightUnitView.setText(settings.getWeightUnit());
            } else {
                layoutWeight.setVisibility(View.GONE);
                weightEmptyView.setVisibility(View.VISIBLE);
            }

            final List<Long> compareDates = WeightChart.this.compareTimestamps;
            // The size check keeps a main index beyond the comparison range from failing. For
            // example, 31 main days against 30 comparison days hides the comparison row at the
            // 31st point.
            if (compareDates != null && entryIndex < compareDates.size()) {
                Long compareDateKey = compareDates.get(entryIndex);
                Tranx compareTranx = WeightChart.this.entryIndex.get(compareDateKey);
                String compareDatePattern = WeightChart.this.xLabelFormat;
                SimpleDateFormat compareDateFormat = new SimpleDateFormat(compareDatePattern);
                // The comparison date uses the same pattern as the main date, followed by the
                // localized compare text in parentheses.
                String formattedCompareDate = compareDateFormat.format(compareDateKey)
                        + " (" + WeightChart.this.resources.getString(R.string.compare) + ")";
                dateTimeCompareView.setText(formattedCompareDate);
                dateTimeCompareView.setVisibility(View.VISIBLE);
                if (compareTranx != null) {
                    layoutWeightCompare.setVisibility(View.VISIBLE);
                    weightEmptyCompareView.setVisibility(View.GONE);
                    String compareWeight = TextNumberUtils.formatWithGrouping(compareTranx.getWeight(), 2);
                    weightCompareView.setText(compareWeight);
                    weightUnitCompareView.setText(settings.getWeightUnit());
                } else {
                    layoutWeightCompare.setVisibility(View.GONE);
                    weightEmptyCompareView.setVisibility(View.VISIBLE);
                }
            } else {
                dateTimeCompareView.setVisibility(View.GONE);
                layoutWeightCompare.setVisibility(View.GONE);
                weightEmptyCompareView.setVisibility(View.GONE);
            }
            // super.b is called after every text view and visibility has been set for this entry.
            super.b(entry, highlight);
        }
    }
}
