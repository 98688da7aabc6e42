// Stands in for the chart library (not served by Maven Central): the data of a pie, under the
// obfuscated name the app's chart code calls. Own code written from those callers.
package y4;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    /** Largest and smallest slice value (a, b) and index (c, d); e to h are kept for callers. */
    public float a;
    public float b;
    public float c;
    public float d;
    public float e;
    public float f;
    public float g;
    public float h;
    public List i = new ArrayList();

    public j_2(int unused) {
    }

    /** Finds the bounds of the slice values. */
    public void a() {
        a = -Float.MAX_VALUE;
        b = Float.MAX_VALUE;
        c = -Float.MAX_VALUE;
        d = Float.MAX_VALUE;
        for (Object set : i) {
            List<l_2> entries = ((k_2) set).entries;
            for (int n = 0; n < entries.size(); n++) {
                a = Math.max(a, entries.get(n).value);
                b = Math.min(b, entries.get(n).value);
                c = Math.max(c, n);
                d = Math.min(d, n);
            }
        }
    }
}
