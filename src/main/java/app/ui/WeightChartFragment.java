/*
 * Runs each loadData on one background thread, so loads queue up and run one at a time in the
 * order requested. The thread is shut down in onDestroy. The list menu opens the record list using
 * the chart's filter, narrowed to weight readings.
 */
package app.ui;

import android.view.MenuItem;

import app.renbebex.util.BpHelper;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.FilterList;

import intents.IntentLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Weight chart page: loads its readings through WeightDataLoader on its own thread.
 */
public class WeightChartFragment extends ChartFragment {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onDestroy() {
        // shutdown lets loads already queued finish but rejects new ones, so a loadData call after
        // this throws RejectedExecutionException.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuList) {
            // The chart filter is converted into a list filter, so the record list shows the same
            // selection as the chart.
            FilterList filterList = BpHelper.toFilterList(listener.filterChart);
            filterList.setHasWeight(true);
            IntentLauncher.launchRecordLink(listener, listener.launcher,
                resources.getString(R.string.titleWeightLine), profile, filterList, periodType,
                startLabel, endLabel, 0, false);
        }
        return false;
    }

    @Override
    public final void loadData() {
        executor.execute(new WeightDataLoader(this));
    }
}
