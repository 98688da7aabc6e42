package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.calendar.DateRanges;
import app.renbebex.util.BpHelper;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

/**
 * Loads the readings of one blood pressure chart page off the main thread (and those of the
 * compared period when compare is on) and hands them to ReportTask on the main thread.
 */
public final class ChartDataLoader implements Runnable {
    public final ChartFragment2 owner;

    public ChartDataLoader(ChartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChartFragment2 owner = this.owner;
        String where = BpHelper.buildBaseWhereClause(owner.profile.getId(), owner.listener.filterChart,
            owner.startLabel, owner.endLabel);
        List<Tranx> list = owner.statsHelper.loadTranx(where, "tranxDate, tranxTime");
        List<Tranx> compareList = null;
        String compareStart = null;
        String compareEnd = null;
        if (!list.isEmpty() && owner.isCompare) {
            // compareType 0 is the period before this one; otherwise the same dates under the
            // compare filter.
            if (owner.compareType == 0) {
                String[] range = DateRanges.getDateRange(owner.listener, 7, -1, owner.startLabel, owner.endLabel);
                compareStart = range[0];
                compareEnd = range[1];
            } else {
                compareStart = owner.startLabel;
                compareEnd = owner.endLabel;
            }
            String compareWhere = BpHelper.buildBaseWhereClause(owner.profile.getId(),
                owner.listener.compareFilter, compareStart, compareEnd);
            compareList = owner.statsHelper.loadTranx(compareWhere, "tranxDate, tranxTime");
        }
        new Handler(Looper.getMainLooper()).post(
            new ReportTask(owner, list, compareList, compareStart, compareEnd));
    }
}
