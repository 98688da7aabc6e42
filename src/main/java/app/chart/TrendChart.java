/*
 * Builds a line chart of health readings (blood pressure, pulse, weight, oxygen, temperature and
 * glucose) over a range of days. setupChart creates and styles the chart, decides whether readings
 * are bucketed per minute, per day or per month, and picks the x-label pattern. aggregateByDay
 * then folds raw Tranx readings into buckets held in a caller-supplied map keyed by epoch millis,
 * summing totals and counts. buildDataSets turns those buckets into one data set per measure,
 * averaging the totals and widening the min and max fields that size the axes. The calls must run
 * in that order, because aggregateByDay reads dailyAverage as set by setupChart, and buildDataSets
 * reads the chart and the totals written by aggregateByDay; the min and max fields are only ever
 * widened, never reset.
 */
package app.chart;

import app.calendar.DateMath;
import com.dormevo.ui.util.ToolbarInsetsListener;
import app.util.SuffixConcat;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.renbebex.util.MathUtils;
import app.renbebex.util.FloatRounder;

import app.bloodpressure.BpClassifier;
import app.calendar.DateRanges;
import app.chart2.ChartHelper;
import app.chart2.ChartStyler;
import app.chart2.DecimalValueFormatter;
import app.util.AppUtil;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trend line chart.
 */
public class TrendChart extends ChartStyler {

    /**
     * Span of the chart in days; any value above 32 switches both bucketing and labels to whole
     * months in setupChart and aggregateByDay.
     */
    public final int range;
    /**
     * Date-only pattern looked up once from the resources and the date format setting; it is used
     * alone for averaged labels and as the first part of per-minute labels.
     */
    public final String datePattern;
    /**
     * Supplies the per-point colors for systolic and diastolic averages in buildDataSets.
     */
    public final BpClassifier valueFormatter;

    /**
     * One range shared by systolic, diastolic and pulse, so all three fit on the left axis; 0
     * means no value yet, so the first real average always replaces it.
     */
    public int maxSys;
    public int minSys;
    /**
     * The same 0-as-unset rule holds for these weight, oxygen, temperature and glucose ranges,
     * which buildDataSets widens as it averages each bucket.
     */
    public float maxWeight = 0.0F;
    public float minWeight = 0.0F;
    public int maxOxygen;
    public int minOxygen;
    public float maxTemp;
    public float minTemp;
    public float maxGlucose = 0.0F;
    public float minGlucose = 0.0F;
    /**
     * True when readings are averaged per day, or per month for long ranges; false keeps one point
     * per minute.
     */
    public boolean dailyAverage;
    /**
     * Date pattern for x-axis labels, chosen in setupChart from range and dailyAverage.
     */
    public String xLabelFormat;
    public final HashMap<Long, Tranx> entryCache;
    public final HashMap<Long, Tranx> entryIndex;
    public List<Long> timestamps;
    public List<Long> compareTimestamps;

    /**
     * Only stores the range and prepares the date pattern, classifier and maps; the chart itself
     * does not exist until setupChart runs.
     */
    public TrendChart(Context context, int range, boolean darkTheme, ChartUpdateListener listener) {
        super(context, darkTheme, listener);
        this.range = range;
        datePattern = AppUtil.findDateFormat(resources, colorHelper.getDateFormat());
        valueFormatter = new BpClassifier(context);
        entryCache = new HashMap<>();
        entryIndex = new HashMap<>();
    }

