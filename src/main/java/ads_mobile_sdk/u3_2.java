package ads_mobile_sdk;

/** Builder helper: appends two parts and returns the whole text. */
public final class u3_2 {

    public static String a(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
