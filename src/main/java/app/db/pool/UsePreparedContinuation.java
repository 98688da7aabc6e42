/*
 * Suspension frame for PooledConnectionImpl.usePrepared. It keeps an owner reference, the SQL
 * string, the connection and the block across the suspension. Resuming stores the value, sets
 * label's sign bit and calls usePrepared with two nulls and this frame.
 */
package app.db.pool;

import gc.l_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.room.coroutines.PooledConnectionImpl", f = "ConnectionPoolImpl.kt", l = 554, m = "usePrepared")
public final class UsePreparedContinuation<R> extends ContinuationImpl {
    public final PooledConnectionImpl pool;
    public PooledConnectionImpl owner;
    public String sql;
    public PooledConnection connection;
    public l_2 block;
    public Object result;
    public int label;

    public UsePreparedContinuation(PooledConnectionImpl pool, ContinuationImpl completion) {
        super(completion);
        this.pool = pool;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return pool.usePrepared(null, null, this);
    }
}
