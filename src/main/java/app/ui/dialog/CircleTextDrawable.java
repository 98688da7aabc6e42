/*
 * Drawable that paints a filled circle with centred bold text, sized from a dp value. The
 * constructor blends the given color for the current light or dark theme and converts dp to
 * pixels. It also prepares a text paint in a contrasting color at 60% of the diameter. Draw then
 * fills the circle and places the text on it.
 */
package app.ui.dialog;

import app.util.ThemeCheck;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dormevo.ui.util.ColorUtil;

public final class CircleTextDrawable extends Drawable {

    public final Paint paint;
    public final String text;
    public final int color;
    public final int size;

    public CircleTextDrawable(Context context, String text, int color, int dpSize) {
        boolean nightMode = ThemeCheck.isDarkTheme(context);
        int blendedColor = ColorUtil.getBlendedColor(color, nightMode);
        this.text = text;
        this.color = blendedColor;
        // Truncated to whole pixels: 40 dp at density 2.75 gives 110 px, and a text size of 66 px.
        this.size = (int) (dpSize * context.getResources().getDisplayMetrics().density);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorUtil.getContrastColor(blendedColor));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * 0.6f);
        paint.setFakeBoldText(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);
        // The radius comes from size, not from bounds, so the circle keeps its size inside larger
        // bounds.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2f, circlePaint);
        // Center the text vertically on the circle
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = bounds.centerX();
        // Ascent is negative: an ascent of -60 and a descent of 16 put the baseline 22 px below
        // centre.
        float y = bounds.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the text paint; the circle paint is rebuilt on each
        // draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
