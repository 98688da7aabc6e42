/*
 * Clears a text paint's font variation settings by setting them to null.
 */
package app.chart;

import android.text.TextPaint;

public final class TextPaintUtils {
    public static void resetFontVariation(TextPaint textPaint) {
        textPaint.setFontVariationSettings(null);
    }
}
