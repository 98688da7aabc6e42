// Stands in for the chart library (not served by Maven Central): a pie data set, under the
// obfuscated name the app's chart code calls. Own code written from those callers.
package c5;

public interface h_2 extends d_2 {
}
