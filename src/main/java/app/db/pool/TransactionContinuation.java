/*
 * Suspension frame for PooledConnectionImpl.transaction. Across suspensions it holds a connection,
 * a function, a step counter, the resume value and a label. Resuming stores the value, sets
 * label's sign bit and calls transaction with two nulls and this frame.
 */
package app.db.pool;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.room.coroutines.PooledConnectionImpl", f = "ConnectionPoolImpl.kt", l = {376, 380, 393, 393, 393}, m = "transaction")
public final class TransactionContinuation<R> extends ContinuationImpl {
    public final PooledConnectionImpl pool;
    public Object connection;
    public Serializable function;
    public int step;
    public Object result;
    public int label;

    public TransactionContinuation(PooledConnectionImpl pool, ContinuationImpl completion) {
        super(completion);
        this.pool = pool;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return pool.transaction(null, null, this);
    }
}
