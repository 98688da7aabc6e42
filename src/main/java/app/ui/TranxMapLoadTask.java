/*
 * Loads one day's records for CalendarDayFragment's profile, groups them by measurement slot, and
 * posts both the list and the grouping to StatsUpdateTask on the main looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.dormevo.renbebex.bean.Tranx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TranxMapLoadTask implements Runnable {
    public final CalendarDayFragment fragment;

    public TranxMapLoadTask(CalendarDayFragment calendarDayFragment) {
        this.fragment = calendarDayFragment;
    }

    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder(" profileId=");
        CalendarDayFragment fragment = this.fragment;
        // fragment.date is both the lower and the upper inclusive bound, so a date D gives
        // tranxdate>='D' and tranxdate<='D', which matches only that day's value.
        String where = app.util.StringConcat.appendAndBuild(builder.append(fragment.profile.getId()).append(" and tranxdate>='")
                .append(fragment.date).append("' and tranxdate<='"), fragment.date, "' ");
        List<Tranx> query = fragment.presenter.loadTranx(where, "tranxDate, tranxTime");
        // Group the day's records by measurement slot
        HashMap hashMap = new HashMap<>();
        for (Tranx tranx : query) {
            // A slot seen for the first time gets a new list, which the put after add stores; each
            // list keeps the query's date-then-time order.
            List slotTranxs = (List) hashMap.get(tranx.getMeasurementSlotId());
            if (slotTranxs == null) {
                slotTranxs = new ArrayList<>();
            }
            slotTranxs.add(tranx);
            hashMap.put(tranx.getMeasurementSlotId(), slotTranxs);
        }
        new Handler(Looper.getMainLooper()).post(new StatsUpdateTask(fragment, query, hashMap));
    }
}
