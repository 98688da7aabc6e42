package app.ui;

import android.graphics.Bitmap;
import android.util.Base64;

import app.chart2.ChartStyler;

import com.dormevo.renbebex.bean.BPReportV4;

import java.io.ByteArrayOutputStream;

/**
 * Stores each updated chart as Base64 PNG text in the report's weight line chart field.
 */
public final class WeightChartCallback implements ChartStyler.ChartUpdateListener {
    public final BPReportV4 report;

    public WeightChartCallback(BPReportV4 report) {
        this.report = report;
    }

    @Override
    public final void onChartUpdated(w4.c_2 chartView) {
        // The same fixed 1800x1000 size as the other report charts.
        chartView.layout(0, 0, 1800, 1000);
        Bitmap chartBitmap = chartView.getChartBitmap();
        if (chartBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            chartBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            this.report.setLineChartWeight(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
        }
    }
}
