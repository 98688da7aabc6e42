/*
 * Shows a line chart of recorded weights for one profile over a date range, averaging the positive
 * weights that fall on the same x-axis point. onCreate sets the base range from the default period
 * and loads the profile list. A prev/next step, a period choice, a profile change, a filter result
 * or a filter clear each updates activity state and starts a StatisticTask with a fresh
 * ChartLoader. The loader's loadData shifts the base range by periodOffset, reads the saved filter
 * and queries entries; showData then builds a new chart, rescales the weight axis and refreshes
 * the period, count and filter texts. A sequence number lets only the most recently created loader
 * update the screen.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.r_2;
import androidx.appcompat.app.v_2;
import androidx.emoji2.text.l_2;

import b4.f_2;

import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.ads.AdView;

import h1.BmiCalculator;
import h3.CalendarDateUtils;
import h3.PeriodHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import c9.StringUtil;
import n9.StringBuilderHelper;
import q2.ProfileLoader;
import q2.TranxRepository;
import t2.TranxQueryBuilder;

import t2.ChartHelper;

import u2.DialogShowListener;
import u2.PeriodPickerDialog;

import x2.PeriodSpinnerAdapter;

import x3.j_2;
import x3.k_2;

import y2.StatisticCallback;
import y2.StatisticTask;

public class StatisticWeightChartActivity extends BloodPressureActivity implements ActionBar.b_2 {

    public TranxRepository dbHelper;
    /**
     * Base range chosen by default or in the period picker; it is never shifted here, since each
     * load computes its own shifted copy from it and periodOffset.
     */
    public String startDate, endDate;
    public TextView periodText, countText, filterText;
    public LinearLayout chartLayout;
    /**
     * Filter used by the load currently on screen, copied in by showData only when that load is
     * the newest.
     */
    public Filter filter;

    /**
     * Number of whole periods stepped away from the base range: negative goes earlier, positive
     * later, and zero shows the base range itself.
     */
    public int periodOffset = 0;
    /**
     * Incremented once per ChartLoader construction, so its value always equals the seq of the
     * newest loader.
     */
    private int loadSeq = 0;
    public List<Profile> profiles;
    public Profile profile;
    public ImageView filterIcon;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 14 matches the FilterActivity launch in onOptionsItemSelected; reloading
        // lets loadData read the filter that was just saved.
        if ((resultCode == RESULT_OK && requestCode == 14)) {
            new StatisticTask(this, new ChartLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_weight_chart);
        setTitle(R.string.lbWeight);
        chartLayout = findViewById(R.id.layoutChart);
        periodText = findViewById(R.id.tvPeriod);
        countText = findViewById(R.id.tvCount);
        filterIcon = findViewById(R.id.ivFilter);
        filterText = findViewById(R.id.tvFilter);

        dbHelper = new TranxRepository(this);
        defaultPeriod = settings.getDefaultPeriod();
        String[] startEnd = PeriodHelper.getDefaultRange(defaultPeriod);
        startDate = startEnd[0];
        endDate = startEnd[1];
        ProfileLoader profileLoader = new ProfileLoader(this);
        profiles = profileLoader.getProfiles();
        // Requires the loader to return at least one profile, since get(0) on an empty list
        // throws; the first profile is the one charted at start.
        profile = profiles.get(0);
        // The profile selector is added only when there is a choice to make; with a single profile
        // the bar keeps its normal title.
        if (profiles.size() > 1) {
            String[] array = new String[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                array[i] = profiles.get(i).getName();
            }
            final ActionBar actionBar = D();
            actionBar.d(false);
            actionBar.e(ActionBar.NAVIGATION_MODE_LIST);
            v_2 as = (v_2) actionBar;
            PeriodSpinnerAdapter adapter = new PeriodSpinnerAdapter(
                    this,
                    array,
                    R.string.lbWeight);
            as.f.l(adapter, new r_2(this));
        }
        // Initial load; it uses the base range with periodOffset still at zero.
        new StatisticTask(this, new ChartLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        AdView mAdView = findViewById(R.id.adView);
        if (FinanceApp.isAdFree()) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.a(new y4.e_2(new y4.e_2.a_2()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_prev_next, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menuPrev) {
            // With offset -1, loadData asks PeriodHelper.shiftRange for the period just before the
            // base range, so repeated taps keep walking back one period at a time.
            periodOffset--;
            new StatisticTask(this, new ChartLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            return true;
        }

        if (i == R.id.menuNext) {
            periodOffset++;
            new StatisticTask(this, new ChartLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            return true;
        }

        if (i == R.id.menuFilter) {
            Intent intentFilter = new Intent();
            intentFilter.setClass(this, FilterActivity.class);
            Bundle data = new Bundle();
            data.putBoolean("weight", true);
            intentFilter.putExtras(data);
            startActivityForResult(intentFilter, 14);
            return true;
        }
        if (i == R.id.menuPeriod) {
            final PeriodPickerDialog dialog = new PeriodPickerDialog(this);
            // The lambda parameters shadow the activity fields, hence the qualified this on the
            // assignments.
            dialog.listener = (startDate, endDate, position) -> {
                StatisticWeightChartActivity.this.startDate = startDate;
                StatisticWeightChartActivity.this.endDate = endDate;
                defaultPeriod = position;
                // Resetting the offset makes the new range show as picked instead of shifted by
                // earlier prev/next steps.
                periodOffset = 0;
                new StatisticTask(StatisticWeightChartActivity.this,
                        new ChartLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                dialog.alertDialog.dismiss();
            };
            dialog.alertDialog.setOnShowListener(new DialogShowListener(dialog));
            dialog.alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean u(int i, long l) {
        // i is used as an index into profiles; the names given to the adapter in onCreate were
        // built in that same order.
        Profile p = profiles.get(i);
        // Reloads only when the chosen profile differs by equals, so picking the current one again
        // starts no query.
        if (!p.equals(profile)) {
            profile = p;
            new StatisticTask(this, new ChartLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        return true;
    }

    /**
     * One load cycle: loadData must run before showData, because showData reads the tranxList,
     * range and filter that loadData fills in.
     */
    public class ChartLoader implements StatisticCallback {
        public List<Tranx> tranxList;
        public String startDate, endDate;
        public ChartHelper chartHelper;
        private Filter filter;
        /**
         * Captured when the loader is created, so the order in which loaders are constructed, not
         * the order in which they finish, decides which one may draw.
         */
        private final int seq = ++loadSeq;

        public ChartLoader() {
            chartHelper = new ChartHelper(StatisticWeightChartActivity.this, false,
                    new ChartHelper.ChartListener() {
                    });
        }

        @Override
        public void loadData() {
            // Maps the stored period choice to a period type so shiftRange moves the base range by
            // whole periods of that kind.
            int periodType = PeriodHelper.getPeriodType(defaultPeriod);
            String[] startEnd = PeriodHelper.shiftRange(StatisticWeightChartActivity.this,
                    periodType, periodOffset, StatisticWeightChartActivity.this.startDate,
                    StatisticWeightChartActivity.this.endDate);
            startDate = startEnd[0];
            endDate = startEnd[1];
            filter = filterPrefs.getFilter();
            // The query is limited to the current profile, the shifted range and the filter's time
            // id and tag ids, and is ordered by BmiCalculator.getOrderBy; the null arguments add
            // no condition here.
            String where = TranxQueryBuilder.buildWhere(profile, startDate, endDate,
                    filter.getTimeId(), null, null, null, null,
                    null, filter.getTagIds(), BmiCalculator.getOrderBy(StatisticWeightChartActivity.this));
            tranxList = dbHelper.getTranxList(where);
        }

        @Override
        public void showData() {
            // A newer loader was created after this one, so drawing now would overwrite the newer
            // result with stale data.
            if (seq != loadSeq) {
                return;
            }
            StatisticWeightChartActivity.this.filter = filter;
            // Ranges longer than 31 days use period type 2 with month labels; shorter ones use
            // type 3 with day labels. For example, a range spanning three months gives type 2.
            chartHelper.periodType = 3;
            if (CalendarDateUtils.daysBetween(startDate, endDate) > 31) {
                chartHelper.periodType = 2;
            }
            LineChart chart = new LineChart(chartHelper.context);
            // Both -1 values are MATCH_PARENT, so the chart fills its container.
            chart.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            chart.setAutoScaleMinMaxEnabled(false);
            w3.i_2 xAxis = chart.getXAxis();
            xAxis.F = 2;
            xAxis.q = true;
            xAxis.i(1.0F);
            xAxis.h(0.0F);
            chart.getAxisRight().a = false;
            w3.a_2 axisLeft = chart.getAxisLeft();
            axisLeft.i(1.0F);
            axisLeft.p = true;
            axisLeft.q = true;
            axisLeft.j(25);
            chart.setDescription(null);
            w3.e_2 legend = chart.getLegend();
            legend.a(13.0F);
            legend.v = true;
            chart.setExtraBottomOffset(12.0F);
            w3.h_2 marker = chartHelper.new ChartMarkerView(chartHelper.context);
            marker.setChartView(chart);
            chart.setMarker(marker);
            chart.setNoDataText(chartHelper.context.getString(R.string.empty));
            Paint paint = chart.k(7);
            paint.setTextSize(38.0F);
            paint.setColor(chartHelper.resources.getColor(R.color.secondary_text));
            float maxWeight;
            float minWeight;
            if (!tranxList.isEmpty()) {
                chartHelper.xValues = TranxQueryBuilder.getXValues(chartHelper.context, chartHelper.periodType,
                        startDate, endDate, true);
                // sum and count of the weights for each x-axis point
                HashMap<Long, Float> sums = new HashMap<>();
                HashMap<Long, Integer> counts = new HashMap<>();
                for (Tranx tranx : tranxList) {
                    long x = TranxQueryBuilder.getXValue(chartHelper.context, chartHelper.periodType,
                            tranx.getTranxDate(), tranx.getTranxTime(), true);
                    float weight = (float) tranx.getWeight();
                    // Zero or negative weights are skipped, so entries without a weight add no
                    // point. Two entries of 70 and 72 on the same day give sum 142 and count 2.
                    if (weight > 0.0F) {
                        Float sum = sums.get(x);
                        if (sum == null) {
                            sums.put(x, weight);
                            counts.put(x, 1);
                            continue;
                        }
                        sums.put(x, sum + weight);
                        counts.put(x, counts.get(x) + 1);
                    }
                }
                ArrayList<Entry> entries = new ArrayList<>();
                // Zero marks 'not yet set' for both bounds; averages of positive weights are
                // always above zero, so the first point sets both.
                maxWeight = 0.0F;
                minWeight = 0.0F;
                for (int i = 0; i < chartHelper.xValues.size(); i++) {
                    long x = chartHelper.xValues.get(i);
                    if (sums.get(x) != null) {
                        // Continuing the example, 142 / 2 plots 71 at that point.
                        float average = sums.get(x) / counts.get(x);
                        if (average > maxWeight || maxWeight == 0.0F) {
                            maxWeight = average;
                        }
                        if (average < minWeight || minWeight == 0.0F) {
                            minWeight = average;
                        }
                        // The entry x value is the position i in xValues, not the timestamp, so it
                        // lines up with labels[i] built below.
                        entries.add(new Entry(i, average, chartHelper.resources.getString(R.string.lbWeight)));
                    }
                }
                ArrayList<f_2> dataSets = new ArrayList<>();
                k_2 dataSet = new k_2(entries, chartHelper.resources.getString(R.string.lbWeight) + " "
                        + chartHelper.settings.getWeightUnit());
                dataSet.S0(chartHelper.colorHelper.getLineColor());
                dataSet.j = false;
                dataSet.W0(2.0F);
                dataSet.Y0(5.0F);
                dataSet.X0(chartHelper.colorHelper.getLineColor());
                dataSet.I = false;
                dataSet.i = 1.0F;
                dataSet.g = 5;
                dataSet.v = false;
                dataSet.u = false;
                dataSets.add(dataSet);
                chart.setData(new j_2(dataSets));
                ((j_2) chart.getData()).k(chartHelper.textColor);
                String[] labels = new String[chartHelper.xValues.size()];
                for (int i = 0; i < chartHelper.xValues.size(); i++) {
                    long x = chartHelper.xValues.get(i);
                    if (chartHelper.periodType == 2) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(x);
                        // Calendar.MONTH counts from zero, so March yields 3.
                        labels[i] = l_2.q(calendar.get(Calendar.MONTH) + 1);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(x);
                        labels[i] = l_2.q(calendar.get(Calendar.DAY_OF_MONTH));
                    }
                }
                w3.a_2 labelAxis = chart.getXAxis();
                labelAxis.f = new y3.c_2(labels);
                int size = chartHelper.xValues.size();
                labelAxis.g(size - 1);
                if (chartHelper.settings.isLimitLabels()) {
                    // With 30 points the value passed is 15; with 12 or fewer it stays at the
                    // point count.
                    labelAxis.j(size > 12 ? size / 2 : size);
                }
            } else {
                maxWeight = 0.0F;
                minWeight = 0.0F;
            }
            // round the weight axis to its granularity, spanning at least five steps
            w3.a_2 weightAxis = chart.getAxisLeft();
            // For min 60.02 and max 61.03 the step is 0.0404, so granularity is 0.1; with no data
            // both bounds stay zero and the same 0.1 is used.
            float step = (maxWeight - minWeight) / 25.0F;
            float granularity;
            if (step <= 0.1) {
                granularity = 0.1F;
            } else {
                granularity = l_2.s(step, 1.0F);
            }
            float half = granularity / 2.0F;
            // Continuing the example: (60.02 - 0.05) / 0.1 rounds to 600, giving 60.0, then one
            // step lower gives 59.9; the max side rounds 610.8 to 611, giving 61.1 and then 61.2.
            float axisMin = Math.round((minWeight - half) / granularity) * granularity - granularity;
            float axisMax = Math.round((maxWeight + half) / granularity) * granularity + granularity;
            float minRange = 5.0F * granularity + axisMin;
            // With min and max both 60.02, axisMax would be 60.2, below 59.9 + 0.5, so the top
            // becomes 60.4.
            float top = axisMax < minRange ? minRange : axisMax;
            weightAxis.h(axisMin);
            weightAxis.g(top);
            weightAxis.i(granularity);
            chart.getXAxis().e = chartHelper.textColor;
            chart.getAxisLeft().e = chartHelper.textColor;
            chart.getAxisRight().e = chartHelper.textColor;
            chart.getLegend().e = chartHelper.textColor;
            chart.invalidate();
            // Each load builds a new chart and replaces the previous one, so no chart state
            // carries over between loads.
            chartLayout.removeAllViews();
            chartLayout.addView(chart);
            // this.startDate and endDate here are the loader's shifted range, not the activity's
            // base range.
            periodText.setText(PeriodHelper.formatPeriod(StatisticWeightChartActivity.this, 2, this.startDate, endDate));

            int count = 0;
            // Counts every entry with a nonzero weight, so it can exceed the number of plotted
            // points when several entries share one point.
            for (Tranx tranx : tranxList) {
                if (tranx.getWeight() != 0) {
                    count++;
                }
            }
            SpannableString spanCount = new SpannableString(String.format(resources
                    .getQuantityString(R.plurals.entry, count), count));
            countText.setText(spanCount);
            String text = "";
            if (!TextUtils.isEmpty(filter.getTagIds())) {
                text = StringUtil.appendString(resources, R.string.lbTag, StringBuilderHelper.startWith(text, ", "));
            }

            if (filter.getTimeId() != -1) {
                text = StringUtil.appendString(resources, R.string.lbTime, StringBuilderHelper.startWith(text, ", "));
            }
            if (!TextUtils.isEmpty(text)) {
                // The joined label text can begin with a comma; the first character is dropped in
                // that case.
                if (text.charAt(0) == ',') {
                    text = text.substring(1);
                }
                filterIcon.setVisibility(View.VISIBLE);
                // Tapping the filter bar clears the saved filter and reloads, so the next load
                // reads the cleared filter.
                findViewById(R.id.layoutFilter).setOnClickListener(v -> {
                    filterPrefs.clearFilter();
                    new StatisticTask(StatisticWeightChartActivity.this,
                            new ChartLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                });
            } else {
                // Shown when neither a tag nor a time filter is active; the clear icon is hidden
                // as well.
                text = resources.getString(R.string.none);
                filterIcon.setVisibility(View.GONE);
            }
            filterText.setText(String.format(resources.getString(R.string.filterWith), text));
        }
    }
}
