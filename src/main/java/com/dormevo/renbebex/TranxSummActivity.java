/*
 * Shows the max, min and average systolic, diastolic, pulse and weight readings for one period,
 * split into morning, afternoon, evening and night hour buckets plus an overall block. The action
 * bar list picks the period kind, stored in decimalPlaces, and the prev/next menu shifts
 * pageOffset. Each change starts a LoadDataTask, which runs loadRecords off the UI thread and then
 * refreshViews on it. loadRecords writes the shared fields startDate, endDate, recordCount and the
 * five stats arrays, and refreshViews only reads them. Every stats array is 4x4: rows are
 * systolic, diastolic, pulse and weight, and columns are max, non-zero min, the mean of the
 * non-zero readings, and the count behind that mean.
 */
package com.dormevo.renbebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dormevo.renbebex.model.TranxRecord;
import com.dormevo.finance.library.adapter.NavigationAdapter;
import com.dormevo.finance.library.util.ArrayUtil;
import com.dormevo.finance.library.util.DateUtil;
import com.dormevo.finance.library.util.FormatUtil;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;
import java.util.List;

public class TranxSummActivity extends BloodPressureActivity implements ActionBar.OnNavigationListener {

	/**
	 * Steps back (negative) or forward from the current period and is passed to DateUtil with the
	 * period kind; it keeps its value when the period kind changes.
	 */
	private int pageOffset = 0;
	private String startDate;
	private String endDate;
	/**
	 * Size of the whole query result; a record whose hour falls in none of the four ranges is
	 * still counted here.
	 */
	private int recordCount;
	
	/**
	 * Built by accumulateStats from the four bucket arrays below, not from the records directly.
	 */
	private double[][] overallStats;
	private double[][] morningStats;
	private double[][] afternoonStats;
	private double[][] eveningStats;
	private double[][] nightStats;
	
