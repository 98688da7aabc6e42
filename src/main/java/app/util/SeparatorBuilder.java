package app.util;

/** Builder helper: a new builder holding text followed by separator. */
public final class SeparatorBuilder {

    public static StringBuilder start(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }
}
