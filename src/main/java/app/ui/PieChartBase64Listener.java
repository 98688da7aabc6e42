/*
 * Renders a finished pie chart to a PNG and stores it in the report as Base64 text.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Base64;

import app.chart2.PieChartBuilder;
import com.dormevo.renbebex.bean.BPReportV4;
import java.io.ByteArrayOutputStream;

public final class PieChartBase64Listener
    implements PieChartBuilder.PieChartListener
{
    public final BPReportV4 report;

    public PieChartBase64Listener(BPReportV4 bpreportv4)
    {
        report = bpreportv4;
    }

    @Override
    public final void onPieChartReady(w4.d_2 chartcontainerview)
    {
        // Sets bounds of 1000 by 1000 pixels before the bitmap is requested, and a null bitmap
        // leaves the report unchanged.
        chartcontainerview.layout(0, 0, 1000, 1000);
        Bitmap bitmap = chartcontainerview.getChartBitmap();
        if (bitmap != null)
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 0, stream);
            byte[] bytes = stream.toByteArray();
            // Base64.DEFAULT wraps output with line breaks.
            report.setPieChartBP(Base64.encodeToString(bytes, Base64.DEFAULT));
        }
    }
}
