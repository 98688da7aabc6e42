/*
 * Chart fragment that reads which series to show from its arguments and loads chart data on a
 * private single-thread executor. Its menu opens the record list for the current chart filter.
 * onCreate copies the six series flags, and loadData queues a ChartDataLoader built from this
 * fragment. onDestroy shuts the executor down, so queued loads still finish but new ones are
 * rejected.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.lite.renbebex.R;
import app.renbebex.util.BpHelper;
import chart.ChartPagerActivity;
import intents.IntentLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChartFragment2 extends ChartFragment {

	public boolean isSys;

	public boolean isDia;

	public boolean isPulse;

	public boolean isWeight;

	public boolean isOxygen;

	public boolean isTemperature;

	/**
	 * With a single thread, repeated loadData calls run one after another in submission order.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();


	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, all six flags keep their default of false. A missing key also yields
		// false.
		if (bundle != null) {
			this.isSys = bundle.getBoolean("isSys");
			this.isDia = bundle.getBoolean("isDia");
			this.isPulse = bundle.getBoolean("isPulse");
			this.isWeight = bundle.getBoolean("isWeight");
			this.isOxygen = bundle.getBoolean("isOxygen");
			this.isTemperature = bundle.getBoolean("isTemperature");
		}
	}


	public final void onDestroy() {
		this.executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Turns the listener's chart filter into a FilterList and launches the record list with the
	 * current profile, period and labels. The method returns false even after handling menuList.
	 */
	public final boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menuList) {
			FilterList filterList = BpHelper.toFilterList(this.listener.filterChart);
			ChartPagerActivity bpChartActivity = this.listener;
			IntentLauncher.launchRecordLink(
					bpChartActivity,
					bpChartActivity.launcher,
					this.resources.getString(R.string.btnLineChart),
					this.profile,
					filterList,
					this.periodType,
					this.startLabel,
					this.endLabel,
					0,
					false);
		}
		return false;
	}

	@Override
	public final void loadData() {
		ChartDataLoader chartDataLoader = new ChartDataLoader(this);
		this.executor.execute(chartDataLoader);
	}
}
