/*
 * Draws a ready pie chart into a PNG, encodes it as Base64 and stores the text on the report as
 * its oxygen pie chart; it acts as a PieChartBuilder.PieChartListener through onPieChartReady.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Base64;

import app.chart2.PieChartBuilder;
import com.dormevo.renbebex.bean.BPReportV4;

import java.io.ByteArrayOutputStream;

public final class PieChartOxygenSetter implements PieChartBuilder.PieChartListener {
    public final BPReportV4 report;

    public PieChartOxygenSetter(BPReportV4 report) {
        this.report = report;
    }

    @Override
    public void onPieChartReady(w4.d_2 chartContainerView) {
        // Gives the view fixed bounds of 1000 by 1000 before the bitmap is taken; a null bitmap
        // leaves the report unchanged.
        chartContainerView.layout(0, 0, 1000, 1000);
        Bitmap bitmap = chartContainerView.getChartBitmap();
        if (bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
            // Base64.DEFAULT breaks the output into lines.
            report.setPieChartOxygen(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        }
    }
}
