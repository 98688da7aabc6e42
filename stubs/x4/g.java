// Stands in for the chart library (not served by Maven Central): a labelled horizontal limit line,
// under the obfuscated name the app's chart code calls. Own code written from those callers.
package x4;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public final class g {
    public enum a_2 { RIGHT_TOP }

    /** Label colour, value, line width (px), line colour, label style, label, dashes, label place. */
    public int e = Color.BLACK;
    public float f;
    public float g = 2f;
    public int h = Color.RED;
    public Paint.Style i = Paint.Style.FILL_AND_STROKE;
    public String j = "";
    public DashPathEffect k;
    public a_2 l = a_2.RIGHT_TOP;
    public float textSize = f5.g.c(10f);

    public void a(float size) {
        textSize = f5.g.c(size);
    }
}
