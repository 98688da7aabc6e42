// Stands in for the chart library (not served by Maven Central): one pie slice, under the
// obfuscated name the app's chart code calls. Own code written from those callers.
package y4;

public final class l_2 {
    public final String label;
    public final float value;

    public l_2(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
