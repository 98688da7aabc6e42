package app.util;

/** Builder helper: appends a prefix and a number and returns the whole text. */
public final class IntConcat {

    public static String appendAndBuild(int value, String prefix, StringBuilder builder) {
        return builder.append(prefix).append(value).toString();
    }
}
