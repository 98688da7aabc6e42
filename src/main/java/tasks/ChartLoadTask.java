/*
 * Runs off the main thread and selects the page's readings for the profile, the chart filter and
 * the page's start and end labels. Only readings with a non-zero oxygen value are kept, ordered by
 * date and then time. With compare on, a second period is loaded the same way but with the compare
 * filter. Both lists and the compared range are then posted to the main looper in a
 * DataLoadRunnable.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import app.calendar.DateRanges;
import app.renbebex.util.BpHelper;
import app.ui.ChartListFragment;
import app.ui.DataLoadRunnable;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

/**
 * Loads the SpO2 readings of one chart page off the main thread (and those of the compared period
 * when compare is on) and hands them to DataLoadRunnable on the main thread.
 */
public final class ChartLoadTask implements Runnable {
    public final int type;
    public final ChartListFragment owner;

    public ChartLoadTask(int type, ChartListFragment owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void run() {
        ChartListFragment owner = this.owner;
        String where = BpHelper.buildBaseWhereClause(owner.profile.getId(), owner.listener.filterChart,
            owner.startLabel, owner.endLabel) + " and oxygen!=0";
        List<Tranx> list = owner.statsHelper.loadTranx(where, "tranxDate, tranxTime");
        List<Tranx> compareList = null;
        String compareStart = null;
        String compareEnd = null;
        // The compared period loads only when the page has readings; otherwise compareList,
        // compareStart and compareEnd reach DataLoadRunnable as null.
        if (!list.isEmpty() && owner.isCompare) {
            // Type 0 derives the compared range from the page's labels through DateRanges; any
            // other type keeps the page's own dates and changes only the filter.
            if (owner.compareType == 0) {
                String[] range = DateRanges.getDateRange(owner.listener, 7, -1, owner.startLabel, owner.endLabel);
                compareStart = range[0];
                compareEnd = range[1];
            } else {
                compareStart = owner.startLabel;
                compareEnd = owner.endLabel;
            }
            String compareWhere = BpHelper.buildBaseWhereClause(owner.profile.getId(),
                owner.listener.compareFilter, compareStart, compareEnd) + " and oxygen!=0";
            compareList = owner.statsHelper.loadTranx(compareWhere, "tranxDate, tranxTime");
        }
        new Handler(Looper.getMainLooper()).post(
            new DataLoadRunnable(owner, list, compareList, compareStart, compareEnd));
    }
}
