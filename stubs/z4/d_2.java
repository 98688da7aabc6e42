// Stands in for the chart library (not served by Maven Central): the value formatter base, under
// the obfuscated name the app's chart code calls. Own code written from those callers.
package z4;

import java.text.DecimalFormat;

public abstract class d_2 {
    /** Text of an axis label. */
    public String a(float value) {
        return new DecimalFormat("###,###,##0.##").format(value);
    }

    /** Text of a value drawn on the data. */
    public String b(float value) {
        return a(value);
    }
}
