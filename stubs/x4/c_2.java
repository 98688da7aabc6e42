// Stands in for the chart library (not served by Maven Central): the chart description (the app
// only switches it off), under the obfuscated name its chart code reaches. Own code.
package x4;

public final class c_2 {
    public boolean a = true;
}
