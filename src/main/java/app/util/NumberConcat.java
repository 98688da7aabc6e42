package app.util;

/** Prefix helper: prefixed(12, "rowid=") is "rowid=12". */
public final class NumberConcat {

    public static String prefixed(long value, String prefix) {
        return prefix + value;
    }
}