	/**
	 * periodNames label the action bar list, and periodValues holds, at the same index, the number
	 * that is parsed into decimalPlaces.
	 */
	private String[] periodNames;
	private String[] periodValues;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tranx_summ);

		setTitle(R.string.titleAlys);

		ActionBar actionBar = getSupportActionBar();

		// set actionbar section
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		// set actionbar listview
		periodNames = resources.getStringArray(R.array.periodName);
		periodValues = resources.getStringArray(R.array.periodValue);
		NavigationAdapter actionBarAdapter = new NavigationAdapter(this,periodNames, R.string.titleTranx);
		actionBar.setListNavigationCallbacks(actionBarAdapter, this);

		// Set default selected item from preference
		int selectionIndex = ArrayUtil.indexOf(periodValues, String.valueOf(decimalPlaces));
		// The index comes from matching the stored decimalPlaces in periodValues; selecting it can
		// call onNavigationItemSelected, which reloads only on a change, so the load below is what
		// fills the screen at start.
		actionBar.setSelectedNavigationItem(selectionIndex);

		new LoadDataTask().execute((Void[]) null);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Reloads only when the period kind actually changes, so reselecting the current entry,
		// such as the one set in onCreate, does no work.
		int period = Integer.parseInt(periodValues[itemPosition]);
		if (decimalPlaces != period) {
			decimalPlaces = period;
			new LoadDataTask().execute((Void[]) null);
		}
		return true;
	}

	/*********************************************************************************************
	 * Load tranx records.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Created in onPreExecute on the UI thread and dismissed in showResults once the views are
		 * filled.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(TranxSummActivity.this);
			progressDialog.setMessage(resources
					.getString(R.string.loadingMsg));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs on a worker thread; loadRecords writes the shared fields there while holding
			// the activity's lock.
			loadInBackground(arg0);
			return null;
		}

		protected Void loadInBackground(Void... arg0) {
			loadRecords();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, so the views can be touched from here.
			showResults(result);
		}

		protected void showResults(Void result) {
			refreshViews();

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Synchronized on the activity together with loadRecords, so the views are filled from a
	 * finished set of fields rather than one that a later load is partway through rewriting.
	 */
	private synchronized void refreshViews() {
		// ActionBar section
		TextView tvPeriod = (TextView) findViewById(R.id.tvPeriod);
		TextView tvCount = (TextView) findViewById(R.id.tvCount);
		// Period label by kind: 4 shows the start date, 3 the start-end range from the week
		// calculation, 2 the month and 1 the year; any other value leaves the label unchanged.
		if (decimalPlaces == 4) {
			tvPeriod.setText(DateUtil.formatDate(startDate));
		} else if (decimalPlaces == 3) {
			tvPeriod.setText(DateUtil.formatDate(startDate) + " - "
					+ DateUtil.formatDate(endDate));
		} else if (decimalPlaces == 2) {
			tvPeriod.setText(DateUtil.formatMonth(startDate));
		} else if (decimalPlaces == 1) {
			tvPeriod.setText(DateUtil.formatYear(startDate));
		}

		// Count of all records in the date range, placed in front of the label string.
		tvCount.setText(recordCount + resources.getString(R.string.lbRecords));

		// section for all records.
		showOverallStats(overallStats);
		showMorningStats(morningStats);
		showAfternoonStats(afternoonStats);
		showEveningStats(eveningStats);
		showNightStats(nightStats);
	}

	/**
	 * Rebuilds every shared field for the current decimalPlaces and pageOffset. The bucket arrays
	 * are replaced rather than updated, and overallStats is zeroed and then filled by
	 * accumulateStats.
	 */
	private synchronized void loadRecords() {
		String[] dates;

		// Kind 3 uses getWeekRange so the range follows weekStart; the other kinds go to
		// getPeriodRange. Both give the start at index 0 and the end at index 1.
		if (3 == decimalPlaces) {
			// Doing week processing here as it will be base on start day.
			dates = DateUtil.getWeekRange(pageOffset, weekStart);
		} else {
			dates = DateUtil.getPeriodRange(decimalPlaces, pageOffset);
		}

		startDate = dates[0];
		endDate = dates[1];

		// Both bounds are inclusive; the fragment is handed to the DAO's list query.
		String queryParam = " and tranxdate>='" + startDate + "' and tranxdate<='" + endDate + "' ";
		List<TranxRecord> list = tranxDao.getList(queryParam);
		recordCount = list.size();

		List<TranxRecord> morningRecords = new ArrayList<TranxRecord>();
		List<TranxRecord> afternoonRecords = new ArrayList<TranxRecord>();
		List<TranxRecord> eveningRecords = new ArrayList<TranxRecord>();
		List<TranxRecord> nightRecords = new ArrayList<TranxRecord>();

		// Buckets by hour: 6-11 morning, 12-17 afternoon, 18-23 evening, 0-5 night. A reading at
		// hour 17 fails the first test, matches the second, and continue skips the rest.
		for (TranxRecord tranxRecord : list) {
			int hour = DateUtil.getHour(tranxRecord
					.getTime());
			if (hour >= 6 && hour < 12) {
				morningRecords.add(tranxRecord);
				continue;
			}

			if (hour >= 12 && hour < 18) {
				afternoonRecords.add(tranxRecord);
				continue;
			}

			if (hour >= 18 && hour < 24) {
				eveningRecords.add(tranxRecord);
				continue;
			}

			if (hour >= 0 && hour < 6) {
				nightRecords.add(tranxRecord);
			}

		}

		// Each bucket is reduced on its own first so that mergeIntoOverall can combine the buckets
		// by their counts.
		morningStats = computeStats(morningRecords);
		afternoonStats = computeStats(afternoonRecords);
		eveningStats = computeStats(eveningRecords);
		nightStats = computeStats(nightRecords);

		// Must be a fresh zero array before merging, because a zero in the max, min and mean
		// columns is the empty marker the helpers rely on.
		overallStats = new double[4][4];

		accumulateStats();
	}

	/**
	 * TODO Reduce code duplication.
	 */
	private void accumulateStats() {
		// calculate stats for all records.
		mergeIntoOverall(morningStats);
		// The merge order does not matter for max and min, and the count-weighted mean gives the
		// same value apart from rounding.
		mergeIntoOverall(afternoonStats);
		mergeIntoOverall(eveningStats);
		mergeIntoOverall(nightStats);
	}

	/**
	 * Each bucket's average counts as many times as the bucket has readings, so the overall
	 * average is the mean of all readings.
	 */
	private void mergeIntoOverall(double[][] stats) {
		// Max and min merge directly. For the mean, averageNonZero weights each bucket mean by its
		// count in stats[r][3] and adds those counts into the overall column 3: morning 120 from 2
		// readings, then afternoon 130 from 1, gives 120 + 10*1/3 = 123.33. A bucket with no
		// readings has a mean of 0 and is skipped.
		overallStats[0][0] = maxOf(overallStats[0][0], stats[0][0]); // SYS
		// for all
		// records
		// max value
		overallStats[0][1] = minNonZero(overallStats[0][1], stats[0][1]); // SYS
		// for
		// all
		// records
		// min
		// value
		overallStats[0][2] = averageNonZero(overallStats[0], stats[0][2], stats[0][3]); // SYS
		// for
		// all
		// records
		// ave
		// value

		overallStats[1][0] = maxOf(overallStats[1][0], stats[1][0]); // DYS
		// for all
		// records
		// max value
		overallStats[1][1] = minNonZero(overallStats[1][1], stats[1][1]); // DYS
		// for
		// all
		// records
		// min
		// value
		overallStats[1][2] = averageNonZero(overallStats[1], stats[1][2], stats[1][3]); // DYS
		// for
		// all
		// records
		// ave
		// value

		overallStats[2][0] = maxOf(overallStats[2][0], stats[2][0]); // Pulse
		// for all
		// records
		// max value
		overallStats[2][1] = minNonZero(overallStats[2][1], stats[2][1]); // Pulse
		// for
		// all
		// records
		// min
		// value
		overallStats[2][2] = averageNonZero(overallStats[2], stats[2][2], stats[2][3]); // Pulse
		// for
		// all
		// records
		// ave
		// value

		overallStats[3][0] = maxOf(overallStats[3][0], stats[3][0]); // Weight
		// for all
		// records
		// max
		// value
		overallStats[3][1] = minNonZero(overallStats[3][1], stats[3][1]); // Weight
		// for
		// all
		// records
		// min
		// value
		overallStats[3][2] = averageNonZero(overallStats[3], stats[3][2], stats[3][3]); // Weight
		// for
		// all
		// records
		// ave
		// value
	}

	/**
	 * Reduces one bucket's records and is used for every bucket, despite the parameter name. Each
	 * reading adds weight 1 to the mean, so column 3 ends as the number of non-zero values in that
	 * row. An empty list returns all zeros.
	 */
	private double[][] computeStats(List<TranxRecord> morningRecords) {
		double stats[][] = new double[4][4];
		for (TranxRecord tranxRecord : morningRecords) {
			// Max starts from 0, so a row with no positive readings shows 0.
			stats[0][0] = maxOf(stats[0][0], tranxRecord.getSystolic()); // SYS max value
			stats[0][1] = minNonZero(stats[0][1], tranxRecord.getSystolic()); // SYS min
																// value
			stats[0][2] = averageNonZero(stats[0], tranxRecord.getSystolic(), 1); // SYS
																	// Ave
																	// value

			stats[1][0] = maxOf(stats[1][0], tranxRecord.getDiastolic()); // DYS max value
			stats[1][1] = minNonZero(stats[1][1], tranxRecord.getDiastolic()); // DYS min
																// value
			stats[1][2] = averageNonZero(stats[1], tranxRecord.getDiastolic(), 1); // DYS
																	// Ave
																	// value

			stats[2][0] = maxOf(stats[2][0], tranxRecord.getPulse()); // Pulse max
																// value
			stats[2][1] = minNonZero(stats[2][1], tranxRecord.getPulse()); // Pulse
																// min value
			stats[2][2] = averageNonZero(stats[2], tranxRecord.getPulse(), 1); // Pulse
																	// Ave value

			stats[3][0] = maxOf(stats[3][0], tranxRecord.getWeight()); // Weight max
																// value
			stats[3][1] = minNonZero(stats[3][1], tranxRecord.getWeight()); // Weight
																// min value
			stats[3][2] = averageNonZero(stats[3], tranxRecord.getWeight(), 1); // Weight
																	// Ave value
		}

		return stats;
	}

	/*********************************************************************************************
	 * Inflate menu.
	 * 
	 * @param menu
	 *            menu.
	 * @return true menu inflate success.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the prev and next items that onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.tranx_prev_next, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/*********************************************************************************************
	 * Handle click events while a menu item being selected.
	 * 
	 * @param item
	 *            A menu item.
	 * @return True indicate succeed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_prev:
			// Moves one period back and reloads; the period kind stays the same.
			pageOffset -= 1;
			new LoadDataTask().execute((Void[]) null);
			return true;

		case R.id.menu_next:
			pageOffset += 1;
			new LoadDataTask().execute((Void[]) null);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Copies rows 0-3 into the S, D, P and W labels and columns 0-2 into Max, Min and Avg; column
	 * 3, the count, is not shown.
	 */
	private void showOverallStats(double[][] stats) {
		TextView lbOSMax = (TextView) findViewById(R.id.lbOSMax);
		TextView lbOSMin = (TextView) findViewById(R.id.lbOSMin);
		TextView lbOSAvg = (TextView) findViewById(R.id.lbOSAvg);

		TextView lbODMax = (TextView) findViewById(R.id.lbODMax);
		TextView lbODMin = (TextView) findViewById(R.id.lbODMin);
		TextView lbODAvg = (TextView) findViewById(R.id.lbODAvg);

		TextView lbOPMax = (TextView) findViewById(R.id.lbOPMax);
		TextView lbOPMin = (TextView) findViewById(R.id.lbOPMin);
		TextView lbOPAvg = (TextView) findViewById(R.id.lbOPAvg);

		TextView lbOWMax = (TextView) findViewById(R.id.lbOWMax);
		TextView lbOWMin = (TextView) findViewById(R.id.lbOWMin);
		TextView lbOWAvg = (TextView) findViewById(R.id.lbOWAvg);

		lbOSMax.setText(FormatUtil.format(stats[0][0]));
		lbOSMin.setText(FormatUtil.format(stats[0][1]));
		lbOSAvg.setText(FormatUtil.format(stats[0][2]));

		lbODMax.setText(FormatUtil.format(stats[1][0]));
		lbODMin.setText(FormatUtil.format(stats[1][1]));
		lbODAvg.setText(FormatUtil.format(stats[1][2]));

		lbOPMax.setText(FormatUtil.format(stats[2][0]));
		lbOPMin.setText(FormatUtil.format(stats[2][1]));
		lbOPAvg.setText(FormatUtil.format(stats[2][2]));

		lbOWMax.setText(FormatUtil.format(stats[3][0]));
		lbOWMin.setText(FormatUtil.format(stats[3][1]));
		lbOWAvg.setText(FormatUtil.format(stats[3][2]));
	}

	/**
	 * Same layout as showOverallStats, filling the lbM views.
	 */
	private void showMorningStats(double[][] stats) {
		TextView lbMSMax = (TextView) findViewById(R.id.lbMSMax);
		TextView lbMSMin = (TextView) findViewById(R.id.lbMSMin);
		TextView lbMSAvg = (TextView) findViewById(R.id.lbMSAvg);

		TextView lbMDMax = (TextView) findViewById(R.id.lbMDMax);
		TextView lbMDMin = (TextView) findViewById(R.id.lbMDMin);
		TextView lbMDAvg = (TextView) findViewById(R.id.lbMDAvg);

		TextView lbMPMax = (TextView) findViewById(R.id.lbMPMax);
		TextView lbMPMin = (TextView) findViewById(R.id.lbMPMin);
		TextView lbMPAvg = (TextView) findViewById(R.id.lbMPAvg);

		TextView lbMWMax = (TextView) findViewById(R.id.lbMWMax);
		TextView lbMWMin = (TextView) findViewById(R.id.lbMWMin);
		TextView lbMWAvg = (TextView) findViewById(R.id.lbMWAvg);

		lbMSMax.setText(FormatUtil.format(stats[0][0]));
		lbMSMin.setText(FormatUtil.format(stats[0][1]));
		lbMSAvg.setText(FormatUtil.format(stats[0][2]));

		lbMDMax.setText(FormatUtil.format(stats[1][0]));
		lbMDMin.setText(FormatUtil.format(stats[1][1]));
		lbMDAvg.setText(FormatUtil.format(stats[1][2]));

		lbMPMax.setText(FormatUtil.format(stats[2][0]));
		lbMPMin.setText(FormatUtil.format(stats[2][1]));
		lbMPAvg.setText(FormatUtil.format(stats[2][2]));

		lbMWMax.setText(FormatUtil.format(stats[3][0]));
		lbMWMin.setText(FormatUtil.format(stats[3][1]));
		lbMWAvg.setText(FormatUtil.format(stats[3][2]));
	}

	private void showAfternoonStats(double[][] stats) {
		TextView lbASMax = (TextView) findViewById(R.id.lbASMax);
		TextView lbASMin = (TextView) findViewById(R.id.lbASMin);
		TextView lbASAvg = (TextView) findViewById(R.id.lbASAvg);

		TextView lbADMax = (TextView) findViewById(R.id.lbADMax);
		TextView lbADMin = (TextView) findViewById(R.id.lbADMin);
		TextView lbADAvg = (TextView) findViewById(R.id.lbADAvg);

		TextView lbAPMax = (TextView) findViewById(R.id.lbAPMax);
		TextView lbAPMin = (TextView) findViewById(R.id.lbAPMin);
		TextView lbAPAvg = (TextView) findViewById(R.id.lbAPAvg);

		TextView lbAWMax = (TextView) findViewById(R.id.lbAWMax);
		TextView lbAWMin = (TextView) findViewById(R.id.lbAWMin);
		TextView lbAWAvg = (TextView) findViewById(R.id.lbAWAvg);

		lbASMax.setText(FormatUtil.format(stats[0][0]));
		lbASMin.setText(FormatUtil.format(stats[0][1]));
		lbASAvg.setText(FormatUtil.format(stats[0][2]));

		lbADMax.setText(FormatUtil.format(stats[1][0]));
		lbADMin.setText(FormatUtil.format(stats[1][1]));
		lbADAvg.setText(FormatUtil.format(stats[1][2]));

		lbAPMax.setText(FormatUtil.format(stats[2][0]));
		lbAPMin.setText(FormatUtil.format(stats[2][1]));
		lbAPAvg.setText(FormatUtil.format(stats[2][2]));

		lbAWMax.setText(FormatUtil.format(stats[3][0]));
		lbAWMin.setText(FormatUtil.format(stats[3][1]));
		lbAWAvg.setText(FormatUtil.format(stats[3][2]));
	}

	/**
	 * Evening values go to the lbN views.
	 */
	private void showEveningStats(double[][] stats) {
		TextView lbNSMax = (TextView) findViewById(R.id.lbNSMax);
		TextView lbNSMin = (TextView) findViewById(R.id.lbNSMin);
		TextView lbNSAvg = (TextView) findViewById(R.id.lbNSAvg);

		TextView lbNDMax = (TextView) findViewById(R.id.lbNDMax);
		TextView lbNDMin = (TextView) findViewById(R.id.lbNDMin);
		TextView lbNDAvg = (TextView) findViewById(R.id.lbNDAvg);

		TextView lbNPMax = (TextView) findViewById(R.id.lbNPMax);
		TextView lbNPMin = (TextView) findViewById(R.id.lbNPMin);
		TextView lbNPAvg = (TextView) findViewById(R.id.lbNPAvg);

		TextView lbNWMax = (TextView) findViewById(R.id.lbNWMax);
		TextView lbNWMin = (TextView) findViewById(R.id.lbNWMin);
		TextView lbNWAvg = (TextView) findViewById(R.id.lbNWAvg);

		lbNSMax.setText(FormatUtil.format(stats[0][0]));
		lbNSMin.setText(FormatUtil.format(stats[0][1]));
		lbNSAvg.setText(FormatUtil.format(stats[0][2]));

		lbNDMax.setText(FormatUtil.format(stats[1][0]));
		lbNDMin.setText(FormatUtil.format(stats[1][1]));
		lbNDAvg.setText(FormatUtil.format(stats[1][2]));

		lbNPMax.setText(FormatUtil.format(stats[2][0]));
		lbNPMin.setText(FormatUtil.format(stats[2][1]));
		lbNPAvg.setText(FormatUtil.format(stats[2][2]));

		lbNWMax.setText(FormatUtil.format(stats[3][0]));
		lbNWMin.setText(FormatUtil.format(stats[3][1]));
		lbNWAvg.setText(FormatUtil.format(stats[3][2]));
	}

	/**
	 * Night values go to the lbI views.
	 */
	private void showNightStats(double[][] stats) {
		TextView lbISMax = (TextView) findViewById(R.id.lbISMax);
		TextView lbISMin = (TextView) findViewById(R.id.lbISMin);
		TextView lbISAvg = (TextView) findViewById(R.id.lbISAvg);

		TextView lbIDMax = (TextView) findViewById(R.id.lbIDMax);
		TextView lbIDMin = (TextView) findViewById(R.id.lbIDMin);
		TextView lbIDAvg = (TextView) findViewById(R.id.lbIDAvg);

		TextView lbIPMax = (TextView) findViewById(R.id.lbIPMax);
		TextView lbIPMin = (TextView) findViewById(R.id.lbIPMin);
		TextView lbIPAvg = (TextView) findViewById(R.id.lbIPAvg);

		TextView lbIWMax = (TextView) findViewById(R.id.lbIWMax);
		TextView lbIWMin = (TextView) findViewById(R.id.lbIWMin);
		TextView lbIWAvg = (TextView) findViewById(R.id.lbIWAvg);

		lbISMax.setText(FormatUtil.format(stats[0][0]));
		lbISMin.setText(FormatUtil.format(stats[0][1]));
		lbISAvg.setText(FormatUtil.format(stats[0][2]));

		lbIDMax.setText(FormatUtil.format(stats[1][0]));
		lbIDMin.setText(FormatUtil.format(stats[1][1]));
		lbIDAvg.setText(FormatUtil.format(stats[1][2]));

		lbIPMax.setText(FormatUtil.format(stats[2][0]));
		lbIPMin.setText(FormatUtil.format(stats[2][1]));
		lbIPAvg.setText(FormatUtil.format(stats[2][2]));

		lbIWMax.setText(FormatUtil.format(stats[3][0]));
		lbIWMin.setText(FormatUtil.format(stats[3][1]));
		lbIWAvg.setText(FormatUtil.format(stats[3][2]));
	}

	/**
	 * Returns val2 only when it is strictly larger, so equal values keep val1.
	 */
	private double maxOf(double val1, double val2) {
		return (val1 < val2) ? val2 : val1;
	}

	/**
	 * Treats 0 as no value: a zero val2 never replaces val1, and a zero val1 is always replaced.
	 * This gives min(0,80)=80, min(80,75)=75 and min(75,0)=75.
	 */
	private double minNonZero(double val1, double val2) {
		double returnVal = val1;

		if (val2 != 0 && (val1 == 0 || (val1 != 0 && val1 > val2))) {
			returnVal = val2;
		}

		return returnVal;
	}

	/**
	 * Running mean of the non-zero values: row[2] holds the mean and row[3] the number of readings
	 * in it, and val2 stands for weight readings. Zeros are skipped. For 120, 130 and 140 it gives
	 * 125, then 130.
	 */
	private double averageNonZero(double[] row, double val2, double weight) {
		// When val2 is 0, neither the mean nor the count in row[3] changes.
		double returnVal = row[2];

		if (val2 != 0) {
			row[3] += weight;
			// A mean of 0 is read as empty, so the first value is taken as it is.
			if (row[2] == 0) {
				returnVal = val2;
			} else {
				// Incremental weighted mean. With mean 125 over 2 readings, adding 140 with weight
				// 2 gives row[3]=4 and 125 + 15*2/4 = 132.5, equal to (250+280)/4.
				returnVal = row[2] + (val2 - row[2]) * weight / row[3];
			}
		}

		return returnVal;
	}
}