    public final void setupChart() {
        // line chart with its initial view state
        w4.c_2 lineChart = new w4.c_2(context);
        lineChart.E = 100;
        lineChart.F = false;
        lineChart.G = false;
        lineChart.H = true;
        lineChart.I = true;
        lineChart.J = true;
        lineChart.K = true;
        lineChart.L = true;
        lineChart.M = true;
        lineChart.P = false;
        lineChart.Q = false;
        lineChart.R = false;
        lineChart.S = 15.0F;
        lineChart.T = false;
        lineChart.e0 = new RectF();
        lineChart.f0 = new Matrix();
        new Matrix();
        f5.e_2<f5.c_2> pointPool = f5.c_2.d;
        f5.c_2 point = pointPool.b();
        point.b = 0.0;
        point.c = 0.0;
        lineChart.g0 = point;
        f5.c_2 otherPoint = pointPool.b();
        otherPoint.b = 0.0;
        otherPoint.c = 0.0;
        lineChart.h0 = otherPoint;
        lineChart.i0 = new float[2];
        // From here on the inherited chart field is configured; buildDataSets later reads its left
        // and right axes, so it depends on setupChart having run.
        chart = lineChart;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(params);
        chart.setAutoScaleMinMaxEnabled(false);
        chart.setDrawGridBackground(false);
        x4.i_2 xAxis = chart.getXAxis();
        xAxis.G = x4.i_2.a_2.BOTTOM;
        xAxis.r = true;
        xAxis.h(1.0F);
        xAxis.g(0.0F);
        xAxis.e = foregroundColor;
        x4.j_2 leftAxis = chart.getAxisLeft();
        leftAxis.p = true;
        leftAxis.r = true;
        leftAxis.i(25);
        leftAxis.e = foregroundColor;
        x4.j_2 rightAxis = chart.getAxisRight();
        rightAxis.a = false;
        rightAxis.h(1.0F);
        rightAxis.p = false;
        rightAxis.r = false;
        rightAxis.i(25);
        rightAxis.e = foregroundColor;
        chart.setDescription(null);
        x4.e_2 legend = chart.getLegend();
        legend.a(13.0F);
        legend.u = true;
        legend.e = foregroundColor;
        chart.setExtraBottomOffset(2f);
        chart.setNoDataText(context.getString(R.string.empty));
        Paint paint = chart.h;
        paint.setTextSize(38f);
        paint.setColor(resources.getColor(R.color.secondary_text));
        // The preference defaults to true, so readings are averaged per day unless the user turned
        // the setting off.
        dailyAverage = settings.prefs.getBoolean("prefDailyAverage", true);
        // ranges longer than 32 days are grouped by month
        if (range > 32) {
            dailyAverage = true;
        }
        // Scaling is turned off in both averaged modes, which includes every range over 32 days,
        // because dailyAverage was just forced on for those.
        if (dailyAverage) {
            chart.setScaleEnabled(false);
        }
        String timePattern = colorHelper.getTimeFormat();
        // Example: range 90 gives "MMMM" month names; range 7 with averaging gives the date
        // pattern alone; range 7 without averaging combines the date pattern, a space and the time
        // pattern, matching the per-minute points.
        xLabelFormat = range > 32 ? "MMMM" : (dailyAverage ? datePattern :
            ToolbarInsetsListener.join(datePattern, " ", timePattern));
    }

