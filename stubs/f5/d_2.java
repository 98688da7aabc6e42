// Stands in for the chart library (not served by Maven Central): a point of two floats (the pie's
// centre-text offset), under the obfuscated name the app's chart code calls. Own code.
package f5;

public final class d_2 {
    public float x;
    public float y;

    public static d_2 b(float x, float y) {
        d_2 p = new d_2();
        p.x = x;
        p.y = y;
        return p;
    }
}
