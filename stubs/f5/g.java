// Stands in for the chart library (not served by Maven Central): its unit helper, under the
// obfuscated name the app's chart code calls. Own code written from those callers.
package f5;

import android.content.res.Resources;

public final class g {
    /** Density-independent pixels to pixels of this display. */
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
