/*
 * Runs a block against a database connection inside a transaction and chooses the coroutine
 * context it runs on. withTransaction calls db.a() and checks a guard, then hands
 * withTransactionInternal to u_2.a. withTransactionInternal either calls db.r directly or switches
 * to the context returned by resolveTransactionContext. memoize returns o0_2 and m0_2 suppliers as
 * they are and wraps any other l0_2, and provide reads FlagRegistry before returning a value.
 */
package app.renbebex.util

import com.google.android.gms.internal.auth.l0_2
import com.google.android.gms.internal.auth.m0_2
import com.google.android.gms.internal.auth.o0_2
import com.google.android.gms.internal.measurement.x4_2

import app.sqlite.a_2
import kotlinx.coroutines.withContext
import x1.c0_2
import x1.t_2
import xc.c_2
import app.db.pool.u_2

import java.io.Serializable

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

object RoomTransactions :
    ValueProvider {
    @JvmStatic
    fun <R> withTransaction(
        db: t_2,
        immediate: Boolean,
        inTransaction: Boolean,
        block: (a_2) -> R,
    ): R {
        db.a()

        // When k() holds and l() does not, db.i must hold null; otherwise check throws
        // IllegalStateException with the message below.
        if (db.k() && !db.l()) {
            val transactionDispatcher = db.i.get()
            check(transactionDispatcher == null) {
                "Cannot access database on a different coroutine" +
                    " context inherited from a suspending transaction."
            }
        }

        return u_2.a {
            withTransactionInternal(db, immediate, inTransaction, block)
        }
    }

    @JvmStatic
    suspend fun <R> withTransactionInternal(
        db: t_2,
        immediate: Boolean,
        inTransaction: Boolean,
        block: (a_2) -> R,
    ): R {
        // Only when k(), n() and l() all hold does db.r run on the caller's context without
        // switching.
        if (db.k() && db.n() && db.l()) {
            return db.r(immediate) { connection -> block(connection) }
        }
        val transactionContext = resolveTransactionContext(db, inTransaction)
        return withContext(transactionContext) {
            db.r(immediate) { connection -> block(connection) }
        }
    }

    @JvmStatic
    suspend fun resolveTransactionContext(
        db: t_2,
        inTransaction: Boolean,
    ): CoroutineContext {
        // When k() is false, the context is taken from the a of db.f() cast to c_2. Otherwise
        // inTransaction selects db.b instead of db.a.a.
        if (!db.k()) {
            return (db.f() as c_2).a
        } else {
            val elem = coroutineContext[c0_2.a]
            if (inTransaction) {
                return db.b
            } else {
                return db.a.a
            }
        }
    }

    @JvmStatic
    fun memoize(supplier: l0_2): l0_2 =
        when (supplier) {
            is o0_2 -> {
                supplier
            }
            is m0_2 -> {
                supplier
            }
            is Serializable -> {
                m0_2(
                    supplier,
                )
            }
            else -> {
                o0_2().apply { a = supplier }
            }
        }

    override fun provide(): Any? {
        // Reading the registry makes sure it is initialized first.
        FlagRegistry.flags
        return x4_2.b.get().zzl()
    }

    @JvmField
    var cachedInstance: RoomTransactions? = null
}
