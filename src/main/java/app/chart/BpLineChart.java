/*
 * Draws a blood pressure trend line chart and the pop-up that describes a touched point.
 * loadBpChart builds the x slots, either every date of the period or each distinct minute with a
 * reading. It aggregates the readings into entryCache and turns them into data sets. In daily mode
 * a compare period goes the same way into compareTimestamps and entryIndex. BpMarkerView reads
 * those same inherited fields at touch time, so it reflects the latest load, and it pairs the two
 * periods by slot position rather than by date.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.renbebex.util.BpHelper;
import app.renbebex.util.TextNumberUtils;
import tags.TagFormatter;
import app.chart2.ChartHelper;
import app.chart2.ChartStyler.ChartUpdateListener;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * BpMarkerView is a non-static inner class, so each marker reads timestamps, entryCache,
 * compareTimestamps, entryIndex and settings of the chart that created it.
 */
public final class BpLineChart extends TrendChart {

    /**
     * Seeds the inherited maxSys and minSys with the high and low lines from settings before any
     * data is loaded.
     */
    public BpLineChart(Context context, int widgetId, boolean isDarkTheme, ChartUpdateListener chartUpdateListener) {
        super(context, widgetId, isDarkTheme, chartUpdateListener);
        this.maxSys = this.settings.getHighLine();
        this.minSys = this.settings.getLowLine();
    }

    /**
     * Load blood pressure data into chart from transaction list.
     *
     * @param tranxList   current period transactions
     * @param start       current period start date
     * @param end         current period end date
     * @param tranxList2  compare period transactions, may be null
     * @param startDate2  compare period start date
     * @param endDate2    compare period end date
     */
    public final void loadBpChart(List<Tranx> tranxList, String start, String end,
                                   List<Tranx> tranxList2, String startDate2, String endDate2,
                                   boolean withSys, boolean withDia, boolean withPulse, boolean showWeight,
                                   boolean showSpo2, boolean showBT) {
        // Runs before the emptiness check, so an empty list still reaches refresh() at the end
        // with nothing new added.
        setupChart();

        // With no current readings, no marker, data, axis labels or target lines are set, and the
        // compare list is ignored even if it has readings.
        if (!tranxList.isEmpty()) {
            // A new marker is attached on each load that has data.
            BpMarkerView mv = new BpMarkerView(context);
            mv.setChartView(chart);
            chart.setMarker(mv);

            // Daily mode gives one slot per date from start to end, so days without readings still
            // take a slot. Otherwise each distinct minute that has a reading gets one slot. Either
            // way a slot's x value is its index in timestamps, as the marker's lookup relies on.
            if (dailyAverage) {
                timestamps = ChartHelper.buildDateRange(context, range, start, end);
            } else {
                timestamps = BpHelper.distinctMinutes(tranxList);
            }

            // Flags pick the measures to aggregate: systolic, diastolic, pulse, weight, SpO2, then
            // a flag only the glucose chart sets (false here), then body temperature.
            aggregateByDay(tranxList, entryCache, withSys, withDia, withPulse, showWeight, showSpo2, false, showBT);
            ArrayList dataSets = new ArrayList<>();
            // The fourth argument is false for the current period and true for the compare pass
            // below; the last is true here, while the glucose and oxygen charts pass false.
            buildDataSets(timestamps, entryCache, dataSets, false, true);

            // Comparison happens only in daily mode, where both periods are date ranges paired by
            // index; in minute mode a supplied compare list is skipped.
            if (dailyAverage && tranxList2 != null) {
                // Filled even when the compare list is empty, so the marker still shows compare
                // dates with their empty message while no compare line is added.
                compareTimestamps = ChartHelper.buildDateRange(context, range, startDate2, endDate2);
                if (!tranxList2.isEmpty()) {
                    // Compare readings go into entryIndex, apart from entryCache, so the marker
                    // looks up each period separately.
                    aggregateByDay(tranxList2, entryIndex, withSys, withDia, withPulse, showWeight, showSpo2, false, showBT);
                    buildDataSets(compareTimestamps, entryIndex, dataSets, true, true);
                }
            }

            y4.g lv = new y4.g(dataSets);
            chart.setData(lv);

            // X labels come from the current period's timestamps only; in daily mode the axis is
            // also configured for that number of days.
            ChartHelper.setAxisLabels(chart.getXAxis(), timestamps, range);
            if (dailyAverage) ChartHelper.configureXAxis(chart.getXAxis(), timestamps.size(), range);

            // Labels put the high or low value from settings in parentheses after the target and
            // high or low strings.
            String high = resources.getString(R.string.target) + " (" + resources.getString(R.string.high) + " " + settings.getHighLine() + ")";
            String low = resources.getString(R.string.target) + " (" + resources.getString(R.string.low) + " " + settings.getLowLine() + ")";
            float hHigh = settings.getHighLine();
            float hLow = settings.getLowLine();

            x4.a_2 leftAxis = chart.getAxisLeft();
            // Clearing first drops lines from an earlier load, so reloading does not stack
            // duplicates; at most two lines are added after it.
            leftAxis.u.clear();
            leftAxis.v = true;
            // A value of zero means no line, so a high of 0 leaves only the low line.
            if (hHigh != 0) {
                leftAxis.u.add(createTargetLine(high, hHigh));

                if (leftAxis.u.size() > 6) {
                    Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
                }
            }
            if (hLow != 0) {
                leftAxis.u.add(createTargetLine(low, hLow));
                if (leftAxis.u.size() > 6) {
                    Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
                }
            }
        }
        refresh();
    }

