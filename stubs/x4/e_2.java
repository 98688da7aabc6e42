// Stands in for the chart library (not served by Maven Central): the legend, under the obfuscated
// name the app's chart code calls. Own code written from those callers. It is drawn along the
// bottom, left-aligned, one row after another.
package x4;

import android.graphics.Color;

public final class e_2 {
    public enum b_2 { LINE, CIRCLE }

    public enum c_2 { LEFT }

    public enum d_2 { HORIZONTAL }

    public enum e_3 { BOTTOM }

    public boolean a = true;
    /** Horizontal offset in px. */
    public float b;
    public int e = Color.DKGRAY;
    public c_2 g = c_2.LEFT;
    public e_3 h = e_3.BOTTOM;
    public d_2 i = d_2.HORIZONTAL;
    /** Whether entries wrap to further rows. */
    public boolean u;
    public float textSize = f5.g.c(10f);

    public void a(float size) {
        textSize = f5.g.c(size);
    }
}