    /**
     * Each reading's key is its bucket start in millis; readings with the same key share one Tranx
     * in transactionsMap, whose totals and counts grow per measure. Buckets already in the map are
     * added to rather than replaced, so passing the same map twice merges both lists.
     */
    public final void aggregateByDay(
        List<Tranx> list, Map<Long, Tranx> transactionsMap,
        boolean includeSys, boolean includeDia, boolean includePulse,
        boolean includeWeight, boolean includeOxygen, boolean includeGlucose,
        boolean includeTemperature
    ) {
        for (Tranx tranx : list) {
            String date = tranx.getTranxDate();
            String time = tranx.getTranxTime();
            long timeInMillis;
            // Month mode maps the date to its month start at midnight, daily mode uses the
            // reading's own date at midnight, and per-minute mode uses the full date and time.
            if (range > 32) {
                date = DateRanges.getStartMonth(context, date);
                timeInMillis = DateMath.millisAt(date, "00:00");
            } else if (dailyAverage) {
                timeInMillis = DateMath.millisAt(date, "00:00");
            } else {
                timeInMillis = DateMath.millisAt(date, time);
                // Drops the seconds and milliseconds; e.g. a time 45,500 ms past a minute boundary
                // loses those 45,500 ms, so all readings within the same minute share a key.
                timeInMillis -= timeInMillis % 60000L;
            }
            int sys = tranx.getSys();
            int dia = tranx.getDia();
            int pulse = tranx.getPulse();
            float weight = tranx.getWeight();
            int oxygen = tranx.getOxygen();
            float temperature = tranx.getTemperature();
            float glucose = tranx.getGlucose();
            // The first reading for a key creates its bucket; later readings for that key only add
            // to it.
            Tranx transaction = transactionsMap.get(timeInMillis);
            if (transaction == null) {
                // An averaged bucket starts as a fresh Tranx carrying the first reading's date and
                // time; a per-minute bucket starts as a clone of the reading with every value
                // zeroed, so only the totals added below give it values.
                if (dailyAverage) {
                    transaction = new Tranx();
                    transaction.setTranxDate(tranx.getTranxDate());
                    transaction.setTranxTime(tranx.getTranxTime());
                } else {
                    transaction = tranx.clone();
                    transaction.setSys(0);
                    transaction.setDia(0);
                    transaction.setPulse(0);
                    transaction.setWeight(0f);
                    transaction.setOxygen(0);
                    transaction.setGlucose(0f);
                    transaction.setTemperature(0f);
                }
                transactionsMap.put(timeInMillis, transaction);
            }
            // Only positive values are counted, so a reading missing a measure does not pull that
            // average down; e.g. systolic 120 and 0 from two readings give total 120, count 1,
            // average 120.
            if (includeSys && sys > 0) {
                transaction.setTotalSys(transaction.getTotalSys() + sys);
                transaction.setCountSys(transaction.getCountSys() + 1);
            }
            if (includeDia && dia > 0) {
                transaction.setTotalDia(transaction.getTotalDia() + dia);
                transaction.setCountDia(transaction.getCountDia() + 1);
            }
            if (includePulse && pulse > 0) {
                transaction.setTotalPulse(transaction.getTotalPulse() + pulse);
                transaction.setCountPulse(transaction.getCountPulse() + 1);
            }
            if (includeWeight && weight > 0f) {
                transaction.setTotalWeight(transaction.getTotalWeight() + weight);
                transaction.setCountWeight(transaction.getCountWeight() + 1);
            }
            if (includeOxygen && oxygen > 0) {
                transaction.setTotalOxygen(transaction.getTotalOxygen() + oxygen);
                transaction.setCountOxygen(transaction.getCountOxygen() + 1);
            }
            if (includeTemperature && temperature > 0) {
                transaction.setTotalTemperature(transaction.getTotalTemperature() + temperature);
                transaction.setCountTemperature(transaction.getCountTemperature() + 1);
            }
            if (includeGlucose && glucose > 0) {
                transaction.setTotalGlucose(transaction.getTotalGlucose() + glucose);
                transaction.setCountGlucose(transaction.getCountGlucose() + 1);
            }
        }
    }

