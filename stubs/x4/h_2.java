// Stands in for the chart library (not served by Maven Central): the view shown at a tapped point,
// under the obfuscated name the app's chart code calls. Own code written from those callers.
package x4;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class h_2 extends RelativeLayout {
    public w4.b_2 chartView;

    public h_2(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this);
    }

    public void setChartView(w4.b_2 chart) {
        chartView = chart;
    }

    /** Fills the views for the entry; subclasses call this last, so it measures the result. */
    public void b(y4.f_2 entry, a5.b_2 highlight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker with its top left at (x, y), kept inside the chart. */
    public void a(Canvas canvas, float x, float y) {
        if (chartView != null) {
            x = Math.max(0, Math.min(x, chartView.getWidth() - getWidth()));
        }
        int save = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
