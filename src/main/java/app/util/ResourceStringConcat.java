package app.util;

import android.content.res.Resources;

/** The app's text helper: appends a string resource to the builder and returns the text. */
public final class ResourceStringConcat {

    public static String appendAndBuild(Resources resources, int stringId, StringBuilder builder) {
        return builder.append(resources.getString(stringId)).toString();
    }
}
