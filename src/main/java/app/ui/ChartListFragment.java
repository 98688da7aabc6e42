/*
 * Chart fragment that loads its data on a private single-thread executor and, from its options
 * menu, opens a record list filtered like the chart.
 */
package app.ui;

import android.view.MenuItem;

import app.renbebex.util.BpHelper;
import intents.IntentLauncher;
import tasks.ChartLoadTask;

import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.lite.renbebex.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChartListFragment extends ChartFragment {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onDestroy() {
        // After shutdown the executor refuses new tasks, so loadData must not run once this is
        // called; tasks already queued still finish.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuList) {
            FilterList fl = BpHelper.toFilterList(listener.filterChart);
            fl.setHasOxygen(true);
            IntentLauncher.launchRecordLink(
                    listener, listener.launcher,
                    resources.getString(R.string.btnLineChart),
                    profile, fl, periodType, startLabel, endLabel, 0, false
            );
        }
        // Always false, even when the list item was handled, so menu processing continues past
        // this fragment.
        return false;
    }

    @Override
    public final void loadData() {
        executor.execute(
                new ChartLoadTask(1, this)
        );
    }
}
