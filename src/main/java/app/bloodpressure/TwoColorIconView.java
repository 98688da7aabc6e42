/*
 * Draws a heart filled in two colors, the left half in firstColor and the right half in
 * secondColor, scaled to the canvas clip bounds. Both halves are built in onDraw as mirrored paths
 * and share one Paint, whose color is switched before each drawPath.
 */
package app.bloodpressure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

public final class TwoColorIconView extends FrameLayout {
    public final Paint paint;
    public final int firstColor;
    public final int secondColor;

    public TwoColorIconView(Context context, int firstColor, int secondColor) {
        super(context);
        this.firstColor = firstColor;
        this.secondColor = secondColor;

        // One fill paint is reused for both halves; anti-aliasing smooths the curved edges.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Layouts skip onDraw unless this is cleared
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The size comes from the clip rectangle's right and bottom edges, and every coordinate
        // below is a percentage of them. On a 100 by 100 clip the notch is at (50, 33.33) and the
        // tip at (50, 90).
        int w = canvas.getClipBounds().right;
        int h = canvas.getClipBounds().bottom;
        // First half of heart - 50%
        {
            Path firstPathCardiogram = new Path();
            firstPathCardiogram.moveTo(w / 2f, h / 100f * 33.33f); // Starting point
            // Upper lobe
            firstPathCardiogram.cubicTo(w / 100f * 50f,
                    h / 100f * 5f,
                    w / 100f * 10f,
                    h / 100f * 10f,
                    w / 100f * 10f,
                    h / 100f * 33.33f);
            // First part or cubic line
            firstPathCardiogram.moveTo(w / 100f * 10f,
                    h / 100f * 33.33f);
            // The moveTo just above starts a new contour at the lobe's outer point; this curve
            // runs down to the tip, and lineTo then returns to the notch. That lower wedge and the
            // earlier upper-lobe contour are both left open, and the FILL style fills each one as
            // if closed.
            firstPathCardiogram.cubicTo(w / 100f * 10f,
                    h / 100f * 55f,
                    w / 100f * 35f,
                    h / 100f * 60f,
                    w / 100f * 50f,
                    h / 100f * 90f);
            firstPathCardiogram.lineTo(w / 2f, h / 100f * 33.33f);
            // Second part or cubic line
            firstPathCardiogram.moveTo(w / 100f * 50f,
                    h / 100f * 90f);
            firstPathCardiogram.close();
            // The color must be set right before each drawPath because both halves share the one
            // Paint.
            paint.setColor(firstColor);
            canvas.drawPath(firstPathCardiogram, paint);
        }
        // Second half of heart - 50%
        {
            w = canvas.getClipBounds().right;
            h = canvas.getClipBounds().bottom;
            Path secondPathCardiogram = new Path();
            secondPathCardiogram.moveTo(w / 2f,
                    h / 100f * 33.33f);
            // Mirror of the first half: every x of 10% becomes 90% and 35% becomes 65%, with the
            // same y values, so the two halves meet on the vertical center line.
            secondPathCardiogram.cubicTo(w / 100f * 50f,
                    h / 100f * 5f,
                    w / 100f * 90f,
                    h / 100f * 10f,
                    w / 100f * 90f,
                    h / 100f * 33.33f);
            secondPathCardiogram.moveTo(w / 100f * 90f,
                    h / 100f * 33.33f);
            secondPathCardiogram.cubicTo(w / 100f * 90f,
                    h / 100f * 55f,
                    w / 100f * 65f,
                    h / 100f * 60f,
                    w / 100f * 50f,
                    h / 100f * 90f);
            secondPathCardiogram.lineTo(w / 2f,
                    h / 100f * 33.33f);
            secondPathCardiogram.moveTo(w / 100f * 50f,
                    h / 100f * 90f);
            secondPathCardiogram.close();

            paint.setColor(secondColor);
            canvas.drawPath(secondPathCardiogram, paint);
        }
        // Runs after both halves are drawn; child views are drawn later, in dispatchDraw, so any
        // child appears above the heart.
        super.onDraw(canvas);
    }
}
