/*
 * Shows a summary of recorded readings for one profile over a date period: an overall table plus
 * four tables split by time of day. Every reload takes the same path: a StatisticTask is started
 * on AsyncTask's thread pool with a fresh StatisticLoader. That loader's loadData builds a query
 * condition from the profile, the period bounds and the saved filter, and its refreshUi redraws
 * the period label, the filter line and the five tables. The activity fields periodOffset,
 * defaultPeriod, startDate, endDate and profile are the shared input to each load; the menu, the
 * period picker, the filter screen and the profile spinner change them and then start a new load.
 */
package com.dormevo.renbebex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ValueFormatter;

import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.ReportStatistic;
import com.dormevo.health.bean.CategoryTime;
import com.dormevo.lite.renbebex.R;
import com.google.android.gms.ads.AdView;

import c9.StringUtil;

import h1.BmiCalculator;

import h3.PeriodHelper;

import java.util.List;

import n9.StringBuilderHelper;

import q2.ProfileLoader;

import t2.TranxQueryBuilder;

import u2.DialogShowListener;
import u2.PeriodPickerDialog;

import x2.PeriodSpinnerAdapter;

import y2.StatisticCallback;
import y2.StatisticTask;

import y4.AdRequest;

public class StatisticSummaryActivity extends BloodPressureActivity
        implements ActionBar.OnNavigationListener {

    /**
     * Number of periods to shift from the base range; next adds one, previous subtracts one, and
     * picking a new period resets it to zero.
     */
    public int periodOffset = 0;
    /**
     * Filter last read by a loader's loadData and read back in its refreshUi to build the filter
     * line.
     */
    public Filter filter;
    /**
     * Base range of the chosen period, set in onCreate from the saved period and replaced by the
     * period picker; loaders shift it by periodOffset instead of overwriting it.
     */
    public String startDate;
    public String endDate;

    public TextView periodView;
    public TextView filterView;
    public ImageView filterIcon;

    /**
     * Target containers for the tables, emptied and refilled by each refreshUi.
     */
    public LinearLayout overallLayout;

    public LinearLayout morningLayout;
    public LinearLayout afternoonLayout;
    public LinearLayout nightLayout;
    public LinearLayout midnightLayout;

    /**
     * Profiles in the same order as the names in the action-bar spinner, so a spinner position
     * indexes this list.
     */
    public List<Profile> profiles;
    /**
     * Profile whose records are queried; starts as the first profile.
     */
    public Profile profile;

    /**
     * Latest results, copied here by refreshUi from the loader that produced them.
     */
    public List<ReportStatistic> overallStats;
    public List<ReportStatistic> morningStats;
    public List<ReportStatistic> afternoonStats;
    public List<ReportStatistic> nightStats;
    public List<ReportStatistic> midnightStats;
    /**
     * Time-of-day bounds that split records into the four time buckets.
     */
    public CategoryTime timeLevels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_tranx_summ);
        setTitle(R.string.titleAlys);

        periodView = findViewById(R.id.tvPeriod);
        findViewById(R.id.tvCount).setVisibility(View.GONE);

        filterIcon = findViewById(R.id.ivFilter);
        filterView = findViewById(R.id.tvFilter);
        overallLayout = findViewById(R.id.layoutOverall);
        morningLayout = findViewById(R.id.layoutMorning);
        afternoonLayout = findViewById(R.id.layoutAfternoon);
        nightLayout = findViewById(R.id.layoutNight);
        midnightLayout = findViewById(R.id.layoutMidnight);
        // The saved period becomes the current one and gives the first base range, with element 0
        // as start and element 1 as end.
        int period = settings.getPeriod();
        defaultPeriod = period;
        String[] dateInterval = PeriodHelper.getRange(period);
        startDate = dateInterval[0];
        endDate = dateInterval[1];
        timeLevels = BmiCalculator.getCategoryTime(this);

        ProfileLoader profileLoader = new ProfileLoader(this);
        profiles = profileLoader.load();
        // Requires at least one profile; the first is selected until the spinner picks another.
        profile = profiles.get(0);

        // The profile spinner only appears when there is a choice; with a single profile the
        // normal title stays.
        if (profiles.size() > 1) {
            String[] names = new String[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                names[i] = profiles.get(i).getName();
            }

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            PeriodSpinnerAdapter spinnerAdapter =
                    new PeriodSpinnerAdapter(this, names, R.string.titleAlys);
            actionBar.setListNavigationCallbacks(spinnerAdapter, this);
        }
        // First load, using the period, bounds and profile set above.
        new StatisticTask(this, new StatisticLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                null);

        AdView adView = findViewById(R.id.adView);
        if (FinanceApp.isAdFree()) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest =
                    new AdRequest(new AdRequest.Builder());
            adView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.filter_prev_next, menu);
        // Delegates to super so base-class menu items are added as well.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuNext:
                // Moves one period forward from the base range; the loader turns the offset into
                // actual dates.
                periodOffset++;
                new StatisticTask(this, new StatisticLoader(), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                return true;

            case R.id.menuPrev:
                periodOffset--;
                new StatisticTask(this, new StatisticLoader(), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                return true;

            case R.id.menuPeriod:
                final PeriodPickerDialog picker = new PeriodPickerDialog(this);
                picker.listener = new PeriodPickerDialog.PeriodPickListener() {
                    @Override
                    public void onPeriodPicked(String start, String end, int period) {
                        // The picked range becomes the new base, so the offset restarts at zero;
                        // the dialog closes after the load is started.
                        startDate = start;
                        endDate = end;
                        defaultPeriod = period;
                        periodOffset = 0;
                        new StatisticTask(StatisticSummaryActivity.this, new StatisticLoader(), false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        null);
                        picker.dialog.dismiss();
                    }
                };
                picker.dialog.setOnShowListener(new DialogShowListener(picker));
                picker.dialog.show();
                return true;

            case R.id.menuFilter:
                Intent intent = new Intent();
                intent.setClass(this, FilterActivity.class);
                Bundle bundle = new Bundle();
                // The summary flag goes to FilterActivity; its result comes back in
                // onActivityResult under request code 14.
                bundle.putBoolean("summary", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 14);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled filter screen keeps the current tables; only a confirmed result with request
        // code 14 triggers a reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 14) {
            new StatisticTask(this, new StatisticLoader(), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Callback for one load: it keeps its own bounds and results so that another load cannot
     * overwrite them midway, and only refreshUi publishes results to the activity.
     */
    public class StatisticLoader implements StatisticCallback {

        /**
         * Bounds actually queried by this load; they shadow the activity's base range of the same
         * names.
         */
        public String startDate;
        public String endDate;

        /**
         * Results of this load only, so that loads running at the same time do not mix their
         * statistics.
         */
        public List<ReportStatistic> overallStats;
        public List<ReportStatistic> morningStats;
        public List<ReportStatistic> afternoonStats;
        public List<ReportStatistic> nightStats;
        public List<ReportStatistic> midnightStats;

        @Override
        public void loadData() {
            // The period type comes from defaultPeriod, and PeriodHelper.getBounds combines it
            // with periodOffset and the activity's base range; the result goes into this loader's
            // own fields, leaving the base range unchanged for the next shift.
            int periodType = PeriodHelper.getPeriodType(defaultPeriod);
            String[] dateInterval = PeriodHelper.getBounds(StatisticSummaryActivity.this, periodType,
                    periodOffset, StatisticSummaryActivity.this.startDate, StatisticSummaryActivity.this.endDate);
            startDate = dateInterval[0];
            endDate = dateInterval[1];

            // get filter
            filter = filterManager.load();

            // Base condition shared by all five queries: profile, queried bounds and the filter
            // selections; the time-of-day queries below only narrow it.
            String inCondition = TranxQueryBuilder.build(profile, startDate, endDate,
                    filter.getTimeId(), filter.getCategoryIds(), filter.getCategoryIdsGlucose(),
                    filter.getCategoryIdsOxygen(), filter.getSiteIds(),
                    filter.getPositionIds(), filter.getTagIds(), null);
            // Overall statistics use the condition unchanged, so they cover every time of day.
            overallStats = reportDao.query(inCondition);

            // Get Morning Stats.
            StringBuilder sb = StringBuilderHelper.concat(inCondition, " and (tranxTime>='");
            // Each bucket adds a range with an inclusive low bound and an exclusive high bound,
            // compared as quoted text, so a record whose tranxTime equals level 0's high bound is
            // not counted here.
            sb.append(timeLevels.getLevel0L())
                    .append("' and tranxTime<'")
                    .append(timeLevels.getLevel0H())
                    .append("') ");
            morningStats = reportDao.query(sb.toString());

            // Get afternoonStats Stats.
            sb = StringBuilderHelper.concat(inCondition, " and (tranxTime>='");
            sb.append(timeLevels.getLevel1L())
                    .append("' and tranxTime<'")
                    .append(timeLevels.getLevel1H())
                    .append("') ");
            afternoonStats = reportDao.query(sb.toString());

            // Get nightStats Stats.
            sb = StringBuilderHelper.concat(inCondition, " and (tranxTime>='");
            sb.append(timeLevels.getLevel2L())
                    .append("' and tranxTime<'")
                    .append(timeLevels.getLevel2H())
                    .append("') ");
            nightStats = reportDao.query(sb.toString());

            // Get midnightStats Stats.
            sb = StringBuilderHelper.concat(inCondition, " and (tranxTime>='");
            sb.append(timeLevels.getLevel3L())
                    .append("' and tranxTime<'")
                    .append(timeLevels.getLevel3H())
                    .append("') ");
            // Same pattern with level 3; the four buckets cover only records whose time falls
            // inside one of the four ranges from timeLevels.
            midnightStats = reportDao.query(sb.toString());
        }

        @Override
        public void refreshUi() {

            // Shows the bounds this load actually queried, not the activity's base range.
            periodView.setText(PeriodHelper.getLabel(StatisticSummaryActivity.this,
                    2, startDate, endDate));

            // build keywords title string
            String keywordsTitle = "";
            // Each non-empty filter part adds its label to keywordsTitle after a comma separator,
            // in the order tags, the three category kinds, sites, then positions.
            if (!TextUtils.isEmpty(filter.getTagIds())) {
                StringBuilder builder = StringBuilderHelper.concat("", ", ");
                keywordsTitle = StringUtil.appendString(resources, R.string.lbTag, builder);
            }

            if (!TextUtils.isEmpty(filter.getCategoryIds())) {
                StringBuilder builder = StringBuilderHelper.concat(keywordsTitle, ", ");
                keywordsTitle = StringUtil.appendString(resources, R.string.prefCategoryTitleBP, builder);
            }

            if (!TextUtils.isEmpty(filter.getCategoryIdsGlucose())) {
                StringBuilder builder = StringBuilderHelper.concat(keywordsTitle, ", ");
                keywordsTitle = StringUtil.appendString(resources, R.string.prefCategoryTitleGlucose, builder);
            }

            if (!TextUtils.isEmpty(filter.getCategoryIdsOxygen())) {
                StringBuilder builder = StringBuilderHelper.concat(keywordsTitle, ", ");
                keywordsTitle = StringUtil.appendString(resources, R.string.prefCategoryTitleOxygen, builder);
            }

            if (!TextUtils.isEmpty(filter.getSiteIds())) {
                StringBuilder builder = StringBuilderHelper.concat(keywordsTitle, ", ");
                keywordsTitle = StringUtil.appendString(resources, R.string.lbSite, builder);
            }

            if (!TextUtils.isEmpty(filter.getPositionIds())) {
                StringBuilder builder = StringBuilderHelper.concat(keywordsTitle, ", ");
                keywordsTitle = StringUtil.appendString(resources, R.string.lbPosition, builder);
            }

            // With no filter parts the line shows the none text and the filter icon is hidden.
            if (TextUtils.isEmpty(keywordsTitle)) {
                keywordsTitle = resources.getString(R.string.none);
                filterIcon.setVisibility(View.GONE);
            } else {
                // Drops a leading comma so the title does not start with the separator.
                if (keywordsTitle.charAt(0) == ',') {
                    keywordsTitle = keywordsTitle.substring(1);
                }
                filterIcon.setVisibility(View.VISIBLE);

                LinearLayout layoutFilter = findViewById(R.id.layoutFilter);
                // Tapping the filter line clears the saved filter and reloads the tables.
                layoutFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterManager.reset();
                        new StatisticTask(StatisticSummaryActivity.this, new StatisticLoader(), false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                });
            }
            filterView.setText(String.format(resources.getString(
                    R.string.filterWith), keywordsTitle));

            // Old rows are removed first, since showStatistics only appends.
            overallLayout.removeAllViews();
            morningLayout.removeAllViews();
            afternoonLayout.removeAllViews();
            nightLayout.removeAllViews();
            midnightLayout.removeAllViews();

            // Results reach the activity fields only here, once this load has finished querying.
            StatisticSummaryActivity.this.overallStats = overallStats;
            StatisticSummaryActivity.this.morningStats = morningStats;
            StatisticSummaryActivity.this.afternoonStats = afternoonStats;
            StatisticSummaryActivity.this.nightStats = nightStats;
            StatisticSummaryActivity.this.midnightStats = midnightStats;

            showStatistics(overallLayout, overallStats);
            showStatistics(morningLayout, morningStats);
            showStatistics(afternoonLayout, afternoonStats);
            showStatistics(nightLayout, nightStats);
            showStatistics(midnightLayout, midnightStats);

        }
    }

    /**
     * Appends one inflated row per statistic to layout, with max, min and average in bold; an
     * empty list adds nothing, leaving the section blank after refreshUi cleared it.
     */
    private void showStatistics(LinearLayout layout,
                                List<ReportStatistic> statistics) {
        for (ReportStatistic s : statistics) {
            // Inflated against the parent for its layout params but not attached, then added
            // explicitly on the next line.
            View v = LayoutInflater.from(this).inflate(R.layout.statistic_item, layout, false);
            layout.addView(v);

            TextView tvName = v.findViewById(R.id.tvName);
            TextView tvCount = v.findViewById(R.id.tvCount);
            TextView tvMax = v.findViewById(R.id.tvMax);
            tvMax.setTypeface(Typeface.DEFAULT_BOLD);
            TextView tvMin = v.findViewById(R.id.tvMin);
            tvMin.setTypeface(Typeface.DEFAULT_BOLD);
            TextView tvAvg = v.findViewById(R.id.tvAvg);
            tvAvg.setTypeface(Typeface.DEFAULT_BOLD);

            tvName.setText(s.getName());
            tvCount.setText(ValueFormatter.formatCount(s.getQty()));
            tvMax.setText(ValueFormatter.formatValue(s.getMax()));
            tvMin.setText(ValueFormatter.formatValue(s.getMin()));
            tvAvg.setText(ValueFormatter.formatValue(s.getAvg()));
        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Positions match profiles because the spinner names were built from this list in order;
        // reselecting the current profile starts no load.
        Profile p = profiles.get(itemPosition);
        if (!p.equals(profile)) {
            profile = p;
            new StatisticTask(this, new StatisticLoader(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    null);
        }

        return true;
    }
}
