/*
 * Shows statistics of the current profile's entries for a chosen period, as an overall list and
 * four time-of-day lists, each compared with the period just before. Every reload creates a
 * ReportTaskCallback and runs it through a LoadTask: loadInBackground turns choosePeriod,
 * periodOffset, startDate and endDate into a date range, builds filter clauses for that range and
 * the one before, and calls getStatistics five times, and updateUi copies the results into the
 * activity and redraws. A reload starts on create, on previous/next, on a new period, on a
 * returned filter (request code 14) and on a different profile. A generation counter lets only the
 * most recently created callback update the screen.
 */
package com.dormevo.renbebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.health.bean.CategoryTime;
import com.dormevo.health.bean.ReportStatistic;
import com.dormevo.lite.renbebex.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import adapter.ProfileSpinnerAdapter;
import common.PeriodUtil;
import data.CategoryTimeUtil;
import dialog.PeriodDialog;
import helper.PeriodHelper;
import loader.LoadCallback;
import loader.LoadTask;
import manager.ProfileManager;
import report.ReportStatisticAdapter;
import screen.StatisticBaseActivity;
import support.FilterHelper;

public class StatisticAnalysisActivity extends StatisticBaseActivity 
		implements g.a_2.c_2 {

	/**
	 * Base bounds of the chosen period; PeriodHelper shifts them by periodOffset, so they change
	 * only when a new period is picked.
	 */
	public String startDate;
	public String endDate;
	/**
	 * How many periods back (negative) or forward (positive) from the base period to show;
	 * previous/next step it by one and choosing a period resets it to 0.
	 */
	public int periodOffset = 0;

	public TextView periodText;
	public TextView filterText;
	public TextView countText;
	public ImageView filterIcon;

	public RecyclerView overallList;
	public RecyclerView morningList;
	public RecyclerView afternoonList;
	public RecyclerView nightList;
	public RecyclerView midnightList;

	/**
	 * Four time-of-day slices whose low and high bounds split entries by tranxTime.
	 */
	public CategoryTime timeCategory;

	/**
	 * Current filter, replaced by the one FilterActivity returns.
	 */
	public Filter filter;

	public List<Profile> profiles;
	public Profile profile;
	/**
	 * Last results published by updateUi; the callback keeps its own lists so a stale load never
	 * overwrites these.
	 */
	public List<ReportStatistic> overallStats;
	public List<ReportStatistic> morningStats;
	public List<ReportStatistic> afternoonStats;
	public List<ReportStatistic> nightStats;
	public List<ReportStatistic> midnightStats;
	/**
	 * Bumped by each new ReportTaskCallback; a callback updates the screen only while its number
	 * is still the latest.
	 */
	private int loadGeneration = 0;


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 14 is handled; its extras must hold the new
		// filter, which then drives a reload.
		if (resultCode == RESULT_OK) {
			if (requestCode == 14) {
				Bundle extras = data.getExtras();
				filter = extras.getParcelable("filter");
				LoadTask task = new LoadTask(this,
						new ReportTaskCallback(),false);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic_analysis);
		setTitle(R.string.titleAlys);

		AdView mAdView = findViewById(R.id.adView);
		if (!FinanceApp.isAdFree()) {
			SharedPreferences appInstallPrefs = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
			Long firstInstall = appInstallPrefs.getLong("date_firstlaunch", 0);
			if (firstInstall == 0) {
				firstInstall = System.currentTimeMillis();
				appInstallPrefs.edit().putLong("date_firstlaunch", firstInstall).apply();
			}
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}

		periodText = findViewById(R.id.tvPeriod);
		countText = findViewById(R.id.tvCount);
		filterIcon = findViewById(R.id.ivFilter);
		filterText = findViewById(R.id.tvFilter);
		overallList = findViewById(R.id.rvOverall);
		morningList = findViewById(R.id.rvMorning);
		afternoonList = findViewById(R.id.rvAfternoon);
		nightList = findViewById(R.id.rvNight);
		midnightList = findViewById(R.id.rvMidnight);

		// The period type comes from preferences with 32 as the default, and its start and end
		// dates become the base bounds.
		choosePeriod = preferences.sharedPreferences.getInt("prefChoosePeriod", 32);
		String[] dates = PeriodUtil.getPeriodDates(choosePeriod);
		startDate = dates[0];
		endDate = dates[1];

		// A default Filter is used until FilterActivity returns one.
		filter = new Filter();

		timeCategory = CategoryTimeUtil.getCategoryTime(this);

		profiles = new ProfileManager(this).getProfiles();
		// The profile list must not be empty; the first profile is shown first.
		profile = profiles.get(0);

		if (profiles.size() > 1) {
			// set up profile select
			String[] profileNames = new String[profiles.size()];
			for (int i = 0; i < profiles.size(); i++) {
				profileNames[i] = profiles.get(i).getName();
			}
			g.a_2 actionBar = E();
			actionBar.a();
			actionBar.c();
			ProfileSpinnerAdapter mSpinnerAdapter = new ProfileSpinnerAdapter(
					this, profileNames, R.string.titleAlys);
			actionBar.b(mSpinnerAdapter, this);
		}

		// Initial load; it can overlap later loads on the thread pool, which is why updateUi
		// checks the generation.
		LoadTask task = new LoadTask(this,
				new ReportTaskCallback(),false);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_period_prev_next, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menuPrev) {
			// periodOffset is read when loadInBackground runs, not when the callback is created.
			periodOffset--;
			LoadTask task = new LoadTask(this,
					new ReportTaskCallback(),false);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		} else if (itemId == R.id.menuNext) {
			periodOffset++;
			LoadTask task = new LoadTask(this,
					new ReportTaskCallback(),false);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		} else if (itemId == R.id.menuPeriod) {
			PeriodDialog dialog = new PeriodDialog(this, choosePeriod);
			PeriodDialog.OnPeriodSelectListener periodListener = new PeriodDialog.OnPeriodSelectListener() {
				@Override
				public void onPeriodSelected( int finderPeriod, final String start, final String end) {
					startDate = start;
					endDate = end;
					choosePeriod = finderPeriod;
					periodOffset = 0;
					LoadTask task = new LoadTask(
							StatisticAnalysisActivity.this, new ReportTaskCallback(), false);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
				}
			};
			dialog.setOnPeriodSelectListener(periodListener);
			dialog.show();
		} else if (itemId == R.id.menuFilter) {
			// Opens FilterActivity with the current filter and the summary flag; the result comes
			// back through onActivityResult with request code 14.
			Intent intent1 = new Intent();
			intent1.setClass(this, FilterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("filter", filter);
			bundle.putBoolean("summary", true);
			intent1.putExtras(bundle);
			startActivityForResult(intent1, 14);
		} else {
			return super.onOptionsItemSelected(item);
		}
		// Each item handled above reports true.
		return true;
	}

	@Override
	public final void r(int position) {
		// Re-querying is skipped when the chosen profile equals the current one.
		Profile newProfile = profiles.get(position);
		if (!newProfile.equals(profile)) {
			profile = newProfile;

			LoadTask task = new LoadTask(this,
					new ReportTaskCallback(),false);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}

	public final class ReportTaskCallback implements LoadCallback {

		public String periodStart;
		public String periodEnd;
		/**
		 * The initializer runs when the callback is created, so creation order, not finish order,
		 * decides which load is newest: with callbacks 1 and 2 started, a result from 1 that
		 * arrives after 2 is dropped.
		 */
		private final int generation = ++loadGeneration;
		/**
		 * Results stay here while loading and reach the activity only in updateUi.
		 */
		private List<ReportStatistic> overallStats;
		private List<ReportStatistic> morningStats;
		private List<ReportStatistic> afternoonStats;
		private List<ReportStatistic> nightStats;
		private List<ReportStatistic> midnightStats;

		@Override
		public final void loadInBackground() {
			// 计算时间范围
			String[] period = PeriodHelper
					.getPeriod(PeriodUtil.getPeriodType(choosePeriod),
							periodOffset, StatisticAnalysisActivity.this,
							startDate, endDate);
			// The shifted start and end are kept for the period label in updateUi.
			periodStart = period[0];
			periodEnd = period[1];
			// 本期
			String sqlWhere = FilterHelper.getWhere(profile.getId(),filter,
					periodStart, periodEnd, null);
			// 上期
			period = PeriodHelper.getPeriod(
					PeriodUtil.getPeriodType(choosePeriod),
					periodOffset - 1, StatisticAnalysisActivity.this,
					startDate, endDate);
			// The previous period uses the same period type at offset minus one, with the same
			// profile and filter, so getStatistics gets matching current and previous clauses.
			String lastSqlWhere = FilterHelper.getWhere(profile.getId(), filter,
					period[0], period[1], null);
			String condition;

			// Overall statistics use the clauses with no time condition.
			overallStats = reportManager.getStatistics(sqlWhere, lastSqlWhere);
			// Each slice adds a tranxTime range with the low bound included and the high bound
			// excluded to both clauses; e.g. bounds 06:00 and 12:00 would take an entry at 06:00
			// but not one at 12:00.
			condition = " and (tranxTime>='" + timeCategory.getLevel0L()
					+ "' and tranxTime<'" + timeCategory.getLevel0H() + "') ";
			morningStats = reportManager.getStatistics(sqlWhere + condition,
					lastSqlWhere + condition);

			condition = " and (tranxTime>='" + timeCategory.getLevel1L()
					+ "' and tranxTime<'" + timeCategory.getLevel1H() + "') ";
			afternoonStats = reportManager.getStatistics(sqlWhere + condition,
					lastSqlWhere + condition);

			condition = " and (tranxTime>='" + timeCategory.getLevel2L()
					+ "' and tranxTime<'" + timeCategory.getLevel2H() + "') ";
			nightStats = reportManager.getStatistics(sqlWhere + condition,
					lastSqlWhere + condition);

			condition = " and (tranxTime>='" + timeCategory.getLevel3L()
					+ "' and tranxTime<'" + timeCategory.getLevel3H() + "') ";
			midnightStats = reportManager.getStatistics(sqlWhere + condition,
					lastSqlWhere + condition);
		}

		@Override
		public final void updateUi() {
			// A newer callback exists, so this result is stale and is discarded.
			if (generation != loadGeneration) {
				return;
			}
			StatisticAnalysisActivity.this.overallStats = overallStats;
			StatisticAnalysisActivity.this.morningStats = morningStats;
			StatisticAnalysisActivity.this.afternoonStats = afternoonStats;
			StatisticAnalysisActivity.this.nightStats = nightStats;
			StatisticAnalysisActivity.this.midnightStats = midnightStats;
			periodText.setText(PeriodHelper.getPeriodText(StatisticAnalysisActivity.this, periodStart, periodEnd));

			// An empty filter text means no filter: the label shows the none string and the icon
			// is hidden; otherwise the icon shows and the filter row opens FilterActivity like the
			// menu item.
			String str = FilterHelper.getFilterText(resources, filter);
			if (!TextUtils.isEmpty(str)) {
				filterIcon.setVisibility(View.VISIBLE);
				LinearLayout layoutFilter = findViewById(R.id.layoutFilter);
				layoutFilter.setOnClickListener( new
						View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent1 = new Intent();
								intent1.setClass(
										StatisticAnalysisActivity.this, FilterActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("filter", filter);
								bundle.putBoolean("summary", true);
								intent1.putExtras(bundle);
								startActivityForResult(intent1, 14);
							}
						});
			} else {
				str = resources.getString(R.string.none);
				filterIcon.setVisibility(View.GONE);
			}
			filterText.setText(String.format(resources.getString(R.string.filterWith), str));

			// The entry count is the quantity of the first overall statistic, or 0 when there are
			// no rows, and it also picks the plural form.
			int count = 0;
			if(overallStats.size() > 0) {
				count = overallStats.get(0).getQty();
			}
			str = String.format(resources.getQuantityString(R.plurals.entry, count), count);
			SpannableString s = new SpannableString(str);
			countText.setText(s);

			// Each list gets a new layout manager and adapter on every update, so nothing from the
			// previous result is kept.
			overallList.setLayoutManager(new LinearLayoutManager(1));
			overallList.setAdapter(new ReportStatisticAdapter(StatisticAnalysisActivity.this, overallStats));
			morningList.setLayoutManager(new LinearLayoutManager(1));
			morningList.setAdapter(new ReportStatisticAdapter(StatisticAnalysisActivity.this, morningStats));
			afternoonList.setLayoutManager(new LinearLayoutManager(1));
			afternoonList.setAdapter(new ReportStatisticAdapter(StatisticAnalysisActivity.this, afternoonStats));
			nightList.setLayoutManager(new LinearLayoutManager(1));
			nightList.setAdapter(new ReportStatisticAdapter(StatisticAnalysisActivity.this, nightStats));
			midnightList.setLayoutManager(new LinearLayoutManager(1));
			midnightList.setAdapter(new ReportStatisticAdapter(StatisticAnalysisActivity.this, midnightStats));
		}
	}


}
