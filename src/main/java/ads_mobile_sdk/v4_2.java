package ads_mobile_sdk;

/** Prefix helper: v4_2.b(12, "rowid=") is "rowid=12". */
public final class v4_2 {

    public static String b(long value, String prefix) {
        return prefix + value;
    }
}
