// Stands in for the chart library (not served by Maven Central): the line series of a chart, under
// the obfuscated name the app's chart code calls. Own code written from those callers.
package y4;

import java.util.ArrayList;
import java.util.List;

public final class g {
    public final List<h_2> sets;

    @SuppressWarnings("unchecked")
    public g(List<? extends h_2> sets) {
        this.sets = new ArrayList<>(sets);
    }
}
