package app.renbebex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds measured values for display and storage: round(1, 23.456f) is 23.5.
 */
public final class FloatRounder {

    public static float round(int decimals, float value) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }

    /** value + step, rounded to decimals (the next range's low bound). */
    public static float add(float value, float step, int decimals) {
        return round(decimals, value + step);
    }

    /** value - step, rounded to decimals (the previous range's high bound). */
    public static float subtract(float value, float step, int decimals) {
        return round(decimals, value - step);
    }
}
