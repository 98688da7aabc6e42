/*
 * Loads the glucose records for LineChartFragment's current period, plus a comparison set when
 * comparison is on, then hands both to ReportUpdater on the main looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

import app.renbebex.util.BpHelper;
import app.calendar.DateRanges;

public final class TranxLoadTask implements Runnable {
    public final LineChartFragment fragment;

    public TranxLoadTask(LineChartFragment lineChartFragment) {
        this.fragment = lineChartFragment;
    }

    @Override
    public final void run() {
        LineChartFragment fragment = this.fragment;
        // The base clause covers the profile, the chart filter and the date labels; the appended
        // condition drops rows whose glucose is 0, and rows come back ordered by date, then time.
        String where = app.util.SuffixConcat.concat(BpHelper.buildBaseWhereClause(fragment.profile.getId(), fragment.listener.filterChart, fragment.startLabel, fragment.endLabel), " and glucose!=0");
        List<Tranx> query = fragment.statsHelper.loadTranx(where, "tranxDate, tranxTime");
        String startDate1;
        String endDate1;
        List<Tranx> compareQuery;
        // Comparison records are only loaded when there is data for the current period
        if (!query.isEmpty() && fragment.isCompare) {
            // compareType 0 compares against a range that DateRanges derives from the current
            // labels; any other value reuses the same period with compareFilter in place of
            // filterChart.
            if (fragment.compareType == 0) {
                String[] dateRange = DateRanges.getDateRange(fragment.listener, 7, -1, fragment.startLabel, fragment.endLabel);
                startDate1 = dateRange[0];
                endDate1 = dateRange[1];
            } else {
                startDate1 = fragment.startLabel;
                endDate1 = fragment.endLabel;
            }
            String compareWhere = app.util.SuffixConcat.concat(BpHelper.buildBaseWhereClause(fragment.profile.getId(), fragment.listener.compareFilter, startDate1, endDate1), " and glucose!=0");
            compareQuery = fragment.statsHelper.loadTranx(compareWhere, "tranxDate, tranxTime");
        } else {
            compareQuery = null;
            startDate1 = null;
            endDate1 = null;
        }
        new Handler(Looper.getMainLooper()).post(new ReportUpdater(fragment, query, compareQuery, startDate1, endDate1));
    }
}
