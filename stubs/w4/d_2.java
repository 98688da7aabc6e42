// Stands in for the chart library (not served by Maven Central): the pie chart, under the
// obfuscated name the app's chart code calls. Own code written from those callers. It draws the
// slices (as a ring when the hole is on), their percentages outside on value lines, the centre
// text, the legend, and pulls a tapped slice out.
package w4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class d_2 extends b_2 {
    /** Rotation of the first slice in degrees (0 = three o'clock), and the one last asked for. */
    public float E = 270f;
    public float F = 270f;
    /** Whether the pie may be turned by hand (kept; it is not). */
    public boolean G = true;
    /** Friction of a fling (kept; there is none). */
    public float H;
    /** Box of the pie in the last drawing. */
    public RectF I = new RectF();
    /** Whether the entry labels are written in the slices. */
    public boolean J = true;
    /** Sweep and start angle of each slice in the last drawing. */
    public float[] K = new float[1];
    public float[] L = new float[1];
    /** Hole; percent values; slices drawn under the hole (kept); rounded slices (kept). */
    public boolean M = true;
    public boolean N;
    public boolean O;
    public boolean P;
    /** Centre text and its offset in dp. */
    public CharSequence Q = "";
    public f5.d_2 R = f5.d_2.b(0f, 0f);
    /** Hole and transparent circle radius in percent of the pie radius. */
    public float S = 50f;
    public float T = 55f;
    /** Whether the centre text is drawn. */
    public boolean U = true;
    /** Widest centre text in percent of the hole. */
    public float V = 100f;
    /** Degrees the slices share, and the least sweep of a slice. */
    public float W = 360f;
    public float a0;

    public y4.j_2 data;
    public int holeColor = Color.WHITE;
    public int transparentCircleColor = Color.WHITE;
    public int transparentCircleAlpha = 105;
    public int centerTextColor = Color.BLACK;
    public int entryLabelColor = Color.WHITE;

    public d_2(Context context) {
        super(context);
    }

    public void setUsePercentValues(boolean enabled) {
        N = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
        H = coefficient;
    }

    public void setMinAngleForSlices(float degrees) {
        a0 = degrees;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        M = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        S = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        T = percent;
    }

    public void setRotationAngle(float degrees) {
        F = degrees;
        E = degrees % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        G = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        J = enabled;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setCenterText(CharSequence text) {
        Q = text == null ? "" : text;
    }

    public void setData(y4.j_2 data) {
        this.data = data;
        highlight = null;
    }

    private y4.k_2 set() {
        return data == null || data.i.isEmpty() ? null : (y4.k_2) data.i.get(0);
    }

    private static int color(y4.k_2 set, int n) {
        return set.a == null || set.a.isEmpty() ? Color.GRAY : set.a.get(n % set.a.size());
    }

    /** Sweeps in proportion to the values, each at least the least sweep where they all fit. */
    private void angles(y4.k_2 set, float total) {
        int count = set.entries.size();
        K = new float[count];
        L = new float[count];
        int small = 0;
        float large = 0;
        for (int n = 0; n < count; n++) {
            K[n] = set.entries.get(n).value / total * W;
            if (K[n] < a0) {
                small++;
            } else {
                large += K[n];
            }
        }
        if (a0 > 0 && small > 0 && small * a0 < W && large > 0) {
            float scale = (W - small * a0) / large;
            for (int n = 0; n < count; n++) {
                K[n] = K[n] < a0 ? a0 : K[n] * scale;
            }
        }
        float start = E;
        for (int n = 0; n < count; n++) {
            L[n] = start;
            start += K[n];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        y4.k_2 set = set();
        float total = 0;
        if (set != null) {
            for (y4.l_2 e : set.entries) {
                total += Math.max(0, e.value);
            }
        }
        if (drawNoData(canvas, total <= 0)) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<x4.e_2.b_2> forms = new ArrayList<>();
        for (int n = 0; n < set.entries.size(); n++) {
            labels.add(set.entries.get(n).label);
            colors.add(color(set, n));
            forms.add(set.g_3);
        }
        float legendHeight = drawLegend(null, labels, colors, forms);
        angles(set, total);

        paint.setTextSize(set.valueTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        boolean outside = set.v == y4.k_2.a_2.OUTSIDE_SLICE;
        float width = getWidth() - extraLeft - extraRight;
        float height = getHeight() - extraTop - extraBottom - legendHeight;
        float cx = extraLeft + width / 2;
        float cy = extraTop + height / 2;
        float radius = Math.min(width, height) / 2 - set.u;
        if (outside) {
            // Room for the value lines and the texts at their ends, sideways and up or down.
            float textWidth = paint.measureText("100.0 %");
            radius = Math.min((width / 2 - textWidth) / (1 + set.A + set.B),
                (height / 2 - textHeight) / (1 + set.A));
        }
        if (radius <= 0) {
            return;
        }
        I.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float inner = M ? radius * S / 100 : 0;

        paint.setPathEffect(null);
        for (int n = 0; n < K.length; n++) {
            float mid = (float) Math.toRadians(L[n] + K[n] / 2);
            float shift = highlight != null && highlight.dataSetIndex == 0 && highlight.x == n ? set.u : 0;
            float ox = (float) Math.cos(mid) * shift;
            float oy = (float) Math.sin(mid) * shift;
            // The gap between slices is a sweep of slice-space pixels at the rim.
            float gap = K.length > 1 ? (float) Math.toDegrees(set.t / radius) : 0;
            float sweep = Math.max(0.5f, K[n] - gap);
            float start = L[n] + (K[n] - sweep) / 2;
            Path path = new Path();
            if (sweep >= 360) {
                // One slice of all: an arc of 360 degrees would draw nothing, so a ring or disc.
                path.addCircle(cx + ox, cy + oy, radius, Path.Direction.CW);
                if (inner > 0) {
                    path.addCircle(cx + ox, cy + oy, inner, Path.Direction.CCW);
                }
            } else if (inner > 0) {
                path.arcTo(new RectF(I.left + ox, I.top + oy, I.right + ox, I.bottom + oy), start, sweep);
                path.arcTo(new RectF(cx + ox - inner, cy + oy - inner, cx + ox + inner, cy + oy + inner),
                    start + sweep, -sweep);
            } else {
                path.arcTo(new RectF(I.left + ox, I.top + oy, I.right + ox, I.bottom + oy), start, sweep);
                path.lineTo(cx + ox, cy + oy);
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color(set, n));
            canvas.drawPath(path, paint);
        }

        if (M) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            Path ring = new Path();
            ring.setFillType(Path.FillType.EVEN_ODD);
            ring.addCircle(cx, cy, radius * T / 100, Path.Direction.CW);
            ring.addCircle(cx, cy, inner, Path.Direction.CW);
            canvas.drawPath(ring, paint);
            if (Color.alpha(holeColor) > 0) {
                paint.setColor(holeColor);
                canvas.drawCircle(cx, cy, inner, paint);
            }
        }

        z4.d_2 formatter = set.formatter != null ? set.formatter : new z4.d_2() {
        };
        for (int n = 0; n < K.length; n++) {
            y4.l_2 e = set.entries.get(n);
            double mid = Math.toRadians(L[n] + K[n] / 2);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            String value = formatter.b(N ? e.value / total * 100f : e.value);
            paint.setTextSize(set.valueTextSize);
            if (outside) {
                float r1 = radius * set.z / 100;
                float r2 = radius * (1 + set.A);
                float x1 = cx + cos * r1;
                float y1 = cy + sin * r1;
                float x2 = cx + cos * r2;
                float y2 = cy + sin * r2;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.B * (set.C ? 1 : 0.5f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.y);
                paint.setColor(set.x);
                canvas.drawLine(x1, y1, x2, y2, paint);
                canvas.drawLine(x2, y2, x3, y2, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.valueTextColor);
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(value, x3 + (cos >= 0 ? 4 : -4), y2 - (fm.ascent + fm.descent) / 2, paint);
            } else {
                float r = (radius + inner) / 2;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.valueTextColor);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(value, cx + cos * r, cy + sin * r, paint);
            }
            if (J) {
                float r = (radius + inner) / 2;
                paint.setColor(entryLabelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.label, cx + cos * r, cy + sin * r + textHeight, paint);
            }
        }

        if (U && Q.length() > 0) {
            String text = Q.toString();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(f5.g.c(12f));
            float room = Math.max(1, (inner > 0 ? inner : radius) * 2 * V / 100 * 0.9f);
            float measured = paint.measureText(text);
            if (measured > room) {
                paint.setTextSize(paint.getTextSize() * room / measured);
            }
            Paint.FontMetrics cfm = paint.getFontMetrics();
            canvas.drawText(text, cx + f5.g.c(R.x), cy + f5.g.c(R.y) - (cfm.ascent + cfm.descent) / 2, paint);
        }
        drawLegend(canvas, labels, colors, forms);
    }

    @Override
    protected a5.b_2 find(float x, float y) {
        y4.k_2 set = set();
        if (set == null || I.width() <= 0) {
            return null;
        }
        float dx = x - I.centerX();
        float dy = y - I.centerY();
        double distance = Math.hypot(dx, dy);
        if (distance > I.width() / 2 || (M && distance < I.width() / 2 * S / 100)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        for (int n = 0; n < K.length && n < set.entries.size(); n++) {
            float from = ((angle - L[n]) % 360f + 360f) % 360f;
            if (from < K[n]) {
                return new a5.b_2(n, set.entries.get(n).value, 0);
            }
        }
        return null;
    }
}
