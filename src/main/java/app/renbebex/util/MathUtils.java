package app.renbebex.util;

/**
 * Axis steps: round(2.3f, 2.0f) is 4, the next multiple of base at or above value.
 */
public final class MathUtils {

    public static float round(float value, float base) {
        return (float) Math.ceil(value / base) * base;
    }
}
