/*
 * Pie chart page that loads its data on its own single-thread executor and can open the matching
 * record list from the menu.
 */
package app.ui;

import android.view.MenuItem;

import app.renbebex.util.BpHelper;
import intents.IntentLauncher;

import com.dormevo.renbebex.AnalysisPieChartActivity;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.lite.renbebex.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PieChartFragment extends PieChartFragment2 {

    /**
     * One thread runs the SyncRunnable tasks one at a time, in submission order. It is shut down
     * in onDestroy, after which execute throws RejectedExecutionException.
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
            // The current filter is converted to a FilterList with oxygen enabled, and the record
            // list is then opened through the activity's result launcher.
            FilterList list = BpHelper.toFilterList(filter);
            list.setHasOxygen(true);
            AnalysisPieChartActivity host = this.activity;
            IntentLauncher.launchRecordLink(host, host.resultLauncher, resources.getString(R.string.btnPieChart), profile, list,
                    periodType, startLabel, endLabel, 0, false);
        }
        return false;
    }

    @Override
    public final void loadData() {
        SyncRunnable task = new SyncRunnable(0, this);
        executor.execute(task);
    }
}
