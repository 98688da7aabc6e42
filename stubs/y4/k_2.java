// Stands in for the chart library (not served by Maven Central): the slices of a pie and their
// style, under the obfuscated name the app's chart code calls. Own code written from those callers.
package y4;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class k_2 implements c5.h_2 {
    public enum a_2 { OUTSIDE_SLICE }

    public final String label;
    public final List<l_2> entries;
    /** Slice colours, used in turn. */
    public List<Integer> a = new ArrayList<>();
    /** Whether icons are drawn (the pie has none). */
    public boolean k;
    /** Space between slices and highlight shift, in px. */
    public float t;
    public float u;
    /** Where values and entry labels go; null means inside the slice. */
    public a_2 v;
    public a_2 w;
    /** Value line colour and width. */
    public int x = Color.BLACK;
    public float y = 1f;
    /** Value line start in percent of the radius, and its two parts as parts of the radius. */
    public float z = 75f;
    public float A = 0.3f;
    public float B = 0.4f;
    /** Whether the second part of the value line keeps its full length. */
    public boolean C = true;
    public x4.e_2.b_2 g_3 = x4.e_2.b_2.CIRCLE;
    public z4.d_2 formatter;
    public float valueTextSize = f5.g.c(12f);
    public int valueTextColor = Color.BLACK;

    @SuppressWarnings("unchecked")
    public k_2(String label, List<? extends l_2> entries) {
        this.label = label;
        this.entries = (List<l_2>) entries;
    }

    @Override
    public void T(z4.d_2 formatter) {
        this.formatter = formatter;
    }

    @Override
    public void L(float size) {
        valueTextSize = f5.g.c(size);
    }

    @Override
    public void u(int color) {
        valueTextColor = color;
    }
}
