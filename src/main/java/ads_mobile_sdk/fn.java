package ads_mobile_sdk;

/** One hashCode step of a float field: (hash(value) + acc) * multiplier. */
public final class fn {

    public static int a(float value, int acc, int multiplier) {
        return (Float.hashCode(value) + acc) * multiplier;
    }
}
