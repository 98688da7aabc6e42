/*
 * Pie-chart page that runs its data loading on one background thread and, from the list menu item,
 * opens the record list with the same filter, profile, period and labels. loadData queues a
 * GlucoseLoadRunnable on the executor. onDestroy shuts the executor down, so queued tasks may
 * still finish, but a loadData call after that would be rejected.
 */
package app.ui;

import android.view.MenuItem;

import app.renbebex.util.BpHelper;

import com.dormevo.renbebex.AnalysisPieChartActivity;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.lite.renbebex.R;

import intents.IntentLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalysisPieChartPage extends PieChartFragment2 {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuList) {
            FilterList filterList = BpHelper.toFilterList(filter);
            filterList.setHasGlucose(true);
            AnalysisPieChartActivity activity = this.activity;
            IntentLauncher.launchRecordLink(activity, activity.resultLauncher, resources.getString(R.string.btnPieChart), this.profile, filterList, this.periodType, this.startLabel, this.endLabel, 0, false);
        }
        // Returns false whether or not the item matched, so the selection is never reported as
        // consumed.
        return false;
    }

    @Override
    public void loadData() {
        GlucoseLoadRunnable runnable = new GlucoseLoadRunnable(this);
        executor.execute(runnable);
    }
}
