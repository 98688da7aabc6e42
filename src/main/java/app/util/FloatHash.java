package app.util;

/** One hashCode step of a float field: (hash(value) + acc) * multiplier. */
public final class FloatHash {

    public static int step(float value, int acc, int multiplier) {
        return (Float.hashCode(value) + acc) * multiplier;
    }
}
