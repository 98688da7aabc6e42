// Stands in for the chart library (not served by Maven Central): one line series and its style,
// under the obfuscated name the app's chart code calls. Own code written from those callers.
package y4;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public enum a_2 { LINEAR }

    public final String label;
    public final List<f_2> entries;
    public int color = Color.DKGRAY;
    /** Axis the series is scaled on. */
    public x4.j_2.a_2 d = x4.j_2.a_2.LEFT;
    /** Legend form. */
    public x4.e_2.b_2 g_3 = x4.e_2.b_2.LINE;
    /** Legend form line width in dp. */
    public float i = 3f;
    /** Whether the values are written over the points. */
    public boolean j = true;
    /** Highlight colour. */
    public int t = Color.GRAY;
    /** Vertical and horizontal highlight lines. */
    public boolean u = true;
    public boolean v = true;
    /** Highlight line width in px. */
    public float w = 2f;
    /** Line width in px. */
    public float x = 3f;
    public a_2 y = a_2.LINEAR;
    /** Point colours, used in turn. */
    public List<Integer> z;
    /** Point radius in px. */
    public float B = 8f;
    /** Whether each point has a hole. */
    public boolean F = true;

    @SuppressWarnings("unchecked")
    public h_2(String label, List<? extends f_2> entries) {
        this.label = label;
        this.entries = (List<f_2>) entries;
    }

    public final void p0(int color) {
        this.color = color;
    }

    public final void t0(int color) {
        z = new ArrayList<>();
        z.add(color);
    }
}
