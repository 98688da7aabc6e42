/*
 * Abstraction over a database connection that compiles SQL into closable statements.
 */
package app.sqlite;

public interface SqlDatabase extends AutoCloseable {
    SqlStatement prepare(String sql);
}
