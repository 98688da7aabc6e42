// Stands in for the chart library (not served by Maven Central): one point of a line, under the
// obfuscated name the app's chart code calls. Own code written from those callers.
package y4;

public class f_2 {
    public final float x;
    public final float y;

    public f_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float c() {
        return x;
    }
}
