/*
 * Suspension frame for PooledConnectionImpl.endTransaction. It keeps an owner reference, the
 * successful flag and a connection across the suspension. Resuming stores the resume value, sets
 * label's sign bit and calls endTransaction on pool2 with false and this frame.
 */
package app.db.pool;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.room.coroutines.PooledConnectionImpl", f = "ConnectionPoolImpl.kt", l = 543, m = "endTransaction")
public final class EndTransactionContinuation extends ContinuationImpl {
    public PooledConnectionImpl pool;
    public final PooledConnectionImpl pool2;
    public boolean successful;
    public PooledConnection connection;
    public Object result;
    public int label;

    public EndTransactionContinuation(PooledConnectionImpl pool2, ContinuationImpl completion) {
        super(completion);
        this.pool2 = pool2;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return pool2.endTransaction(false, this);
    }
}