    /**
     * Custom MarkerView for BP linechart showing Sys, Dia, Pulse values
     * for the selected date/time, with optional compare section.
     */
    public final class BpMarkerView extends x4.h_2 {

        /**
         * Field initializers run after the super constructor returns and before the constructor
         * body, so these lookups follow the same super call as the ones below.
         */
        public final LinearLayout linearCompute = findViewById(R.id.layoutData);

        public final TextView textDateTime;
        public final LinearLayout linearSys;
        public final TextView textSys;
        public final LinearLayout linearDia;
        public final TextView textDia;
        public final LinearLayout linearPulse;
        public final TextView textPulse;
        public final LinearLayout linearOption;
        public final View ivOption;
        public final TextView tvLabelOption;
        public final TextView tvOption;
        public final TextView tvUnitOption;
        public final TextView tvNote;
        public final TextView tvTag;
        public final TextView emptyText;

        /**
         * Holds the whole compare section and hides when no compare date exists at the touched
         * slot; linearDataCompare hides only the values when that date has no reading.
         */
        public final LinearLayout linearCompare = findViewById(R.id.layoutCompare);
        public final LinearLayout linearDataCompare = findViewById(R.id.layoutDataCompare);

        public final TextView textDateTimeCompare;
        public final LinearLayout linearSysCompare;
        public final TextView textSysCompare;
        public final LinearLayout linearDiaCompare;
        public final TextView textDiaCompare;
        public final LinearLayout linearPulseCompare;
        public final TextView textPulseCompare;
        public final LinearLayout linearOptionCompare;
        public final View ivOptionCompare;
        public final TextView tvLabelOptionCompare;
        public final TextView tvOptionCompare;
        public final TextView tvUnitOptionCompare;
        public final TextView emptyTextCompare;

        /**
         * Passes this marker's layout to the base constructor, then looks up each row by id; b
         * sets every row's visibility on each touch.
         */
        public BpMarkerView(Context context) {
            super(context, R.layout.marker_view_bp_linechart);
            textDateTime = findViewById(R.id.tvDateTime);
            linearSys = findViewById(R.id.layoutSys);
            textSys = findViewById(R.id.tvSys);
            linearDia = findViewById(R.id.layoutDia);
            textDia = findViewById(R.id.tvDia);
            linearPulse = findViewById(R.id.layoutPulse);
            textPulse = findViewById(R.id.tvPulse);
            linearOption = findViewById(R.id.layoutOption);
            ivOption = findViewById(R.id.ivOption);
            tvLabelOption = findViewById(R.id.tvOptionLabel);
            tvOption = findViewById(R.id.tvOptionValue);
            tvUnitOption = findViewById(R.id.tvOptionUnit);
            tvNote = findViewById(R.id.tvNote);
            tvTag = findViewById(R.id.tvTag);
            emptyText = findViewById(R.id.tvEmpty);

            textDateTimeCompare = findViewById(R.id.tvDateTimeCompare);
            linearSysCompare = findViewById(R.id.layoutSysCompare);
            textSysCompare = findViewById(R.id.tvSysCompare);
            linearDiaCompare = findViewById(R.id.layoutDiaCompare);
            textDiaCompare = findViewById(R.id.tvDiaCompare);
            linearPulseCompare = findViewById(R.id.layoutPulseCompare);
            textPulseCompare = findViewById(R.id.tvPulseCompare);
            linearOptionCompare = findViewById(R.id.layoutOptionCompare);
            ivOptionCompare = findViewById(R.id.ivOptionCompare);
            tvLabelOptionCompare = findViewById(R.id.tvOptionLabelCompare);
            tvOptionCompare = findViewById(R.id.tvOptionValueCompare);
            tvUnitOptionCompare = findViewById(R.id.tvOptionUnitCompare);
            emptyTextCompare = findViewById(R.id.tvEmptyCompare);
        }

