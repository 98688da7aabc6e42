/*
 * Opens a connection by passing ":memory:" to the driver's a method. In SQLite that name selects
 * an in-memory database, not a file.
 */
package app.db.pool;

import kotlin.jvm.functions.Function0;

public final class InMemoryConnectionOpener implements Function0<Object> {
    public final x1.a_2.a_3 driver;

    public InMemoryConnectionOpener(x1.a_2.a_3 driver) {
        this.driver = driver;
    }

    @Override
    public Object invoke() {
        var $this$opener = driver;
        var fileName = ":memory:";

        var connection = $this$opener.a(fileName);

        return connection;
    }
}
