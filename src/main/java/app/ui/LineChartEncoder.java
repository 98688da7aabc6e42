/*
 * Turns an updated chart into a Base64 PNG string and stores it on the report as its
 * blood-pressure line chart.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Base64;

import app.chart2.ChartStyler;

import com.dormevo.renbebex.bean.BPReportV4;

import java.io.ByteArrayOutputStream;


public final class LineChartEncoder implements ChartStyler.ChartUpdateListener {
    public final BPReportV4 bpReport;

    public LineChartEncoder(BPReportV4 bpReport) {
        this.bpReport = bpReport;
    }

    @Override
    public final void onChartUpdated(w4.c_2 chart) {
        // Lays the chart out at a fixed 1800x1000 before capture, so the bitmap size does not
        // depend on any on-screen view.
        chart.layout(0, 0, 1800, 1000);
        Bitmap bitmap = chart.getChartBitmap();
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 0 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] bitmapdata = stream.toByteArray();
            // Base64.DEFAULT inserts line breaks. If the bitmap is null, the report's line chart
            // stays unset.
            this.bpReport.setLineChartBP(Base64.encodeToString(bitmapdata, Base64.DEFAULT));
        }
    }
}
