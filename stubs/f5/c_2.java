// Stands in for the chart library (not served by Maven Central): a point of two doubles, under the
// obfuscated name the app's chart code calls. Own code written from those callers.
package f5;

public final class c_2 {
    public static final e_2<c_2> d = new e_2<>(c_2::new);

    public double b;
    public double c;
}
