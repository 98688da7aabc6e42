package ads_mobile_sdk;

/** Builder helper: appends text and a number and returns the whole text. */
public final class ld_2 {

    public static String a(int value, String text, StringBuilder builder) {
        return builder.append(text).append(value).toString();
    }
}
