// Stands in for the chart library (not served by Maven Central): axis labels taken by index from
// an array, under the obfuscated name the app's chart code calls. Own code.
package z4;

public final class c_2 extends d_2 {
    public String[] a = new String[0];
    public int b;

    @Override
    public String a(float value) {
        int index = Math.round(value);
        return index >= 0 && index < b && index < a.length ? a[index] : "";
    }
}
