package app.db.pool;

import kotlin.jvm.functions.Function0;

/**
 * Opens a connection on the file named by sql, then restricts it to reads before anyone else can
 * use it.
 */
public final class ReadOnlyConnectionOpener implements Function0<Object> {
    public final x1.a_2.a_3 driver;
    public final String sql;

    public ReadOnlyConnectionOpener(x1.a_2.a_3 driver, String sql) {
        this.driver = driver;
        this.sql = sql;
    }

    @Override
    public Object invoke() {
        var $this$opener = driver;
        var fileName = sql;

        var connection = $this$opener.a(fileName);

        q6.a_2.a(connection, "PRAGMA query_only = 1");

        return connection;
    }
}
