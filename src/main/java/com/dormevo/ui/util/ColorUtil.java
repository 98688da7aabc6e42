/*
 * Static color helpers: a black or white choice that contrasts with a given color, a lighter or
 * darker blend of a color, and a lookup of the theme's colorOnSurface value.
 */
package com.dormevo.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.dormevo.lite.renbebex.R;

public final class ColorUtil {

    /**
     * Weights red, green and blue by 0.299, 0.587 and 0.114, then scales to 0..1. Pure red
     * (255,0,0) gives 0.299, so it returns white. Gray 128 gives about 0.502, so it returns black.
     */
    public static int getContrastColor(@ColorInt int color) {
        // Relative luminance in the range 0..1
        double y = (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255.0;
        return y > 0.5 ? Color.BLACK : Color.WHITE;
    }

    public static int getBlendedColor(@ColorInt int baseColor, boolean isDark) {
        if (isDark) {
            // Mixes 30% white into the color when isDark is true, otherwise 20% black; alpha is
            // blended too.
            return ColorUtils.blendARGB(baseColor, Color.WHITE, 0.30f);
        } else {
            return ColorUtils.blendARGB(baseColor, Color.BLACK, 0.20f);
        }
    }

    @ColorInt
    public static int getColorOnSurface(Context context) {
        TypedValue typedValue = new TypedValue();
        // If the theme does not define the attribute, typedValue stays empty and data is 0.
        context.getTheme().resolveAttribute(R.attr.colorOnSurface, typedValue, true);
        return typedValue.data;
    }
}
