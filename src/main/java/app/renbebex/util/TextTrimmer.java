package app.renbebex.util;

/** Drops the leading ", " that the label builders put before their first part. */
public final class TextTrimmer {

    public static String trimSeparator(String text) {
        return text.startsWith(", ") ? text.substring(2) : text;
    }
}
