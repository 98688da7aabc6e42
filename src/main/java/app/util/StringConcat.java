package app.util;

/**
 * Finishes a SQL or message string: appends a number and a suffix to the builder.
 */
public final class StringConcat {

    public static String appendAndBuild(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
