/*
 * Renders a finished pie chart into a bitmap and stores it in the report as a Base64-encoded PNG
 * string.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Base64;

import app.chart2.PieChartBuilder;
import com.dormevo.renbebex.bean.BPReportV4;

import java.io.ByteArrayOutputStream;

public final class PieChartImageCallback implements PieChartBuilder.PieChartListener {
    public final BPReportV4 report;

    public PieChartImageCallback(BPReportV4 report) {
        this.report = report;
    }

    @Override
    public final void onPieChartReady(w4.d_2 chartContainer) {
        // A fixed 1000 by 1000 layout makes the image size independent of the screen.
        chartContainer.layout(0, 0, 1000, 1000);
        Bitmap bitmap = chartContainer.getChartBitmap();
        // A null bitmap leaves the report unchanged.
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 does not reduce image quality.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] byteArray = bos.toByteArray();
            this.report.setPieChartGlucose(Base64.encodeToString(byteArray, Base64.DEFAULT));
        }
    }
}
