package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.renbebex.util.BpHelper;
import app.chart.BloodPressureChart;

import com.dormevo.renbebex.bean.Tranx;

import java.util.List;

/**
 * Loader of the blood pressure pie page (type 1): reads the page's readings off the main thread,
 * then builds the category pie on the main thread and hands it to the page.
 */
public final class BloodPressurePieLoader implements Runnable {
    public final int type;
    public final AnalysisPieChartFragment page;

    public BloodPressurePieLoader(int type, AnalysisPieChartFragment page) {
        this.type = type;
        this.page = page;
    }

    @Override
    public void run() {
        String where = BpHelper.buildWhereClause(page.profile.getId(), page.filter, page.startLabel, page.endLabel)
            + " and sys!=0";
        List<Tranx> list = page.tranxDao.loadTranx(where, "categoryId");
        new Handler(Looper.getMainLooper()).post(() ->
            new BloodPressureChart(page.activity, false, new ChartViewListener3(page)).updateChart(list));
    }
}
