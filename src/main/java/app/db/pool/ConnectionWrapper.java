/*
 * Exposes an underlying g2.a_2 connection through a single getter.
 */
package app.db.pool;

public interface ConnectionWrapper {
    g2.a_2 getConnection();
}
