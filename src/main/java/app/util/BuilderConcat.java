package app.util;

/** Builder helper: appends a value and a suffix and returns the whole text. */
public final class BuilderConcat {

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
