package ads_mobile_sdk;

/** Builder helper: a new builder holding text followed by separator. */
public final class rp {

    public static StringBuilder a(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }
}
