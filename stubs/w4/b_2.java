// Stands in for the chart library (not served by Maven Central): the base of the app's charts,
// under the obfuscated name its chart code calls. Own code written from those callers: a View that
// draws its data on a Canvas, a legend, a "no data" text, a tap highlight, and the same drawing
// into a Bitmap for the PDF report.
package w4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class b_2 extends View {
    /** Paint of the "no data" text. */
    public final Paint h = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final x4.e_2 legend = new x4.e_2();
    public x4.c_2 description = new x4.c_2();
    public String noDataText = "";
    public x4.h_2 marker;
    public a5.b_2 highlight;
    public boolean touchEnabled = true;
    public boolean highlightPerTap = true;
    public float extraLeft;
    public float extraTop;
    public float extraRight;
    public float extraBottom;

    public b_2(Context context) {
        super(context);
        h.setTextAlign(Paint.Align.CENTER);
        h.setTextSize(f5.g.c(12f));
    }

    public void setExtraLeftOffset(float dp) {
        extraLeft = f5.g.c(dp);
    }

    public void setExtraTopOffset(float dp) {
        extraTop = f5.g.c(dp);
    }

    public void setExtraRightOffset(float dp) {
        extraRight = f5.g.c(dp);
    }

    public void setExtraBottomOffset(float dp) {
        extraBottom = f5.g.c(dp);
    }

    public x4.c_2 getDescription() {
        return description;
    }

    public void setDescription(x4.c_2 description) {
        this.description = description;
    }

    public x4.e_2 getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMarker(x4.h_2 marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** The chart as drawn at its current size, or null before it has one. */
    public Bitmap getChartBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getBackground() == null) {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);
        return bitmap;
    }

    /** Draws the "no data" text and answers true when there is nothing else to draw. */
    protected final boolean drawNoData(Canvas canvas, boolean empty) {
        if (empty) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, h);
        }
        return empty;
    }

    /**
     * Lays the legend out in rows along the bottom and returns its height; draws it when canvas
     * is not null.
     */
    protected final float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors,
                                     List<x4.e_2.b_2> forms) {
        if (!legend.a || labels.isEmpty()) {
            return 0;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(legend.textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float rowHeight = (fm.descent - fm.ascent) * 1.3f;
        float form = legend.textSize;
        float gap = form / 2;
        float left = Math.max(0, extraLeft + legend.b) + gap;
        float width = getWidth() - left - gap;
        int rows = 1;
        float x = 0;
        float[] xs = new float[labels.size()];
        int[] rowOf = new int[labels.size()];
        for (int n = 0; n < labels.size(); n++) {
            float w = form + gap + paint.measureText(labels.get(n)) + 2 * gap;
            if (legend.u && x > 0 && x + w > width) {
                rows++;
                x = 0;
            }
            xs[n] = x;
            rowOf[n] = rows - 1;
            x += w;
        }
        float height = rows * rowHeight + gap;
        if (canvas != null) {
            float top = getHeight() - extraBottom - height;
            for (int n = 0; n < labels.size(); n++) {
                float cy = top + rowOf[n] * rowHeight + rowHeight / 2;
                float fx = left + xs[n];
                paint.setColor(colors.get(n));
                if (forms.get(n) == x4.e_2.b_2.CIRCLE) {
                    canvas.drawCircle(fx + form / 2, cy, form / 2, paint);
                } else {
                    paint.setStrokeWidth(f5.g.c(3f));
                    canvas.drawLine(fx, cy, fx + form, cy, paint);
                }
                paint.setColor(legend.e);
                canvas.drawText(labels.get(n), fx + form + gap, cy - (fm.ascent + fm.descent) / 2, paint);
            }
        }
        return height;
    }

    /** Picks the data point (or slice) under a tap; null when there is none. */
    protected abstract a5.b_2 find(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightPerTap) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            a5.b_2 tapped = find(event.getX(), event.getY());
            // A second tap on the same point clears the highlight.
            boolean same = tapped != null && highlight != null && tapped.x == highlight.x
                && tapped.dataSetIndex == highlight.dataSetIndex;
            highlight = same ? null : tapped;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
