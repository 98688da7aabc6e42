/*
 * Suspension frame for ConnectionPoolImpl.acquire. It holds the pool, an owner reference, the
 * value it was resumed with and a label. Resuming stores that value, sets label's sign bit and
 * calls acquire again, passing this frame.
 */
package app.db.pool;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.room.coroutines.Pool", f = "ConnectionPoolImpl.kt", l = 212, m = "acquire")
public final class AcquireContinuation extends ContinuationImpl {
    public final ConnectionPoolImpl pool;
    public ConnectionPoolImpl owner;
    public Object result;
    public int label;

    public AcquireContinuation(ConnectionPoolImpl pool, ContinuationImpl completion) {
        super(completion);
        this.pool = pool;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return pool.acquire(this);
    }
}
