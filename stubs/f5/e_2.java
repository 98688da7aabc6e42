// Stands in for the chart library (not served by Maven Central): a pool handing out points, under
// the obfuscated name the app's chart code calls. Own code written from those callers.
package f5;

import java.util.function.Supplier;

public final class e_2<T> {
    private final Supplier<T> factory;

    public e_2(Supplier<T> factory) {
        this.factory = factory;
    }

    /** A fresh object for the caller to fill. */
    public T b() {
        return factory.get();
    }
}
