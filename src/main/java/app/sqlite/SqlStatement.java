/*
 * A prepared statement with positional binds, row stepping and column reads, closed when done.
 */
package app.sqlite;

public interface SqlStatement extends AutoCloseable {
    // Reads the first column as a boolean (non-zero means true)
    default boolean getBoolean() {
        return getLong(0) != 0L;
    }

    boolean step();

    void bindBlob(byte[] value, int index);

    void bindLong(int index, long value);

    void bindNull(int index);

    /**
     * Takes the index first and the value second, the same order as bindLong and the opposite of
     * bindBlob.
     */
    void bindString(int i, String str);

    byte[] getBlob(int index);

    int getColumnCount();

    String getColumnName(int index);

    long getLong(int index);

    String getString(int index);

    boolean isNull(int index);

    void reset();
}
