/*
 * Chart listener that lays the updated chart out at a fixed 1800 by 1000 pixels, compresses its
 * bitmap to PNG and stores the Base64 text as the report's glucose line chart. If no bitmap comes
 * back, the report is left unchanged.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Base64;

import app.chart2.ChartStyler;

import com.dormevo.renbebex.bean.BPReportV4;

import java.io.ByteArrayOutputStream;

public final class GlucoseChartEncoder implements ChartStyler.ChartUpdateListener {
    public final BPReportV4 report;

    public GlucoseChartEncoder(BPReportV4 bPReportV4) {
        this.report = bPReportV4;
    }

    @Override
    public final void onChartUpdated(w4.c_2 chartView) {
        chartView.layout(0, 0, 1800, 1000);
        Bitmap chartBitmap = chartView.getChartBitmap();
        if (chartBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored. Base64.DEFAULT in the next
            // line inserts line breaks.
            chartBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            this.report.setLineChartGlucose(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        }
    }
}
