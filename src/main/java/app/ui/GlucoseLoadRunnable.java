/*
 * Background step of the glucose pie page. It builds a query condition from the page's profile id,
 * filter and start and end labels, adds a condition that leaves out rows whose glucose is 0, and
 * loads the matching transactions. The list is then posted to the main looper as a
 * ListDisplayRunnable, so chart work happens on the UI thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.renbebex.util.BpHelper;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

public final class GlucoseLoadRunnable implements Runnable {
    public final AnalysisPieChartPage owner;

    public GlucoseLoadRunnable(AnalysisPieChartPage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AnalysisPieChartPage page = this.owner;
        String baseFilter = BpHelper.buildWhereClause(page.profile.getId(), page.filter, page.startLabel, page.endLabel);
        String whereClause = app.util.SuffixConcat.concat(baseFilter, " and glucose!=0");
        // "categoryIdGlucose" is the second argument to loadTranx, next to the combined condition.
        List<Tranx> tranxList = page.tranxDao.loadTranx(whereClause, "categoryIdGlucose");
        (new Handler(Looper.getMainLooper())).post(new ListDisplayRunnable(page, tranxList));
    }
}
