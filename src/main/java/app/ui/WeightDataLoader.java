/*
 * Loads the weight readings for the chart's current range and, when comparison is on, a second set
 * for a comparison range, then posts both to the main thread as a ReportExportTask. Only rows with
 * a nonzero weight are queried, ordered by date and then time.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.renbebex.util.BpHelper;
import app.calendar.DateRanges;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

public final class WeightDataLoader implements Runnable {
    public final WeightChartFragment owner;

    public WeightDataLoader(WeightChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Data source start
        WeightChartFragment owner = this.owner;
        String whereClause = BpHelper.buildBaseWhereClause(owner.profile.getId(), owner.listener.filterChart, owner.startLabel, owner.endLabel) + " and weight!=0";
        List<Tranx> tranxList = owner.statsHelper.loadTranx(whereClause, "tranxDate, tranxTime");

        // Compare data source
        List<Tranx> tranxList2 = null;
        String startLabel2 = null;
        String endLabel2 = null;
        WeightChartFragment owner1 = this.owner;
        // The comparison query runs only when the main range has readings and comparison is
        // enabled; otherwise the second list and both comparison labels stay null.
        if (!tranxList.isEmpty() && owner1.isCompare) {
            // Type 0 uses a range that DateRanges.getDateRange derives from the current labels,
            // while any other type reuses the same labels with the comparison filter.
            if (owner1.compareType == 0) {
                String[] dates = DateRanges.getDateRange(owner1.listener, 7, -1, owner1.startLabel, owner1.endLabel);
                startLabel2 = dates[0];
                endLabel2 = dates[1];
            } else {
                startLabel2 = owner1.startLabel;
                endLabel2 = owner1.endLabel;
            }
            String whereClause2 = BpHelper.buildBaseWhereClause(owner1.profile.getId(), owner1.listener.compareFilter, startLabel2, endLabel2) + " and weight!=0";
            tranxList2 = owner1.statsHelper.loadTranx(whereClause2, "tranxDate, tranxTime");
        }
        // Data source end
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ReportExportTask(owner1, tranxList, tranxList2, startLabel2, endLabel2));

    }
}
