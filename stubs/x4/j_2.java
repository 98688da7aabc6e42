// Stands in for the chart library (not served by Maven Central): a Y axis (left or right), under
// the obfuscated name the app's chart code calls. Own code written from those callers.
package x4;

public final class j_2 extends x4.a_2 {
    public enum a_2 { LEFT, RIGHT }
}
