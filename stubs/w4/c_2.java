// Stands in for the chart library (not served by Maven Central): the line chart, under the
// obfuscated name the app's chart code calls. Own code written from those callers. It draws the
// series (line plus points in per-point colours) against an index X axis and a left and an
// optional right Y axis with the bounds and steps the app sets, the limit lines, the legend, and
// the marker view at a tapped point.
package w4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends b_2 {
    /** Most points of a series whose values are still written over them. */
    public int E = 100;
    /** Whether the Y bounds follow the visible data (this chart always shows all of it). */
    public boolean F;
    /** Gesture options kept for callers; a tap is the only gesture handled. */
    public boolean G;
    public boolean H;
    public boolean I;
    public boolean J;
    public boolean K;
    /** Whether the chart may be scaled along X and Y (kept; the chart shows all data). */
    public boolean L = true;
    public boolean M = true;
    /** Grey background behind the data, border around it, data clipped to it. */
    public boolean P;
    public boolean Q;
    public boolean R;
    /** Least space round the data area, in dp. */
    public float S = 15f;
    public boolean T;
    /** Data area of the last drawing. */
    public RectF e0 = new RectF();
    /** Kept for callers: a matrix and two points of the old view state. */
    public Matrix f0 = new Matrix();
    public f5.c_2 g0;
    public f5.c_2 h0;
    /** Buffer of one point in pixels. */
    public float[] i0 = new float[2];

    public final x4.i_2 xAxis = new x4.i_2();
    public final x4.j_2 axisLeft = new x4.j_2();
    public final x4.j_2 axisRight = new x4.j_2();
    public y4.g data;
    private float xMin;
    private float xMax;
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];

    public c_2(Context context) {
        super(context);
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        F = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        P = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        L = enabled;
        M = enabled;
    }

    public x4.i_2 getXAxis() {
        return xAxis;
    }

    public x4.j_2 getAxisLeft() {
        return axisLeft;
    }

    public x4.j_2 getAxisRight() {
        return axisRight;
    }

    public void setData(y4.g data) {
        this.data = data;
        highlight = null;
    }

    private boolean isEmpty() {
        if (data != null) {
            for (y4.h_2 set : data.sets) {
                if (!set.entries.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The axis bounds as set, else those of its series with a tenth of their span added. */
    private void range(x4.j_2 axis, x4.j_2.a_2 side, float[] out) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (y4.h_2 set : data.sets) {
            if (set.d == side) {
                for (y4.f_2 e : set.entries) {
                    min = Math.min(min, e.y);
                    max = Math.max(max, e.y);
                }
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        float pad = max > min ? (max - min) / 10 : 1;
        out[0] = Float.isNaN(axis.minimum) ? min - pad : axis.minimum;
        out[1] = Float.isNaN(axis.maximum) ? max + pad : axis.maximum;
        if (out[1] <= out[0]) {
            out[1] = out[0] + 1;
        }
    }

    private float px(float x) {
        return e0.left + (x - xMin) / (xMax - xMin) * e0.width();
    }

    private float py(float y, x4.j_2.a_2 side) {
        float[] r = side == x4.j_2.a_2.RIGHT ? rightRange : leftRange;
        return e0.bottom - (y - r[0]) / (r[1] - r[0]) * e0.height();
    }

    /** Label values from min to max at the axis step, doubled until they fit count and room. */
    private List<Float> ticks(x4.a_2 axis, float min, float max, float pixels, float labelSize) {
        float step = axis.granularity > 0 ? axis.granularity : 1;
        List<Float> values = new ArrayList<>();
        if (axis.q) {
            for (int k = 0; k < axis.labelCount; k++) {
                values.add(min + k * (max - min) / (axis.labelCount - 1));
            }
            return values;
        }
        if (!(pixels > 0) || !(max > min)) {
            return values;
        }
        while ((max - min) / step > axis.labelCount || step / (max - min) * pixels < labelSize) {
            step *= 2;
        }
        float start = (float) Math.ceil(min / step - 1e-4) * step;
        for (int k = 0; start + k * step <= max + step * 1e-4; k++) {
            values.add(start + k * step);
        }
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas, isEmpty())) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<x4.e_2.b_2> forms = new ArrayList<>();
        float dataMinX = Float.MAX_VALUE;
        float dataMaxX = -Float.MAX_VALUE;
        for (y4.h_2 set : data.sets) {
            if (set.label != null && !set.label.isEmpty()) {
                labels.add(set.label);
                colors.add(set.color);
                forms.add(set.g_3);
            }
            for (y4.f_2 e : set.entries) {
                dataMinX = Math.min(dataMinX, e.x);
                dataMaxX = Math.max(dataMaxX, e.x);
            }
        }
        xMin = Float.isNaN(xAxis.minimum) ? dataMinX : xAxis.minimum;
        xMax = Float.isNaN(xAxis.maximum) ? dataMaxX : xAxis.maximum;
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        range(axisLeft, x4.j_2.a_2.LEFT, leftRange);
        range(axisRight, x4.j_2.a_2.RIGHT, rightRange);

        float legendHeight = drawLegend(null, labels, colors, forms);
        float gap = f5.g.c(4f);
        float pad = f5.g.c(S) / 2;
        paint.setTextSize(axisLeft.textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = getHeight() - extraTop - extraBottom - legendHeight - textHeight - 2 * pad;
        List<Float> leftTicks = ticks(axisLeft, leftRange[0], leftRange[1], height, textHeight * 1.2f);
        List<Float> rightTicks = ticks(axisRight, rightRange[0], rightRange[1], height, textHeight * 1.2f);
        float leftWidth = axisLeft.a ? widest(axisLeft, leftTicks) + gap : 0;
        float rightWidth = axisRight.a ? widest(axisRight, rightTicks) + gap : 0;
        e0.set(extraLeft + pad + leftWidth, extraTop + pad + textHeight / 2,
            getWidth() - extraRight - pad - rightWidth,
            getHeight() - extraBottom - legendHeight - pad - (xAxis.a ? textHeight + gap : 0));
        if (e0.width() <= 0 || e0.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (P) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(e0, paint);
        }
        drawYAxis(canvas, axisLeft, leftTicks, x4.j_2.a_2.LEFT, gap);
        drawYAxis(canvas, axisRight, rightTicks, x4.j_2.a_2.RIGHT, gap);
        drawXAxis(canvas, textHeight, gap);
        drawLimitLines(canvas, true);

        int save = canvas.save();
        if (R) {
            canvas.clipRect(e0);
        }
        for (y4.h_2 set : data.sets) {
            drawSet(canvas, set);
        }
        canvas.restoreToCount(save);
        drawLimitLines(canvas, false);
        if (Q) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(Color.GRAY);
            canvas.drawRect(e0, paint);
        }
        drawHighlight(canvas);
        drawLegend(canvas, labels, colors, forms);
    }

    private float widest(x4.a_2 axis, List<Float> ticks) {
        paint.setTextSize(axis.textSize);
        float width = 0;
        for (float v : ticks) {
            width = Math.max(width, paint.measureText(axis.label(v)));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, x4.j_2 axis, List<Float> ticks, x4.j_2.a_2 side, float gap) {
        if (!axis.a) {
            return;
        }
        boolean right = side == x4.j_2.a_2.RIGHT;
        paint.setPathEffect(null);
        paint.setTextSize(axis.textSize);
        paint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (float v : ticks) {
            float y = py(v, side);
            if (axis.p) {
                paint.setColor(Color.argb(40, 128, 128, 128));
                paint.setStrokeWidth(1f);
                canvas.drawLine(e0.left, y, e0.right, y, paint);
            }
            paint.setColor(axis.e);
            canvas.drawText(axis.label(v), right ? e0.right + gap : e0.left - gap,
                y - (fm.ascent + fm.descent) / 2, paint);
        }
        if (axis.r) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1f);
            float x = right ? e0.right : e0.left;
            canvas.drawLine(x, e0.top, x, e0.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float textHeight, float gap) {
        if (!xAxis.a) {
            return;
        }
        paint.setPathEffect(null);
        paint.setTextSize(xAxis.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelWidth = Math.max(paint.measureText(xAxis.label(xMin)), paint.measureText(xAxis.label(xMax)));
        for (float v : ticks(xAxis, xMin, xMax, e0.width(), labelWidth * 1.3f)) {
            float x = px(v);
            if (xAxis.p) {
                paint.setColor(Color.argb(40, 128, 128, 128));
                paint.setStrokeWidth(1f);
                canvas.drawLine(x, e0.top, x, e0.bottom, paint);
            }
            paint.setColor(xAxis.e);
            canvas.drawText(xAxis.label(v), x, e0.bottom + gap + textHeight * 0.8f, paint);
        }
        if (xAxis.r) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1f);
            canvas.drawLine(e0.left, e0.bottom, e0.right, e0.bottom, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behind) {
        for (x4.j_2 axis : new x4.j_2[]{axisLeft, axisRight}) {
            // Limit lines of the right axis are skipped while that axis is off, but those of the
            // left axis are drawn even when the left axis is off, whereas the library skips the
            // limit lines of either axis while that axis is disabled.
            if (axis.v != behind || (axis == axisRight && !axis.a)) {
                continue;
            }
            for (x4.g line : axis.u) {
                float y = py(line.f, axis == axisRight ? x4.j_2.a_2.RIGHT : x4.j_2.a_2.LEFT);
                if (y < e0.top || y > e0.bottom) {
                    continue;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.h);
                paint.setStrokeWidth(line.g);
                paint.setPathEffect(line.k);
                Path path = new Path();
                path.moveTo(e0.left, y);
                path.lineTo(e0.right, y);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
                if (line.j != null && !line.j.isEmpty()) {
                    paint.setStyle(line.i);
                    paint.setStrokeWidth(0.5f);
                    paint.setColor(line.e);
                    paint.setTextSize(line.textSize);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(line.j, e0.right - f5.g.c(4f), y - line.g - f5.g.c(2f), paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawSet(Canvas canvas, y4.h_2 set) {
        if (set.entries.isEmpty()) {
            return;
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.x);
        paint.setColor(set.color);
        Path path = new Path();
        for (int k = 0; k < set.entries.size(); k++) {
            y4.f_2 e = set.entries.get(k);
            if (k == 0) {
                path.moveTo(px(e.x), py(e.y, set.d));
            } else {
                path.lineTo(px(e.x), py(e.y, set.d));
            }
        }
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        x4.j_2 axis = set.d == x4.j_2.a_2.RIGHT ? axisRight : axisLeft;
        // Whether values are written is decided per series against the series' own point count,
        // unlike the library, which compares the entry count of all the data with the most visible
        // count times the current X scale.
        boolean values = set.j && set.entries.size() < E;
        for (int k = 0; k < set.entries.size(); k++) {
            y4.f_2 e = set.entries.get(k);
            float x = px(e.x);
            float y = py(e.y, set.d);
            paint.setColor(set.z != null && !set.z.isEmpty() ? set.z.get(k % set.z.size()) : set.color);
            canvas.drawCircle(x, y, set.B, paint);
            if (set.F) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, set.B / 2, paint);
            }
            if (values) {
                paint.setColor(axis.e);
                paint.setTextSize(axis.textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axis.label(e.y), x, y - set.B - f5.g.c(2f), paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.dataSetIndex >= data.sets.size()) {
            return;
        }
        y4.h_2 set = data.sets.get(highlight.dataSetIndex);
        for (y4.f_2 e : set.entries) {
            if (e.x != highlight.x) {
                continue;
            }
            float x = px(e.x);
            float y = py(e.y, set.d);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.t);
            paint.setStrokeWidth(set.w);
            if (set.u) {
                canvas.drawLine(x, e0.top, x, e0.bottom, paint);
            }
            if (set.v) {
                canvas.drawLine(e0.left, y, e0.right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            if (marker != null) {
                marker.b(e, highlight);
                marker.a(canvas, x, y);
            }
            return;
        }
    }

    @Override
    protected a5.b_2 find(float x, float y) {
        if (isEmpty() || e0.width() <= 0) {
            return null;
        }
        a5.b_2 best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int n = 0; n < data.sets.size(); n++) {
            y4.h_2 set = data.sets.get(n);
            for (y4.f_2 e : set.entries) {
                float dx = Math.abs(px(e.x) - x);
                float dy = Math.abs(py(e.y, set.d) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new a5.b_2(e.x, e.y, n);
                }
            }
        }
        return best;
    }
}
