/*
 * Line chart page. It loads data on its own single background thread, and its list menu item opens
 * the record list filtered by the chart's current filter, period and label range.
 */
package app.ui;

import android.view.MenuItem;

import app.renbebex.util.BpHelper;
import chart.ChartPagerActivity;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.lite.renbebex.R;
import intents.IntentLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LineChartFragment extends ChartFragment {
	
	/**
	 * One worker thread runs load tasks in the order they are submitted. After the shutdown in
	 * onDestroy, any further execute call is rejected.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public final void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuList) {
			FilterList filterList = BpHelper.toFilterList(listener.filterChart);
			filterList.setHasGlucose(true);
			ChartPagerActivity host = listener;
			IntentLauncher.launchRecordLink(
							host, host.launcher, resources.getString(R.string.btnLineChart),
							profile, filterList, periodType,
							startLabel, endLabel, 0, false);
		}
		// Returns false for every item, menuList included.
		return false;
	}
	
	@Override
	public final void loadData() {
		Runnable asyncTask = new TranxLoadTask(this);
		executor.execute(asyncTask);
	}
}
