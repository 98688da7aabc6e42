package app.ui;

import android.view.MenuItem;

import app.renbebex.listeners.ChartHost;
import app.renbebex.util.RecordQueries;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.lite.renbebex.R;
import intents.IntentLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LineChartFragment extends ChartFragment {
	
	/**
	 * A single thread runs chart loads one at a time, in the order requested.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public final void O() {
		// After shutdown, queued loads still finish but new ones are refused. A later loadData
		// call would throw RejectedExecutionException.
		executor.shutdown();
		D = true;
	}

	@Override
	public final boolean S(MenuItem item) {
		if (item.getItemId() == R.id.menuList) {
			FilterList filterList = RecordQueries.toFilterList(listener.recordFilter);
			filterList.setHasGlucose(true);
			ChartHost host = listener;
			IntentLauncher.launchRecordLink(
							host, host.resultLauncher, resources.getString(R.string.btnLineChart),
							profile, filterList, periodType,
							startLabel, endLabel, 0, false);
		}
		return false;
	}
	
	@Override
	public final void loadData() {
		Runnable asyncTask = new TranxLoadTask(this);
		executor.execute(asyncTask);
	}
}