        /**
         * Shifts x left by half this view's width and fixes y at 10, ignoring posY; a
         * 200-pixel-wide marker touched at x 500 passes 400 and 10.
         */
        @Override
        public final void a(Canvas canvas, float posX, float posY) {
            super.a(canvas, posX - (getWidth() / 2.0f), 10);
        }

        /**
         * Fills both sections for the touched entry and sets every row's visibility each time,
         * because the same marker instance serves later touches and would otherwise keep rows from
         * the previous one.
         */
        @Override
        public final void b(y4.f_2 e, a5.b_2 m) {
            // The entry's x value, cast to int, is the slot index, e.g. x 3.0 picks the fourth
            // timestamp.
            int index = (int) e.c();

            // Current period
            Long ts = timestamps.get(index);
            Tranx tranx = entryCache.get(ts);

            // A formatter is built per touch from xLabelFormat; DateFormat.format(Object) accepts
            // the Long as epoch milliseconds.
            String sdfStr = new SimpleDateFormat(xLabelFormat).format(ts);
            textDateTime.setText(sdfStr);

            // Null means the slot has no aggregated reading, such as a day with no records in
            // daily mode, so only the empty text is shown.
            if (tranx != null) {
                linearCompute.setVisibility(VISIBLE);
                emptyText.setVisibility(GONE);

                // Each measure row appears only when its value is nonzero; zero is treated as not
                // recorded.
                if (tranx.getSys() != 0) {
                    linearSys.setVisibility(VISIBLE);
                    String tvSys = TextNumberUtils.formatWithGrouping(tranx.getSys(), 2);
                    textSys.setText(tvSys);
                    // Systolic and diastolic text takes the value's color from valueFormatter,
                    // blended for the theme; pulse keeps the layout's color.
                    textSys.setTextColor(ColorUtil.getBlendedColor(valueFormatter.getSystolicColor(tranx.getSys()), useDarkTheme));
                } else {
                    linearSys.setVisibility(GONE);
                }

                if (tranx.getDia() != 0) {
                    linearDia.setVisibility(VISIBLE);
                    String tvDia = TextNumberUtils.formatWithGrouping(tranx.getDia(), 2);
                    textDia.setText(tvDia);
                    textDia.setTextColor(ColorUtil.getBlendedColor(valueFormatter.getDiastolicColor(tranx.getDia()), useDarkTheme));
                } else {
                    linearDia.setVisibility(GONE);
                }

                if (tranx.getPulse() != 0) {
                    linearPulse.setVisibility(VISIBLE);
                    String tvPulse = TextNumberUtils.formatWithGrouping(tranx.getPulse(), 2);
                    textPulse.setText(tvPulse);
                } else {
                    linearPulse.setVisibility(GONE);
                }

                // There is one extra row, so it is hidden first and then filled by the first
                // nonzero of weight, oxygen and temperature; weight 70 with oxygen 97 shows only
                // the weight.
                linearOption.setVisibility(GONE);
                if (tranx.getWeight() != 0) {
                    linearOption.setVisibility(VISIBLE);
                    ivOption.setBackgroundColor(resources.getColor(R.color.weight));
                    tvLabelOption.setText(R.string.lbWeight);
                    tvOption.setText(TextNumberUtils.formatWithGrouping(tranx.getWeight(), 2));
                    tvUnitOption.setText(settings.getWeightUnit());
                } else if (tranx.getOxygen() != 0) {
                    linearOption.setVisibility(VISIBLE);
                    ivOption.setBackgroundColor(resources.getColor(R.color.oxygen));
                    tvLabelOption.setText(R.string.lbOxygen);
                    tvOption.setText(TextNumberUtils.formatWithGrouping(tranx.getOxygen(), 2));
                    tvUnitOption.setText(R.string.spo2);
                } else if (tranx.getTemperature() != 0) {
                    linearOption.setVisibility(VISIBLE);
                    ivOption.setBackgroundColor(resources.getColor(R.color.temperature));
                    tvLabelOption.setText(R.string.lbBodyTemperature);
                    tvOption.setText(TextNumberUtils.formatWithGrouping(tranx.getTemperature(), 2));
                    tvUnitOption.setText(settings.getTemperatureUnit());
                }

                if (!TextUtils.isEmpty(tranx.getNote())) {
                    tvNote.setVisibility(VISIBLE);
                    tvNote.setText(tranx.getNote());
                } else {
                    tvNote.setVisibility(GONE);
                }

                // Tag ids become text using the app-wide tag map from FinanceApp.instance.
                if (!TextUtils.isEmpty(tranx.getTagIds())) {
                    tvTag.setVisibility(VISIBLE);
                    Map<String, Tag> tags = FinanceApp.instance.getTagMap();
                    tvTag.setText(TagFormatter.format(tranx.getTagIds(), tags));
                } else {
                    tvTag.setVisibility(GONE);
                }

            } else {
                linearCompute.setVisibility(GONE);
                emptyText.setVisibility(VISIBLE);
            }

            // Compare section
            if (compareTimestamps != null && index < compareTimestamps.size()) {
                linearCompare.setVisibility(VISIBLE);
                Long tsCompare = compareTimestamps.get(index);
                Tranx tranxCompare = entryIndex.get(tsCompare);

                sdfStr = new SimpleDateFormat(xLabelFormat).format(tsCompare) +
                        " (" + resources.getString(R.string.compare) + ")";
                textDateTimeCompare.setText(sdfStr);

                // Compare rows follow the same zero and single-extra-row rules; no note or tags
                // are shown for the compare period.
                if (tranxCompare != null) {
                    linearDataCompare.setVisibility(VISIBLE);
                    emptyTextCompare.setVisibility(GONE);
                    if (tranxCompare.getSys() != 0) {
                        linearSysCompare.setVisibility(VISIBLE);
                        String tvSys = TextNumberUtils.formatWithGrouping(tranxCompare.getSys(), 2);
                        textSysCompare.setText(tvSys);
                        textSysCompare.setTextColor(ColorUtil.getBlendedColor(valueFormatter.getSystolicColor(tranxCompare.getSys()), useDarkTheme));
                    } else {
                        linearSysCompare.setVisibility(GONE);
                    }

                    if (tranxCompare.getDia() != 0) {
                        linearDiaCompare.setVisibility(VISIBLE);
                        String tvDia = TextNumberUtils.formatWithGrouping(tranxCompare.getDia(), 2);
                        textDiaCompare.setText(tvDia);
                        textDiaCompare.setTextColor(ColorUtil.getBlendedColor(valueFormatter.getDiastolicColor(tranxCompare.getDia()), useDarkTheme));
                    } else {
                        linearDiaCompare.setVisibility(GONE);
                    }

                    if (tranxCompare.getPulse() != 0) {
                        linearPulseCompare.setVisibility(VISIBLE);
                        String tvPulse = TextNumberUtils.formatWithGrouping(tranxCompare.getPulse(), 2);
                        textPulseCompare.setText(tvPulse);
                    } else {
                        linearPulseCompare.setVisibility(GONE);
                    }

                    linearOptionCompare.setVisibility(GONE);
                    if (tranxCompare.getWeight() != 0) {
                        linearOptionCompare.setVisibility(VISIBLE);
                        ivOptionCompare.setBackgroundColor(resources.getColor(R.color.compare_weight));
                        tvLabelOptionCompare.setText(R.string.lbWeight);
                        tvOptionCompare.setText(TextNumberUtils.formatWithGrouping(tranxCompare.getWeight(), 2));
                        tvUnitOptionCompare.setText(settings.getWeightUnit());
                    } else if (tranxCompare.getOxygen() != 0) {
                        linearOptionCompare.setVisibility(VISIBLE);
                        ivOptionCompare.setBackgroundColor(resources.getColor(R.color.compare_oxygen));
                        tvLabelOptionCompare.setText(R.string.lbOxygen);
                        tvOptionCompare.setText(TextNumberUtils.formatWithGrouping(tranxCompare.getOxygen(), 2));
                        tvUnitOptionCompare.setText(R.string.spo2);
                    } else if (tranxCompare.getTemperature() != 0) {
                        linearOptionCompare.setVisibility(VISIBLE);
                        ivOptionCompare.setBackgroundColor(resources.getColor(R.color.temperature));
                        tvLabelOptionCompare.setText(R.string.lbBodyTemperature);
                        tvOptionCompare.setText(TextNumberUtils.formatWithGrouping(tranxCompare.getTemperature(), 2));
                        tvUnitOptionCompare.setText(settings.getTemperatureUnit());
                    }
                } else {
                    linearDataCompare.setVisibility(GONE);
                    emptyTextCompare.setVisibility(VISIBLE);
                }

            } else {
                linearCompare.setVisibility(GONE);
            }

            // The base handling runs only after every view above is filled.
            super.b(e, m);
        }

    }

}
