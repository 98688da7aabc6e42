package app.util;

/** String concat helper: text followed by suffix. */
public final class SuffixConcat {

    public static String concat(String text, String suffix) {
        return text + suffix;
    }
}
