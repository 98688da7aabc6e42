/*
 * Shows a chart of stored readings for one profile over a selectable date range, drawn as a pie,
 * bar or line chart depending on which of three tab buttons is selected. A change of tab, profile,
 * period offset, custom range or filter, or an accepted activity result, creates a new DataLoader
 * and hands it to StatisticTask on the AsyncTask thread pool. The loader works out the range and
 * reads the saved filter in loadData, then queries the repository. In onFinished it rebuilds the
 * chart and the period, count and filter labels. A sequence counter shared by the activity and its
 * loaders lets only the most recently created loader update the screen.
 */
package com.dormevo.renbebex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.r_2;
import androidx.appcompat.app.v_2;

import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.github.mikephil.charting.charts.Chart;
import com.google.android.gms.ads.AdView;

import java.util.List;

import adapter.PeriodSpinnerAdapter;
import dao.ProfileLoader;
import dao.TranxRepository;
import dialog.DialogShowListener;
import dialog.PeriodPickerDialog;
import helper.BarChartBuilder;
import helper.ImportExecutor;
import helper.LineChartBuilder;
import helper.PieChartBuilder;
import helper.TranxQueryBuilder;
import period.PeriodHelper;
import strings.StringBuilderHelper;
import task.StatisticCallback;
import task.StatisticTask;
import text.StringUtil;
import ui.ButtonTintHelper;
import unit.BmiCalculator;

/**
 * The activity listens both for clicks on the three tab buttons and for selections in the
 * action-bar profile dropdown.
 */
