/*
 * Pool of connections lent to a suspending block through useConnection. It is closable and
 * declares its own closed-pool exception.
 */
package app.db.pool;

import gc.p_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface Pool extends AutoCloseable {
    Object useConnection(
            boolean readOnly,
            p_2 block,
            ContinuationImpl $completion
    );

    final class PoolClosedException extends Throwable {
    }
}
