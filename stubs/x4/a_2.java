// Stands in for the chart library (not served by Maven Central): the base of the chart axes, under
// the obfuscated name the app's chart code calls. Own code written from those callers.
package x4;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public boolean a = true;
    /** Label colour. */
    public int e = Color.DKGRAY;
    /** Label formatter; null writes plain numbers. */
    public z4.d_2 f;
    /** Grid lines. */
    public boolean p = true;
    /** Whether exactly the label count is drawn, evenly spread. */
    public boolean q;
    /** Axis line. */
    public boolean r = true;
    /** Limit lines, and whether they go behind the data. */
    public final List<g> u = new ArrayList<>();
    public boolean v;
    public float minimum = Float.NaN;
    public float maximum = Float.NaN;
    public float granularity = 1f;
    public int labelCount = 6;
    public float textSize = f5.g.c(10f);

    public final void g(float min) {
        minimum = min;
    }

    public final void f(float max) {
        maximum = max;
    }

    public final void h(float step) {
        granularity = step;
    }

    public final void i(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public final String label(float value) {
        return f != null ? f.a(value) : PLAIN.a(value);
    }

    static final z4.d_2 PLAIN = new z4.d_2() {
    };
}
