/*
 * Draws an SpO2 trend line chart and its touch pop-up. loadOxygenChart aggregates only oxygen
 * readings into entryCache and, for a daily-mode compare period, into entryIndex. It then hands
 * the left axis to ChartHelper.configurePercentYAxis with the oxygen bounds. OxygenMarkerView
 * looks up the touched x index in the shared timestamp lists and shows the value without a unit
 * field.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.renbebex.util.BpHelper;
import app.renbebex.util.TextNumberUtils;
import app.chart2.ChartHelper;
import app.chart2.ChartStyler.ChartUpdateListener;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class OxygenLineChart extends TrendChart {

    public OxygenLineChart(Context context, int widgetId, boolean isDarkTheme, ChartUpdateListener chartUpdateListener) {
        super(context, widgetId, isDarkTheme, chartUpdateListener);
    }

    /**
     * Load oxygen/SpO2 data into chart from transaction list.
     *
     * @param tranxList  current period transactions
     * @param start      current period start date
     * @param end        current period end date
     * @param tranxList2 compare period transactions, may be null
     * @param startDate2 compare period start date
     * @param endDate2   compare period end date
     */
    public final void loadOxygenChart(List<Tranx> tranxList, String start, String end,
                                       List<Tranx> tranxList2, String startDate2, String endDate2) {
        // Runs even for an empty list, and refresh() at the end always runs.
        setupChart();

        // Without current readings the compare list is never looked at.
        if (!tranxList.isEmpty()) {
            OxygenMarkerView mv = new OxygenMarkerView(context);
            mv.setChartView(chart);
            chart.setMarker(mv);

            // Daily mode gives one slot per date in the range; otherwise one slot per distinct
            // minute with a reading.
            if (dailyAverage) {
                timestamps = ChartHelper.buildDateRange(context, range, start, end);
            } else {
                timestamps = BpHelper.distinctMinutes(tranxList);
            }

            // Only the seventh flag is set, the one the blood pressure chart fills from showSpo2.
            aggregateByDay(tranxList, entryCache, false, false, false, false, true, false, false);
            ArrayList dataSets = new ArrayList<>();
            buildDataSets(timestamps, entryCache, dataSets, false, false);

            // Any non-null compare list in daily mode fills compareTimestamps, even an empty one,
            // so touches show compare dates with the empty message.
            if (dailyAverage && tranxList2 != null) {
                compareTimestamps = ChartHelper.buildDateRange(context, range, startDate2, endDate2);
                if (!tranxList2.isEmpty()) {
                    aggregateByDay(tranxList2, entryIndex, false, false, false, false, true, false, false);
                    buildDataSets(compareTimestamps, entryIndex, dataSets, true, false);
                }
            }

            // Called after both aggregation passes, with maxOxygen before minOxygen in the
            // argument order.
            ChartHelper.configurePercentYAxis(chart.getAxisLeft(), maxOxygen, minOxygen);

            y4.g lv = new y4.g(dataSets);
            chart.setData(lv);

            ChartHelper.setAxisLabels(chart.getXAxis(), timestamps, range);
            if (dailyAverage) ChartHelper.configureXAxis(chart.getXAxis(), timestamps.size(), range);

        }
        refresh();
    }

    /**
     * Custom MarkerView for oxygen linechart showing oxygen values
     * for the selected date/time, with optional compare section.
     */
    public final class OxygenMarkerView extends x4.h_2 {

        public final LinearLayout linearOxygen = findViewById(R.id.layoutOxygen);
        public final TextView oxygenDateTime = findViewById(R.id.tvDateTime);
        public final TextView oxygenValue = findViewById(R.id.tvOxygen);
        public final TextView oxygenEmpty = findViewById(R.id.tvOxygenEmpty);

        public final LinearLayout linearOxygenCompare = findViewById(R.id.layoutOxygenCompare);
        public final TextView oxygenDateTimeCompare = findViewById(R.id.tvDateTimeCompare);
        public final TextView oxygenValueCompare = findViewById(R.id.tvOxygenCompare);
        public final TextView oxygenEmptyCompare = findViewById(R.id.tvOxygenEmptyCompare);

        public OxygenMarkerView(Context context) {
            super(context, R.layout.marker_view_oxygen_linechart);
        }

        @Override
        public final void a(Canvas canvas, float posX, float posY) {
            super.a(canvas, posX - (getWidth() / 2.0f), 10);
        }

        @Override
        public final void b(y4.f_2 e, a5.b_2 m) {
            // The touched x, cast to int, is the position in both timestamps and
            // compareTimestamps.
            int index = (int) e.c();

            // Current period - oxygen
            Long ts = timestamps.get(index);
            Tranx tranx = entryCache.get(ts);

            String sdfStr = new SimpleDateFormat(xLabelFormat).format(ts);
            oxygenDateTime.setText(sdfStr);

            // Null means the slot has no reading, so only the empty text shows.
            if (tranx != null) {
                linearOxygen.setVisibility(VISIBLE);
                oxygenEmpty.setVisibility(GONE);
                String tvStr = TextNumberUtils.formatWithGrouping(tranx.getOxygen(), 2);
                oxygenValue.setText(tvStr);
            } else {
                linearOxygen.setVisibility(GONE);
                oxygenEmpty.setVisibility(VISIBLE);
            }

            // Compare section
            if (compareTimestamps != null && index < compareTimestamps.size()) {
                Long tsCompare = compareTimestamps.get(index);
                Tranx tranxCompare = entryIndex.get(tsCompare);

                sdfStr = new SimpleDateFormat(xLabelFormat).format(tsCompare) +
                        " (" + resources.getString(R.string.compare) + ")";
                oxygenDateTimeCompare.setText(sdfStr);
                oxygenDateTimeCompare.setVisibility(VISIBLE);

                if (tranxCompare != null) {
                    linearOxygenCompare.setVisibility(VISIBLE);
                    oxygenEmptyCompare.setVisibility(GONE);
                    String tvStr = TextNumberUtils.formatWithGrouping(tranxCompare.getOxygen(), 2);
                    oxygenValueCompare.setText(tvStr);
                } else {
                    linearOxygenCompare.setVisibility(GONE);
                    oxygenEmptyCompare.setVisibility(VISIBLE);
                }
            } else {
                oxygenDateTimeCompare.setVisibility(GONE);
                linearOxygenCompare.setVisibility(GONE);
                oxygenEmptyCompare.setVisibility(GONE);
            }

            super.b(e, m);
        }

    }

}