    /**
     * Appends one data set per measure that has at least one bucket to dataSets. compare marks a
     * second series with a suffixed label and compare colors; includeWeightAxis moves weight,
     * oxygen and temperature onto the right axis.
     */
    public final void buildDataSets(List<Long> timeList, Map<Long, Tranx> transactionMap,
                               ArrayList dataSets, boolean compare, boolean includeWeightAxis
    ) {
        ArrayList<y4.f_2> sysEntries = new ArrayList<>();
        ArrayList<y4.f_2> diaEntries = new ArrayList<>();
        ArrayList<y4.f_2> pulseEntries = new ArrayList<>();
        ArrayList<y4.f_2> weightEntries = new ArrayList<>();
        ArrayList<y4.f_2> oxygenEntries = new ArrayList<>();
        ArrayList<y4.f_2> temperatureEntries = new ArrayList<>();
        ArrayList<y4.f_2> glucoseEntries = new ArrayList<>();
        ArrayList<Integer> sysColors = new ArrayList<>();
        ArrayList<Integer> diaColors = new ArrayList<>();
        // i advances even when a key is skipped, so each point's x value is the position of its
        // timestamp in timeList, and two calls over the same list line up.
        for (int i = 0; i < timeList.size(); i++) {
            Long timeInMillis = timeList.get(i);
            // Throws NullPointerException when the list holds a null element, before the map
            // lookup.
            timeInMillis.getClass();
            Tranx tranx = transactionMap.get(timeInMillis);
            if (tranx == null) {
                continue;
            }
            // A zero total means no reading was counted for this measure, so a bucket with a zero
            // count is never divided.
            if (tranx.getTotalSys() != 0) {
                // Example: total 250 over 2 readings gives 125; total 251 over 2 gives 125.5,
                // which Math.round makes 126. The average is written back into the bucket.
                int value = Math.round((float) tranx.getTotalSys() / tranx.getCountSys());
                tranx.setSys(value);
                if (value > maxSys || maxSys == 0) {
                    maxSys = value;
                }
                if (value < minSys || minSys == 0) {
                    minSys = value;
                }
                // Exactly one color is added per systolic point, in the same order, so sysColors
                // stays parallel to sysEntries.
                sysColors.add(valueFormatter.getSystolicColor(value));
                sysEntries.add(new y4.f_2(i, value));
            }
            if (tranx.getTotalDia() != 0) {
                int value = Math.round((float) tranx.getTotalDia() / tranx.getCountDia());
                tranx.setDia(value);
                // Diastolic averages widen the same maxSys and minSys as systolic, so the shared
                // left axis covers both.
                if (value > maxSys || maxSys == 0) {
                    maxSys = value;
                }
                if (value < minSys || minSys == 0) {
                    minSys = value;
                }
                diaColors.add(valueFormatter.getDiastolicColor(value));
                diaEntries.add(new y4.f_2(i, value));
            }
            if (tranx.getTotalPulse() != 0) {
                int value = Math.round((float) tranx.getTotalPulse() / tranx.getCountPulse());
                tranx.setPulse(value);
                // Pulse also widens the shared blood pressure range, since it is plotted on the
                // same left axis.
                if (value > maxSys || maxSys == 0) {
                    maxSys = value;
                }
                if (value < minSys || minSys == 0) {
                    minSys = value;
                }
                pulseEntries.add(new y4.f_2(i, value));
            }
            if (tranx.getTotalWeight() != 0) {
                // Weight stays a float, passed through FloatRounder.round with 2, unlike the int
                // measures above; the result is also written back into the bucket.
                float value = FloatRounder.round(2,
                    tranx.getTotalWeight() / tranx.getCountWeight());
                tranx.setWeight(value);
                if (value > maxWeight || maxWeight == 0f) {
                    maxWeight = value;
                }
                if (value < minWeight || minWeight == 0f) {
                    minWeight = value;
                }
                weightEntries.add(new y4.f_2(i, value));
            }
            if (tranx.getTotalOxygen() != 0) {
                int value = Math.round((float) tranx.getTotalOxygen() / tranx.getCountOxygen());
                tranx.setOxygen(value);
                if (value > maxOxygen || maxOxygen == 0) {
                    maxOxygen = value;
                }
                if (value < minOxygen || minOxygen == 0) {
                    minOxygen = value;
                }
                oxygenEntries.add(new y4.f_2(i, value));
            }
            if (tranx.getTotalTemperature() != 0) {
                float value = FloatRounder.round(1,
                    tranx.getTotalTemperature() / tranx.getCountTemperature());
                tranx.setTemperature(value);
                if (value > maxTemp || maxTemp == 0) {
                    maxTemp = value;
                }
                if (value < minTemp || minTemp == 0) {
                    minTemp = value;
                }
                temperatureEntries.add(new y4.f_2(i, value));
            }
            if (tranx.getTotalGlucose() != 0) {
                float value = FloatRounder.round(2,
                    tranx.getTotalGlucose() / tranx.getCountGlucose());
                tranx.setGlucose(value);
                if (value > maxGlucose || maxGlucose == 0) {
                    maxGlucose = value;
                }
                if (value < minGlucose || minGlucose == 0) {
                    minGlucose = value;
                }
                glucoseEntries.add(new y4.f_2(i, value));
            }
        }

        // Built once and appended to every label when compare is set.
        String compareSuffix = " (" + resources.getString(R.string.compare) + ")";

        if (!sysEntries.isEmpty()) {
            String label = resources.getString(R.string.lbSystolic);
            int color = resources.getColor(R.color.sys);
            // The dark theme check runs last, so in dark theme its report color replaces both the
            // normal and the compare color.
            if (compare) {
                label = SuffixConcat.concat(label, compareSuffix);
                color = resources.getColor(R.color.compare_sys);
            }
            if (useDarkTheme) {
                color = resources.getColor(R.color.report_sys);
            }
            y4.h_2 set = new y4.h_2(label, sysEntries);
            set.p0(color);
            styleHighlightLine(set);
            // The parallel color list gives each systolic point its own classifier color;
            // diastolic does the same below.
            set.z = sysColors;
            set.g_3 = x4.e_2.b_2.LINE;
            dataSets.add(set);
        }
        if (!diaEntries.isEmpty()) {
            String label = resources.getString(R.string.lbDiastolic);
            int color = resources.getColor(R.color.dia);
            if (compare) {
                label = SuffixConcat.concat(label, compareSuffix);
                color = resources.getColor(R.color.compare_dia);
            }
            if (useDarkTheme) {
                color = resources.getColor(R.color.report_dia);
            }
            y4.h_2 set = new y4.h_2(label, diaEntries);
            set.p0(color);
            styleHighlightLine(set);
            set.z = diaColors;
            set.g_3 = x4.e_2.b_2.LINE;
            dataSets.add(set);
        }
        if (!pulseEntries.isEmpty()) {
            String label = resources.getString(R.string.lbPulse);
            int color = resources.getColor(R.color.pulse);
            if (compare) {
                label = SuffixConcat.concat(label, compareSuffix);
                color = resources.getColor(R.color.compare_pulse);
            }
            if (useDarkTheme) {
                color = resources.getColor(R.color.report_pulse);
            }
            y4.h_2 set = new y4.h_2(label, pulseEntries);
            set.p0(color);
            styleHighlightLine(set);
            set.t0(color);
            set.g_3 = x4.e_2.b_2.LINE;
            dataSets.add(set);
        }

        // Left axis scaling uses whatever maxSys and minSys hold now, including values from
        // earlier calls. Example: max 120, min 100 give rawStep 0.8, so granularity stays 1; with
        // no blood pressure or pulse points both are 0 and granularity is also 1.
        x4.a_2 yAxis = chart.getAxisLeft();
        float rawStep = (maxSys - minSys) / 25.0F;
        float granularity = 1.0F;
        if (rawStep > 1.0F) {
            granularity = MathUtils.round(rawStep, 2.0F);
        }
        float maxY = ChartHelper.padMax(granularity, maxSys, minSys);
        float minY = ChartHelper.padMin(granularity, maxY, minSys);
        // Snaps both bounds to multiples of the step; e.g. granularity 4 and minY 57 give 57/4 =
        // 14.25, rounded to 14, so 56. The calls below then add one extra step of margin on each
        // side.
        minY = Math.round(minY / granularity) * granularity;
        maxY = Math.round(maxY / granularity) * granularity;
        yAxis.g(minY - granularity);
        yAxis.f(maxY + granularity);
        yAxis.h(granularity);

        if (!weightEntries.isEmpty()) {
            String label = resources.getString(R.string.lbWeight);
            int color = resources.getColor(R.color.weight);
            if (compare) {
                label = SuffixConcat.concat(label, compareSuffix);
                color = resources.getColor(R.color.compare_weight);
            }
            if (useDarkTheme) {
                color = resources.getColor(R.color.report_weight);
            }
            y4.h_2 set = new y4.h_2(label, weightEntries);
            set.p0(color);
            set.t0(color);
            styleHighlightLine(set);
            set.g_3 = x4.e_2.b_2.LINE;
            // Without includeWeightAxis the set is added without any right-axis changes. Weight,
            // oxygen and temperature all reconfigure the same right axis, so when several are
            // present the last one configured, in that order, sets its scale.
            if (includeWeightAxis) {
                chart.getAxisRight().a = true;
                set.d = x4.j_2.a_2.RIGHT;
                ChartHelper.configureYAxis(chart.getAxisRight(), maxWeight, minWeight);
            }
            dataSets.add(set);
        }

        if (!oxygenEntries.isEmpty()) {
            String label = resources.getString(R.string.lbOxygen);
            int color = resources.getColor(R.color.oxygen);
            if (compare) {
                label = SuffixConcat.concat(label, compareSuffix);
                color = resources.getColor(R.color.compare_oxygen);
            }
            if (useDarkTheme) {
                color = resources.getColor(R.color.report_oxygen);
            }
            y4.h_2 set = new y4.h_2(label, oxygenEntries);
            set.p0(color);
            set.t0(color);
            styleHighlightLine(set);
            set.g_3 = x4.e_2.b_2.LINE;
            if (includeWeightAxis) {
                chart.getAxisRight().a = true;
                set.d = x4.j_2.a_2.RIGHT;
                // Oxygen uses the percent variant of the axis helper with its own range.
                ChartHelper.configurePercentYAxis(
                    chart.getAxisRight(), maxOxygen, minOxygen);
            }
            dataSets.add(set);
        }

        if (!temperatureEntries.isEmpty()) {
            String label = resources.getString(R.string.lbBodyTemperature);
            int color = resources.getColor(R.color.temperature);
            if (compare) {
                label = SuffixConcat.concat(label, compareSuffix);
                color = resources.getColor(R.color.compare_temperature);
            }
            if (useDarkTheme) {
                color = resources.getColor(R.color.report_temperature);
            }
            y4.h_2 set = new y4.h_2(label, temperatureEntries);
            set.p0(color);
            set.t0(color);
            styleHighlightLine(set);
            set.g_3 = x4.e_2.b_2.LINE;
            if (includeWeightAxis) {
                chart.getAxisRight().a = true;
                set.d = x4.j_2.a_2.RIGHT;
                x4.a_2 rightAxis = chart.getAxisRight();
                float tempRawStep = (maxTemp - minTemp) / 25.0F;
                float tempStep;
                // Example: 36.0 to 37.5 gives a raw step of 0.06, so the step is 0.1; wider
                // spreads go through MathUtils.round with 0.2.
                if (tempRawStep <= 0.1) {
                    tempStep = 0.1F;
                } else {
                    tempStep = MathUtils.round(tempRawStep, 0.2F);
                }
                float tempMax = ChartHelper.padMax(tempStep, maxTemp, minTemp);
                float tempMin = ChartHelper.padMin(tempStep, tempMax, minTemp);
                // Same snapping and one-step margin as the left axis, using the temperature step.
                rightAxis.g(Math.round(tempMin / tempStep) * tempStep - tempStep);
                rightAxis.f(Math.round(tempMax / tempStep) * tempStep + tempStep);
                rightAxis.h(tempStep);
                rightAxis.f = new DecimalValueFormatter();
            }
            dataSets.add(set);
        }

        // Glucose gets no right-axis setup, even when includeWeightAxis is set.
        if (!glucoseEntries.isEmpty()) {
            String label = resources.getString(R.string.lbGlucose);
            int color = resources.getColor(R.color.glucose);
            if (compare) {
                label = SuffixConcat.concat(label, compareSuffix);
                color = resources.getColor(R.color.compare_glucose);
            }
            if (useDarkTheme) {
                color = resources.getColor(R.color.report_glucose);
            }
            y4.h_2 set = new y4.h_2(label, glucoseEntries);
            set.p0(color);
            set.t0(color);
            styleHighlightLine(set);
            set.g_3 = x4.e_2.b_2.LINE;
            dataSets.add(set);
        }
    }

}
