// Stands in for the chart library (not served by Maven Central): the X axis, under the obfuscated
// name the app's chart code calls. Own code written from those callers.
package x4;

public final class i_2 extends x4.a_2 {
    public enum a_2 { BOTTOM }

    public a_2 G = a_2.BOTTOM;
}