public class StatisticPieChartActivity extends BloodPressureActivity
        implements View.OnClickListener, ActionBar.OnNavigationListener {

    /**
     * Number of steps away from the base range. The previous and next menu items move it, and
     * picking a custom range resets it to 0; each loader reads it when computing its range.
     */
    public int periodOffset = 0;
    /**
     * Incremented once for each DataLoader created; onFinished compares a loader's own number
     * against it to drop results from loaders that a newer one has replaced.
     */
    private int loadSeq = 0;
    public LinearLayout chartLayout;
    public TextView periodText;
    public TextView countText;
    public ImageView filterIcon;
    public TextView filterText;
    public TranxRepository dataHelper;
    /**
     * Filter shown by the last load that was allowed to finish; loaders read the saved filter
     * themselves and copy it here only after passing the sequence check.
     */
    public Filter filter;
    /**
     * Base start and end of the range, set from the settings period in onCreate or from the custom
     * period picker; each load derives the shown range from these plus periodOffset.
     */
    public String startDate;
    public String endDate;
    public List<Profile> profiles;
    /**
     * Profile whose readings are queried; it starts as the first loaded profile and changes
     * through the dropdown.
     */
    public Profile selectedProfile;
    public Button bpButton;
    public Button glucoseButton;
    public Button oxygenButton;

    /**
     * Re-applies each tab button's stored tint, passing the bg_button colour as the second value;
     * it runs once at startup and again after every change of selection.
     */
    public final void tintTabButtons() {
        ButtonTintHelper.applyTint(bpButton, prefs.getBpTint(),
                resources.getColor(R.color.bg_button));
        ButtonTintHelper.applyTint(oxygenButton, prefs.getOxygenTint(),
                resources.getColor(R.color.bg_button));
        ButtonTintHelper.applyTint(glucoseButton, prefs.getGlucoseTint(),
                resources.getColor(R.color.bg_button));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 14 starts a reload; any other result leaves
        // the chart as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 14) {
            new StatisticTask(this, new DataLoader(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Keeps exactly one of the three tab buttons selected. Tapping the button that is already
     * selected does nothing, so no redundant load starts. Otherwise the selection moves, tints are
     * reapplied and a new load starts, and its onFinished picks the chart type from the new
     * selection.
     */
    @Override
    public void onClick(View v) {
        if (v == bpButton) {
            if (!bpButton.isSelected()) {
                bpButton.setSelected(true);
                glucoseButton.setSelected(false);
                oxygenButton.setSelected(false);
                tintTabButtons();
                new StatisticTask(this, new DataLoader(), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }

        } else if (v == glucoseButton) {
            if (!glucoseButton.isSelected()) {
                bpButton.setSelected(false);
                glucoseButton.setSelected(true);
                oxygenButton.setSelected(false);
                tintTabButtons();
                new StatisticTask(this, new DataLoader(), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        } else if (v == oxygenButton) {
            if (!oxygenButton.isSelected()) {
                bpButton.setSelected(false);
                glucoseButton.setSelected(false);
                oxygenButton.setSelected(true);
                tintTabButtons();
                new StatisticTask(this, new DataLoader(), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistic_pie_chart);
        setTitle(R.string.btnPieChart);

        dataHelper = new TranxRepository(this);
        chartLayout = (LinearLayout) findViewById(R.id.layoutChart);
        periodText = (TextView) findViewById(R.id.tvPeriod);
        countText = (TextView) findViewById(R.id.tvCount);
        filterIcon = (ImageView) findViewById(R.id.ivFilter);
        filterText = (TextView) findViewById(R.id.tvFilter);

        glucoseButton = (Button) findViewById(R.id.btnGlucose);
        oxygenButton = (Button) findViewById(R.id.btnOxygen);
        bpButton = (Button) findViewById(R.id.btnBP);
        glucoseButton.setOnClickListener(this);
        oxygenButton.setOnClickListener(this);
        bpButton.setOnClickListener(this);
        // The first tab is selected by default, so the first load draws a pie chart; hiding a
        // disabled tab below does not change which tab is selected.
        bpButton.setSelected(true);
        if (!features.isOxygenEnabled()) {
            oxygenButton.setVisibility(View.GONE);
        }
        if (!features.isGlucoseEnabled()) {
            glucoseButton.setVisibility(View.GONE);
        }
        tintTabButtons();

        // load date range and profiles
        final String[] dateRange = PeriodHelper.getDateRange(defaultPeriod = settings.getPeriod());
        // getDateRange returns the start at index 0 and the end at index 1; the same period is
        // also kept in defaultPeriod, which later range calculations use.
        startDate = dateRange[0];
        endDate = dateRange[1];
        profiles = new ProfileLoader(this).load();
        // The profile loader must return at least one profile, since the first one becomes the
        // initial selection.
        selectedProfile = profiles.get(0);

        //init profile spinner
        if (profiles.size() > 1) {
            // The dropdown is set up only when there is more than one profile. Names are copied in
            // list order, so a dropdown position maps straight back into profiles in
            // onNavigationItemSelected.
            String[] profileNames = new String[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                profileNames[i] = profiles.get(i).getName();
            }
            ActionBar actionBar = getSupportActionBar();
            actionBar.d(false);
            actionBar.e(ActionBar.NAVIGATION_MODE_LIST);
            PeriodSpinnerAdapter sp = new PeriodSpinnerAdapter(this,
                    profileNames, R.string.btnPieChart);

            // Set up the dropdown list navigation in the action bar.
            ((v_2) actionBar).f.l(sp, new r_2(this));
        }

        // load chart
        new StatisticTask(this, new DataLoader(), false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        AdView adView = (AdView) findViewById(R.id.adView);
        // Ad-free builds hide the banner; otherwise an ad request is built and loaded into it.
        if (FinanceApp.isAdFree()) {
            adView.setVisibility(View.GONE);
        } else {
            // Load ads into Banner Views
            y4.e_2.a_2 adRequestBuilder = new y4.e_2.a_2();
            adView.a(new y4.e_2(adRequestBuilder));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_prev_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuPrev) {
            // Previous and next move the offset by one step with no bound in either direction, and
            // each starts a fresh load that uses the new offset.
            periodOffset--;
            new StatisticTask(this, new DataLoader(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            return true;
        } else if (item.getItemId() == R.id.menuNext) {
            periodOffset++;
            new StatisticTask(this, new DataLoader(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            return true;
        } else if (item.getItemId() == R.id.menuFilter) {
            ImportExecutor.start(this, true);
            return true;
        } else if (item.getItemId() == R.id.menuCustomDate) {

            PeriodPickerDialog periodPicker = new PeriodPickerDialog(this);
            // A picked range replaces the base dates and the period and resets the offset to 0, so
            // the picked range itself is shown; it then starts a load and closes the dialog.
            periodPicker.periodPickListener =
                    new PeriodPickerDialog.PeriodPickListener() {
                        @Override
                        public void onPeriodPicked(String startDate, String endDate,
                                                   int period) {
                            StatisticPieChartActivity.this.startDate = startDate;
                            StatisticPieChartActivity.this.endDate = endDate;
                            StatisticPieChartActivity.this.defaultPeriod = period;
                            periodOffset = 0;
                            new StatisticTask(StatisticPieChartActivity.this, new DataLoader(),
                                    false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    null);
                            periodPicker.dialog.dismiss();
                        }
                    };
            // The show listener is attached before show() so that it is in place when the dialog
            // appears.
            periodPicker.dialog.setOnShowListener(new DialogShowListener(periodPicker));
            periodPicker.dialog.show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        Profile newProfile = profiles.get(itemPosition);
        // Picking the profile already shown does not reload; the check uses Profile.equals.
        if (!newProfile.equals(selectedProfile)) {
            selectedProfile = newProfile;
            new StatisticTask(this, new DataLoader(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        return true;
    }

    /**
     * One-shot loader: loadData fills the result fields and onFinished applies them to the views.
     * A new instance is made for every load because each instance takes a fresh sequence number
     * when it is constructed.
     */
    public class DataLoader implements StatisticCallback {

        public List<Tranx> tranxList;
        public String rangeStart;
        public String rangeEnd;
        private Filter filter;
        /**
         * Taken at construction. If loaders A and B are created in turn, they get 1 and 2; when A
         * finishes after B exists, loadSeq is 2, so A's results are thrown away.
         */
        private final int seq = ++loadSeq;


        @Override
        public void loadData() {
            // The range is recomputed from the period type, offset and base dates as they stand
            // when loadData runs, so a load always reflects the latest navigation.
            int rangeType = PeriodHelper.getRangeType(defaultPeriod);
            String[] dateRange = PeriodHelper.getRange(StatisticPieChartActivity.this,
                    rangeType, periodOffset, startDate, endDate);
            rangeStart = dateRange[0];
            rangeEnd = dateRange[1];

            // Read from preferences on every load and held in the loader until onFinished decides
            // whether to publish it to the activity.
            filter = prefs.getFilter();

            String query = TranxQueryBuilder.buildQuery(selectedProfile, rangeStart, rangeEnd,
                    filter.getTimeId(), null, null, null,
                    filter.getSiteIds(), filter.getPositionIds(), filter.getTagIds(),
                    BmiCalculator.getUnit(StatisticPieChartActivity.this));
            // Results stay in the loader and reach the screen only through onFinished.
            this.tranxList = dataHelper.query(query, "categoryId");
        }

        @Override
        public void onFinished() {
            // A superseded loader changes nothing: the chart, the labels and the activity's filter
            // are left for the newer loader to set.
            if (seq != loadSeq) {
                return;
            }
            StatisticPieChartActivity.this.filter = filter;
            // The chart type follows whichever tab is selected when the load finishes, not when it
            // started. Each callback clears the layout before adding its chart, so the new chart
            // replaces the previous one.
            if (bpButton.isSelected()) {
                new PieChartBuilder(StatisticPieChartActivity.this, false, new PieChartBuilder.ChartCallback() {
                    @Override
                    public void onChartReady(Chart chart) {
                        chartLayout.removeAllViews();
                        chartLayout.addView(chart);
                    }
                }).build(tranxList);

            } else if (glucoseButton.isSelected()) {
                new BarChartBuilder(StatisticPieChartActivity.this, false, new BarChartBuilder.ChartCallback() {
                    @Override
                    public void onChartReady(Chart chart) {
                        chartLayout.removeAllViews();
                        chartLayout.addView(chart);
                    }
                }).build(tranxList);
            } else if (oxygenButton.isSelected()) {
                new LineChartBuilder(StatisticPieChartActivity.this, false, new LineChartBuilder.ChartCallback() {
                    @Override
                    public void onChartReady(Chart chart) {
                        chartLayout.removeAllViews();
                        chartLayout.addView(chart);
                    }
                }).build(tranxList);
            }

            //show current date range
            periodText.setText(PeriodHelper.formatPeriod(StatisticPieChartActivity.this,
                    2, rangeStart, rangeEnd));

            // show how many entries this date range shows
            SpannableString ss = new SpannableString(String.format(
                    resources.getQuantityString(R.plurals.entry, tranxList.size()), tranxList.size()));
            // The plural form is chosen by the entry count and the same count fills the format;
            // for example, 1 picks the singular form and 5 the plural.
            countText.setText(ss);

            // show current filter
            String filterLabel = "";
            // Each active filter part adds its label in the order tag, site, position, time. Every
            // builder after the first starts from the label built so far, with ", " as the
            // separator.
            if (!TextUtils.isEmpty(filter.getTagIds())) {
                StringBuilder sb = StringBuilderHelper.newBuilder("", ", ");
                filterLabel = StringUtil.appendLabel(resources, R.string.lbTag, sb);
            }
            if (!TextUtils.isEmpty(filter.getSiteIds())) {
                StringBuilder sb = StringBuilderHelper.newBuilder(filterLabel, ", ");
                filterLabel = StringUtil.appendLabel(resources, R.string.lbSite, sb);
            }
            if (!TextUtils.isEmpty(filter.getPositionIds())) {
                StringBuilder sb = StringBuilderHelper.newBuilder(filterLabel, ", ");
                filterLabel = StringUtil.appendLabel(resources, R.string.lbPosition, sb);
            }
            // A time id of -1 means that no time filter is set.
            if (filter.getTimeId() != -1) {
                StringBuilder sb = StringBuilderHelper.newBuilder(filterLabel, ", ");
                filterLabel = StringUtil.appendLabel(resources, R.string.lbTime, sb);
            }

            if (!TextUtils.isEmpty(filterLabel)) {
                // A label that begins with a comma loses that first character, so the shown text
                // does not start with a separator.
                if (filterLabel.charAt(0) == ',') {
                    filterLabel = filterLabel.substring(1);
                }
                filterIcon.setVisibility(View.VISIBLE);
                LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.layoutFilter);
                // While a filter is active, tapping the filter area clears the saved filter and
                // starts a new load, which then shows no filter.
                linearLayoutMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefs.clearFilter();
                        new StatisticTask(StatisticPieChartActivity.this, new DataLoader(),
                                false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                });
            } else {
                // With no filter active, the label reads the "none" string and the filter icon is
                // hidden.
                filterLabel = resources.getString(R.string.none);
                filterIcon.setVisibility(View.GONE);
            }
            // Either label is inserted into the filterWith format string.
            filterText.setText(String.format(resources.getString(R.string.filterWith), filterLabel));
        }
    }
}
