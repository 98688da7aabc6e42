// Stands in for the chart library (not served by Maven Central): a data set's value-text settings,
// under the obfuscated name the app's chart code calls. Own code written from those callers.
package c5;

public interface d_2 {
    /** Formatter of the value texts. */
    void T(z4.d_2 formatter);

    /** Value text size in dp. */
    void L(float size);

    /** Value text colour. */
    void u(int color);
}
