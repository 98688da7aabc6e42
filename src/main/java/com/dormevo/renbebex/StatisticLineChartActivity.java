/*
 * Shows a line chart of the selected profile's entries over a date range. The user can toggle the
 * systolic, diastolic, pulse, glucose and oxygen series, step to earlier or later periods, pick a
 * period, filter, or switch profiles. Every such change starts a StatisticTask with a fresh
 * ChartLoadTask. Its loadData derives the shown range from startDate, endDate, defaultPeriod and
 * periodOffset, builds a query from the profile and the app filter, and reads the entries;
 * onPostExecute then renders the chart and updates the buttons and the period, count and filter
 * labels. Loads run on AsyncTask's thread pool and can overlap, so a counter shared through
 * loadSeq lets only the newest load update the screen.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.PeriodSpinnerAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.NavItemSelectedListener;
import androidx.appcompat.app.v_2;
import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.github.mikephil.charting.charts.Chart;
import com.google.android.gms.ads.AdView;

import date.CalendarDateUtils;
import date.PeriodHelper;

import data.ProfileLoader;
import data.TranxRepository;

import dialog.DialogShowListener;
import dialog.PeriodPickerDialog;

import health.BmiCalculator;

import helper.ChartRenderer;
import helper.ImportExecutor;
import helper.TranxQueryBuilder;

import java.util.List;

import task.StatisticCallback;
import task.StatisticTask;

import ui.ButtonStyle;

public class StatisticLineChartActivity extends BloodPressureActivity
        implements View.OnClickListener, ActionBar.OnNavigationListener {

    public LinearLayout chartLayout;
    public TextView periodText, filterText;
    public ImageView filterIcon;
    public TextView countText;
    public Button sysButton, diaButton, pulseButton, glucoseButton, oxygenButton;
    public SwitchCompat dailyAverageSwitch;
    /**
     * Base range of the chosen period, as date strings from PeriodHelper. Loads never change it;
     * they derive periodStart and periodEnd from it together with periodOffset.
     */
    public String startDate, endDate;
    /**
     * Number of periods to step from the base range. The previous and next menu items subtract or
     * add one, and picking a new period resets it to 0, so after two Prev taps it is -2.
     */
    public int periodOffset = 0;
    /**
     * Filter used by the last load whose result was shown, copied in by
     * ChartLoadTask.onPostExecute.
     */
    public Filter filter;
    public TranxRepository tranxRepository;
    public List<Profile> profiles;
    public Profile selectedProfile;
    /**
     * Incremented by each ChartLoadTask as it is created. A task whose own number no longer
     * matches has been superseded and drops its result.
     */
    private int loadSeq = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_line_chart);
        setTitle(R.string.btnLineChart);
        chartLayout = findViewById(R.id.layoutChart);
        periodText = findViewById(R.id.tvPeriod);
        countText = findViewById(R.id.tvCount);
        filterIcon = findViewById(R.id.ivFilter);
        filterText = findViewById(R.id.tvFilter);
        sysButton = findViewById(R.id.btnSys);
        diaButton = findViewById(R.id.btnDia);
        pulseButton = findViewById(R.id.btnPulse);
        glucoseButton = findViewById(R.id.btnGlucose);
        oxygenButton = findViewById(R.id.btnOxygen);
        sysButton.setOnClickListener(this);
        diaButton.setOnClickListener(this);
        pulseButton.setOnClickListener(this);
        glucoseButton.setOnClickListener(this);
        oxygenButton.setOnClickListener(this);
        dailyAverageSwitch = findViewById(R.id.scDailyAverage);
        // Systolic, diastolic and pulse start selected. Glucose and oxygen start selected only
        // when enabled in the preferences; otherwise they are hidden and deselected, so the
        // renderer gets false for them.
        sysButton.setSelected(true);
        diaButton.setSelected(true);
        pulseButton.setSelected(true);
        if (appPrefs.isGlucoseEnabled()) {
            glucoseButton.setSelected(true);
        } else {
            glucoseButton.setVisibility(View.GONE);
            glucoseButton.setSelected(false);
        }
        if (appPrefs.isOxygenEnabled()) {
            oxygenButton.setSelected(true);
        } else {
            oxygenButton.setVisibility(View.GONE);
            oxygenButton.setSelected(false);
        }

        // onClick calls the same styling again after each toggle, so each button is restyled
        // whenever its selected state changes.
        ButtonStyle.setColor(sysButton, appHelper.getSysColor(), resources.getColor(R.color.bg_button));
        ButtonStyle.setColor(diaButton, appHelper.getDiaColor(), resources.getColor(R.color.bg_button));
        ButtonStyle.setColor(pulseButton, appHelper.getPulseColor(), resources.getColor(R.color.bg_button));
        ButtonStyle.setColor(oxygenButton, appHelper.getOxygenColor(), resources.getColor(R.color.bg_button));
        ButtonStyle.setColor(glucoseButton, appHelper.getGlucoseColor(), resources.getColor(R.color.bg_button));

        if (!appPrefs.isGlucoseEnabled()) {
            glucoseButton.setVisibility(View.GONE);
        }
        if (!appPrefs.isOxygenEnabled()) {
            oxygenButton.setVisibility(View.GONE);
        }

        // The switch starts from the stored preference, and the listener is attached only
        // afterwards, so setting the initial state does not start a load.
        dailyAverageSwitch.setChecked(appPrefs.isDailyAverage());
        dailyAverageSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // commit writes synchronously, so the new value is stored before the
                        // reload below begins.
                        SharedPreferences.Editor editor = appPrefs.preferences.edit();
                        editor.putBoolean("prefDailyAverage", isChecked);
                        editor.commit();
                        new StatisticTask(
                                StatisticLineChartActivity.this,
                                new ChartLoadTask(),
                                false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    }
                });

        tranxRepository = new TranxRepository(this);

        defaultPeriod = settings.getDefaultPeriod();
        // PeriodHelper returns the range as a two-element array, start first and end second.
        String[] period = PeriodHelper.getPeriodRange(defaultPeriod);
        startDate = period[0];
        endDate = period[1];

        ProfileLoader profileLoader = new ProfileLoader(this);
        profiles = profileLoader.getProfiles();
        // Requires at least one profile, since an empty list would throw here. The first profile
        // is shown until another is picked.
        selectedProfile = profiles.get(0);

        // The profile selector is set up only when there is more than one profile to choose from.
        if (profiles.size() > 1) {
            String[] names = new String[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                names[i] = profiles.get(i).getName();
            }
            // Profile selector in the action bar
            ActionBar actionBar = D();
            actionBar.d(false);
            actionBar.e(1);
            PeriodSpinnerAdapter adapter =
                    new PeriodSpinnerAdapter(
                            this,
                            names,
                            R.string.btnLineChart);
            ((v_2) actionBar).f.l(adapter, new NavItemSelectedListener(this));
        }

        // Initial load, using offset 0 and the default period's range.
        new StatisticTask(this, new ChartLoadTask(), false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

        AdView adView = findViewById(R.id.adView);
        // Ad-free users have the ad view hidden.
        if (FinanceApp.isAdFree()) {
            adView.setVisibility(View.GONE);
        } else {
            y4.e_2.a_2 adRequestBuilder = new y4.e_2.a_2();
            y4.e_2 adRequest = new y4.e_2(adRequestBuilder);
            adView.a(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_prev_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Prev and Next only move periodOffset; the base range stays, and loadData derives the
        // shown range from both.
        if (itemId == R.id.menuPrev) {
            periodOffset--;
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            return true;
        } else if (itemId == R.id.menuNext) {
            periodOffset++;
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            return true;
        } else if (itemId == R.id.menuFilter) {
            ImportExecutor.showFilter(this, false);
            return true;
        } else if (itemId == R.id.menuPeriod) {

            final PeriodPickerDialog dialog = new PeriodPickerDialog(this);
            dialog.listener = new PeriodPickerDialog.PeriodPickListener() {
                @Override
                public void onPeriodPicked(String startDate, String endDate, int period) {
                    StatisticLineChartActivity.this.startDate = startDate;
                    StatisticLineChartActivity.this.endDate = endDate;
                    StatisticLineChartActivity.this.defaultPeriod = period;
                    StatisticLineChartActivity.this.periodOffset = 0;
                    new StatisticTask(
                            StatisticLineChartActivity.this, new ChartLoadTask(), false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    dialog.alertDialog.dismiss();
                }
            };
            dialog.alertDialog.setOnShowListener(new DialogShowListener(dialog));
            dialog.alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each series button toggles its own selected state, restyles itself and reloads. The
        // rendered series follow the selected states read in onPostExecute.
        if (v == sysButton) {
            sysButton.setSelected(!sysButton.isSelected());
            ButtonStyle.setColor(
                    sysButton,
                    appHelper.getSysColor(),
                    resources.getColor(R.color.bg_button));
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else if (v == diaButton) {
            diaButton.setSelected(!diaButton.isSelected());
            ButtonStyle.setColor(
                    diaButton,
                    appHelper.getDiaColor(),
                    resources.getColor(R.color.bg_button));
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else if (v == pulseButton) {
            pulseButton.setSelected(!pulseButton.isSelected());
            ButtonStyle.setColor(
                    pulseButton,
                    appHelper.getPulseColor(),
                    resources.getColor(R.color.bg_button));
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else if (v == glucoseButton) {
            glucoseButton.setSelected(!glucoseButton.isSelected());
            ButtonStyle.setColor(
                    glucoseButton,
                    appHelper.getGlucoseColor(),
                    resources.getColor(R.color.bg_button));
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else if (v == oxygenButton) {
            oxygenButton.setSelected(!oxygenButton.isSelected());
            ButtonStyle.setColor(
                    oxygenButton,
                    appHelper.getOxygenColor(),
                    resources.getColor(R.color.bg_button));
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    /**
     * Each load uses a new instance. loadData fills periodStart, periodEnd, tranxList and the
     * task's filter, and onPostExecute reads them and copies the filter to the activity.
     * onPostExecute therefore depends on loadData having run first.
     */
    public class ChartLoadTask implements StatisticCallback {

        public String periodStart;
        public String periodEnd;
        public List<Tranx> tranxList;
        public Filter filter;
        /**
         * Taken when the task is created. A later task bumps loadSeq, so after tasks 3 and 4 are
         * started, task 3 finds 3 != 4 and discards its result.
         */
        private final int seq = ++loadSeq;

        @Override
        public void onPostExecute() {
            // Stale results are dropped before anything is written, so an older load finishing
            // last cannot overwrite the chart or the activity's filter.
            if (seq != loadSeq) {
                return;
            }
            // The activity keeps the filter that matches the chart currently shown.
            StatisticLineChartActivity.this.filter = filter;
            ChartRenderer renderer =
                    new ChartRenderer(StatisticLineChartActivity.this, false,
                            new ChartRenderer.ChartCallback() {
                                @Override
                                public void onChartReady(Chart chart) {
                                    // The layout holds only the newest chart, because the previous
                                    // one is removed before the new one is added.
                                    chartLayout.removeAllViews();
                                    chartLayout.addView(chart);
                                }
                            });

            renderer.render(tranxList,
                    periodStart,
                    periodEnd,
                    sysButton.isSelected(),
                    diaButton.isSelected(),
                    pulseButton.isSelected(),
                    glucoseButton.isSelected(),
                    oxygenButton.isSelected()
            );

            // With no entries, the series buttons and the daily-average switch are hidden.
            // Otherwise the three main buttons return, and glucose and oxygen return only if
            // enabled.
            if (tranxList.isEmpty()) {
                sysButton.setVisibility(View.GONE);
                diaButton.setVisibility(View.GONE);
                pulseButton.setVisibility(View.GONE);
                glucoseButton.setVisibility(View.GONE);
                oxygenButton.setVisibility(View.GONE);
                dailyAverageSwitch.setVisibility(View.GONE);
            } else {
                sysButton.setVisibility(View.VISIBLE);
                diaButton.setVisibility(View.VISIBLE);
                pulseButton.setVisibility(View.VISIBLE);
                if (appPrefs.isGlucoseEnabled()) {
                    glucoseButton.setVisibility(View.VISIBLE);
                }
                if (appPrefs.isOxygenEnabled()) {
                    oxygenButton.setVisibility(View.VISIBLE);
                }
                // The switch shows only for ranges of at most 31 days. This is measured on the
                // activity's base range rather than on periodStart and periodEnd, so a base range
                // spanning 90 days hides it.
                if (CalendarDateUtils.daysBetween(startDate, endDate) > 31) {
                    dailyAverageSwitch.setVisibility(View.GONE);
                } else {
                    dailyAverageSwitch.setVisibility(View.VISIBLE);
                }
            }

            // The label shows the range computed by loadData, including any offset.
            periodText.setText(PeriodHelper.formatPeriod(
                    StatisticLineChartActivity.this, 2,
                    periodStart,
                    periodEnd
            ));

            // The plural form is chosen by the count and then formatted with the same count, so a
            // count of 1 uses the singular entry string.
            SpannableString spanString =
                    new SpannableString(
                            String.format(
                                    resources.getQuantityString(R.plurals.entry, tranxList.size()),
                                    tranxList.size()));
            countText.setText(spanString);

            // Each active filter part appends a comma, a space and its label. With tag and site
            // filters set, f becomes a comma, a space, the tag label, a comma, a space and the
            // site label.
            String f = "";
            if (!TextUtils.isEmpty(filter.getTagIds())) {
                f += ", ";
                f += resources.getString(R.string.lbTag);
            }
            if (!TextUtils.isEmpty(filter.getCategoryIds())) {
                f += ", ";
                f += resources.getString(R.string.prefCategoryTitleBP);
            }
            if (!TextUtils.isEmpty(filter.getCategoryIdsGlucose())) {
                f += ", ";
                f += resources.getString(R.string.prefCategoryTitleGlucose);
            }

            if (!TextUtils.isEmpty(filter.getCategoryIdsOxygen())) {
                f += ", ";
                f += resources.getString(R.string.prefCategoryTitleOxygen);
            }
            if (!TextUtils.isEmpty(filter.getSiteIds())) {
                f += ", ";
                f += resources.getString(R.string.lbSite);
            }
            if (!TextUtils.isEmpty(filter.getPositionIds())) {
                f += ", ";
                f += resources.getString(R.string.lbPosition);
            }
            // A time id of -1 means no time filter; any other value counts as active.
            if (filter.getTimeId() != -1) {
                f += ", ";
                f += resources.getString(R.string.lbTime);
            }
            if (!TextUtils.isEmpty(f)) {
                // Only the leading comma is removed, leaving the space before the first label in
                // place.
                if (f.charAt(0) == ',') {
                    f = f.substring(1);
                }
                // When a filter is active, the filter row gets a click handler that clears the app
                // filter and reloads.
                filterIcon.setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.layoutFilter))
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        appHelper.clearFilter();
                                        new StatisticTask(
                                                StatisticLineChartActivity.this,
                                                new ChartLoadTask(),
                                                false)
                                                .executeOnExecutor(
                                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                                        (Void[]) null);
                                    }
                                });
            } else {
                // With nothing active, the label reads the none string and the icon is hidden.
                f = resources.getString(R.string.none);
                filterIcon.setVisibility(View.GONE);
            }
            filterText.setText(String.format(resources.getString(R.string.filterWith), f));
        }

        @Override
        public void loadData() {

            // Reads defaultPeriod, periodOffset, startDate and endDate as they are when the load
            // runs, so changes made just before a task starts are seen.
            int periodType = PeriodHelper.getPeriodType(defaultPeriod);
            String[] period =
                    PeriodHelper.getOffsetRange(
                            StatisticLineChartActivity.this,
                            periodType,
                            periodOffset,
                            startDate,
                            endDate);
            periodStart = period[0];
            periodEnd = period[1];
            // The filter is read fresh from appHelper for each load and stored on the task, so
            // onPostExecute labels the filter that this query actually used.
            filter = appHelper.getFilter();
            // The profile, the shifted range, every filter part and an option from BmiCalculator
            // go into one SQL string, which the repository then runs.
            String sql =
                    TranxQueryBuilder.buildQuery(
                            selectedProfile,
                            periodStart,
                            periodEnd,
                            filter.getTimeId(),
                            filter.getCategoryIds(),
                            filter.getCategoryIdsGlucose(),
                            filter.getCategoryIdsOxygen(),
                            filter.getSiteIds(),
                            filter.getPositionIds(),
                            filter.getTagIds(),
                            BmiCalculator.getQueryOption(StatisticLineChartActivity.this));
            tranxList = tranxRepository.getTranxList(sql);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result with request code 14 reloads; any other result is passed over.
        if (resultCode == RESULT_OK) {
            if (requestCode == 14) {
                new StatisticTask(this, new ChartLoadTask(), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(int i, long l) {
        // i indexes profiles in the same order as the names given to the selector. Picking the
        // current profile does nothing, so no redundant load starts.
        Profile p = profiles.get(i);
        if (!p.equals(selectedProfile)) {
            selectedProfile = p;
            new StatisticTask(this, new ChartLoadTask(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
        return true;
    }
}
