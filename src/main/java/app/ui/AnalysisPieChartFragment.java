/*
 * Pie chart screen that runs its data loads on its own single-thread executor and, from the
 * options menu, opens a record list limited to the chart's current filter and period. Each
 * fragment instance creates one executor and shuts it down when the fragment is destroyed.
 */
package app.ui;

import android.view.MenuItem;

import app.renbebex.util.BpHelper;
import com.dormevo.renbebex.AnalysisPieChartActivity;
import com.dormevo.renbebex.bean.FilterList;
import intents.IntentLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalysisPieChartFragment extends PieChartFragment2 {
    public final ExecutorService executor;

    public AnalysisPieChartFragment() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void onDestroy() {
        // Shutdown lets already queued loads finish but rejects new tasks, so a loadData call
        // after this point would throw RejectedExecutionException.
        this.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The list item converts the chart filter and launches the record list; both branches
        // return false, so the selection is never reported as consumed.
        if (item.getItemId() == com.dormevo.lite.renbebex.R.id.menuList) {
            FilterList filterList = BpHelper.toFilterList(this.filter);
            AnalysisPieChartActivity activity = this.activity;
            IntentLauncher.launchRecordLink(activity, activity.resultLauncher, this.resources.getString(com.dormevo.lite.renbebex.R.string.btnPieChart),
                    this.profile, filterList, periodType, startLabel, endLabel, 0, false);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final void loadData() {
        // Each load goes onto the single worker thread, so repeated loads run one at a time, in
        // submission order, off the calling thread.
        BloodPressurePieLoader task = new BloodPressurePieLoader(1, this);
        this.executor.execute(task);
    }
}
