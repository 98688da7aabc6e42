/*
 * Draws a blood glucose trend line chart with a left axis scaled to the readings, plus a pop-up
 * for a touched point. loadGlucoseChart builds the x slots and aggregated readings for the current
 * period and, in daily mode, for a compare period. It then derives the axis bounds and step from
 * minGlucose and maxGlucose. GlucoseMarkerView looks up the touched x index in the shared
 * timestamp lists and maps.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.renbebex.util.BpHelper;
import app.renbebex.util.MathUtils;
import app.renbebex.util.TextNumberUtils;
import app.chart2.ChartHelper;
import app.chart2.ChartStyler.ChartUpdateListener;
import app.chart2.WholeNumberFormatter;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class GlucoseLineChart extends TrendChart {

    public GlucoseLineChart(Context context, int widgetId, boolean isDarkTheme, ChartUpdateListener chartUpdateListener) {
        super(context, widgetId, isDarkTheme, chartUpdateListener);
    }

    /**
     * Load blood glucose data into chart from transaction list.
     *
     * @param tranxList  current period transactions
     * @param start      current period start date
     * @param end        current period end date
     * @param tranxList2 compare period transactions, may be null
     * @param startDate2 compare period start date
     * @param endDate2   compare period end date
     */
    public final void loadGlucoseChart(List<Tranx> tranxList, String start, String end,
                                        List<Tranx> tranxList2, String startDate2, String endDate2) {
        // Runs before the empty check, so refresh() at the end happens even with no readings.
        setupChart();

        if (!tranxList.isEmpty()) {
            GlucoseMarkerView mv = new GlucoseMarkerView(context);
            mv.setChartView(chart);
            chart.setMarker(mv);

            if (dailyAverage) {
                timestamps = ChartHelper.buildDateRange(context, range, start, end);
            } else {
                timestamps = BpHelper.distinctMinutes(tranxList);
            }

            // Only the eighth flag is set, so only glucose is aggregated; buildDataSets gets false
            // as its last argument, unlike the blood pressure chart.
            aggregateByDay(tranxList, entryCache, false, false, false, false, false, true, false);
            ArrayList dataSets = new ArrayList<>();
            buildDataSets(timestamps, entryCache, dataSets, false, false);

            // A non-null compare list sets compareTimestamps even when empty, so touches still
            // show compare dates with the empty message.
            if (dailyAverage && tranxList2 != null) {
                compareTimestamps = ChartHelper.buildDateRange(context, range, startDate2, endDate2);
                if (!tranxList2.isEmpty()) {
                    aggregateByDay(tranxList2, entryIndex, false, false, false, false, false, true, false);
                    buildDataSets(compareTimestamps, entryIndex, dataSets, true, false);
                }
            }

            x4.a_2 leftAxis = chart.getAxisLeft();
            // minGlucose and maxGlucose are read only after both aggregation passes have run.
            float minVal = minGlucose;
            float maxVal = maxGlucose;
            // Splits the range into about 25 steps; a step of at most 1 becomes 1, which also
            // covers equal minimum and maximum, where it would be 0 and the divisions below would
            // break. For 70 to 180 the raw step is 4.4, passed to MathUtils.round(step, 1).
            float step = (maxVal - minVal) / 25f;

            if (step <= 1) {
                step = 1;
            } else {
                step = MathUtils.round(step, 1);
            }

            // padMax runs first and padMin receives the already padded maximum, so swapping these
            // lines changes the result.
            maxVal = ChartHelper.padMax(step, maxVal, minVal);
            minVal = ChartHelper.padMin(step, maxVal, minVal);

            // Both ends snap to a multiple of the step, then widen by one more; with step 4, min
            // 80 and max 180 give roundMin 20 and roundMax 45, so the axis spans 76 to 184.
            int roundMin = Math.round(minVal / step);
            int roundMax = Math.round(maxVal / step);
            minVal = step * roundMin - step;
            maxVal = step * roundMax + step;

            leftAxis.g(minVal);
            leftAxis.f(maxVal);
            leftAxis.h(step);
            leftAxis.f = new WholeNumberFormatter();

            y4.g lv = new y4.g(dataSets);
            chart.setData(lv);

            ChartHelper.setAxisLabels(chart.getXAxis(), timestamps, range);
            if (dailyAverage) ChartHelper.configureXAxis(chart.getXAxis(), timestamps.size(), range);

        }
        refresh();
    }

    /**
     * Custom MarkerView for glucose linechart showing glucose values
     * for the selected date/time, with optional compare section.
     */
    public final class GlucoseMarkerView extends x4.h_2 {

        public final LinearLayout linearGlucose = findViewById(R.id.layoutGlucose);
        public final TextView glucoseDateTime = findViewById(R.id.tvDateTime);
        public final TextView glucoseValue = findViewById(R.id.tvGlucose);
        public final TextView glucoseUnit = findViewById(R.id.tvGlucoseUnit);
        public final TextView glucoseEmpty = findViewById(R.id.tvGlucoseEmpty);

        public final LinearLayout linearGlucoseCompare = findViewById(R.id.layoutGlucoseCompare);
        public final TextView glucoseDateTimeCompare = findViewById(R.id.tvDateTimeCompare);
        public final TextView glucoseValueCompare = findViewById(R.id.tvGlucoseCompare);
        public final TextView glucoseUnitCompare = findViewById(R.id.tvGlucoseUnitCompare);
        public final TextView glucoseEmptyCompare = findViewById(R.id.tvGlucoseEmptyCompare);

        public GlucoseMarkerView(Context context) {
            super(context, R.layout.marker_view_glucose_linechart);
        }

        @Override
        public final void a(Canvas canvas, float posX, float posY) {
            super.a(canvas, posX - (getWidth() / 2.0f), 10);
        }

        @Override
        public final void b(y4.f_2 e, a5.b_2 m) {
            // The touched x, cast to int, indexes timestamps and compareTimestamps alike; a slot
            // with no reading shows the empty text instead of the value row.
            int index = (int) e.c();

            // Current period - glucose
            Long ts = timestamps.get(index);
            Tranx tranx = entryCache.get(ts);

            String sdfStr = new SimpleDateFormat(xLabelFormat).format(ts);
            glucoseDateTime.setText(sdfStr);

            if (tranx != null) {
                linearGlucose.setVisibility(VISIBLE);
                glucoseEmpty.setVisibility(GONE);
                String tvGlucoseStr = TextNumberUtils.formatWithGrouping(tranx.getGlucose(), 2);
                glucoseValue.setText(tvGlucoseStr);
                glucoseUnit.setText(settings.getGlucoseUnit());
            } else {
                linearGlucose.setVisibility(GONE);
                glucoseEmpty.setVisibility(VISIBLE);
            }

            // Compare section
            if (compareTimestamps != null && index < compareTimestamps.size()) {
                Long tsCompare = compareTimestamps.get(index);
                Tranx tranxCompare = entryIndex.get(tsCompare);

                sdfStr = new SimpleDateFormat(xLabelFormat).format(tsCompare) +
                        " (" + resources.getString(R.string.compare) + ")";
                glucoseDateTimeCompare.setText(sdfStr);
                glucoseDateTimeCompare.setVisibility(VISIBLE);

                if (tranxCompare != null) {
                    linearGlucoseCompare.setVisibility(VISIBLE);
                    glucoseEmptyCompare.setVisibility(GONE);
                    String tvGlucoseStr = TextNumberUtils.formatWithGrouping(tranxCompare.getGlucose(), 2);
                    glucoseValueCompare.setText(tvGlucoseStr);
                    glucoseUnitCompare.setText(settings.getGlucoseUnit());
                } else {
                    linearGlucoseCompare.setVisibility(GONE);
                    glucoseEmptyCompare.setVisibility(VISIBLE);
                }
            } else {
                glucoseDateTimeCompare.setVisibility(GONE);
                linearGlucoseCompare.setVisibility(GONE);
                glucoseEmptyCompare.setVisibility(GONE);
            }

            super.b(e, m);
        }

    }

}
