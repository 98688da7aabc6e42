/*
 * Suspension frame for PooledConnectionImpl.beginTransaction. Besides the resume value and label,
 * it keeps an owner reference, a transaction type and a connection across the suspension. Resuming
 * stores the value, sets label's sign bit and calls beginTransaction on pool2 with null and this
 * frame.
 */
package app.db.pool;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import x1.g0_2;

@DebugMetadata(c = "androidx.room.coroutines.PooledConnectionImpl", f = "ConnectionPoolImpl.kt", l = 543, m = "beginTransaction")
public final class BeginTransactionContinuation extends ContinuationImpl {
    public PooledConnectionImpl pool;
    public final PooledConnectionImpl pool2;
    public g0_2.a_2 type;
    public PooledConnection connection;
    public Object result;
    public int label;

    public BeginTransactionContinuation(PooledConnectionImpl pool2, ContinuationImpl completion) {
        super(completion);
        this.pool2 = pool2;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return pool2.beginTransaction(null, this);
    }
}
