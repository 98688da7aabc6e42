// Stands in for the chart library (not served by Maven Central): the tapped point of a chart, under
// the obfuscated name the app's chart code calls. Own code written from those callers.
package a5;

public final class b_2 {
    public final float x;
    public final float y;
    public final int dataSetIndex;

    public b_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
