/*
 * Resolves a column name to its index among a statement's result columns. findColumnIndex tries an
 * exact match, then the name wrapped in backticks, and on SDK 25 and below a suffix match after a
 * dot; getColumnIndexOrThrow turns a miss into an error listing every column. acquireCancellable
 * uses atomic updaters either to claim a k_2 held by an e_2 continuation or to create a new one.
 * provide reads FlagRegistry before returning a value from x4_2.b.
 */
package app.renbebex.util

import android.os.Build

import com.google.android.gms.internal.measurement.x4_2

import app.sqlite.c_2
import sc.b_2
import sc.k_2
import sc.t_2
import xc.e_2

import kotlin.coroutines.Continuation

object ColumnLookup :
    ValueProvider {
    @JvmStatic
    fun getColumnIndexOrThrow(
        stmt: c_2,
        name: String,
    ): Int {
        // findColumnIndex returns -1 when no strategy matches, and only a negative result falls
        // through to the error.
        val index = findColumnIndex(stmt, name)

        if (index >= 0) {
            return index
        }

        // Joins every column name with ", " so the message shows what the statement returns;
        // columns id and name give "id, name".
        val columns =
            buildString {
                // This flag keeps the separator off the first name only.
                var first = true
                for (index in 0 until stmt.getColumnCount()) {
                    if (first) {
                        first = false
                    } else {
                        append(", ")
                    }
                    append(stmt.getColumnName(index))
                }
            }

        throw IllegalArgumentException("Column '$name' does not exist. Available columns: [$columns]")
    }

    @JvmStatic
    fun findColumnIndex(
        statement: c_2,
        name: String,
    ): Int {
        val exact = findColumnIndexExact(statement, name)
        if (exact >= 0) {
            return exact
        }

        // With name "id", a column reported as "`id`" still matches here.
        val backtickName = "`$name`"
        val exactWithBackticks = findColumnIndexExact(statement, backtickName)
        if (exactWithBackticks >= 0) {
            return exactWithBackticks
        }

        // On SDK 25 and below, also match column names that carry a prefix such as "table.name".
        if (Build.VERSION.SDK_INT <= 25) {
            // An empty name would give the suffix ".", which could match unrelated columns ending
            // in a dot.
            if (name.isNotEmpty()) {
                val prefixedName = ".$name"
                val quotedPrefixedName = ".$name`"

                for (index in 0 until statement.getColumnCount()) {
                    val columnName = statement.getColumnName(index)
                    // The length check needs room for the dot plus at least one prefix character.
                    // For name "id" the column must have at least 4 characters: "t.id" matches
                    // through ".id", and "`t.id`" matches because it starts with a backtick and
                    // ends with ".id`".
                    if (columnName.length >= name.length + 2 &&
                        (
                            columnName.endsWith(prefixedName) ||
                                columnName[0] == '`' && columnName.endsWith(quotedPrefixedName)
                        )
                    ) {
                        return index
                    }
                }
            }
        }

        // Callers treat -1 as "no such column".
        return -1
    }

    @JvmStatic
    fun findColumnIndexExact(
        statement: c_2,
        name: String,
    ): Int {
        if (statement is d2.f_2) {
            throw NullPointerException()
        }

        // The comparison is case-sensitive, and the earliest column wins when names repeat.
        for (index in 0 until statement.getColumnCount()) {
            if (name == statement.getColumnName(index)) {
                return index
            }
        }

        return -1
    }

    // Claims the reusable cancellable continuation held by a dispatched continuation,
    // or creates a new one when none can be reused.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> acquireCancellable(continuation: Continuation<T>): k_2<T> {
        // Any other continuation gets a fresh k_2 built with 1 as its first argument.
        if (continuation !is e_2<*>) {
            return k_2(1, continuation)
        }
        val updater = e_2.h
        var claimed: k_2<T>? = null
        // Each pass rereads the state. A null state is replaced by the marker and claims nothing.
        // A k_2 state is swapped for the marker by CAS and claimed. The marker or a Throwable
        // makes the loop repeat. Any other state throws.
        loop@ while (true) {
            val state = updater.get(continuation)
            val reusableClaimed = xc.f_2.b
            if (state == null) {
                updater.set(continuation, reusableClaimed)
                claimed = null
                break
            }
            if (state is k_2<*>) {
                // The CAS is retried while the field still holds the same k_2; if another value
                // appears, the outer loop rereads it.
                do {
                    if (updater.compareAndSet(continuation, state, reusableClaimed)) {
                        claimed = state as k_2<T>
                        break@loop
                    }
                } while (updater.get(continuation) === state)
                continue
            }
            if (state !== reusableClaimed && state !is Throwable) {
                throw IllegalStateException("Inconsistent state $state")
            }
        }
        if (claimed != null) {
            var reused: k_2<T>? = null
            val stateUpdater = k_2.g_3
            val claimedState = stateUpdater.get(claimed)
            // If the claimed object's state is a t_2 with non-null d, o() is called and a new k_2
            // is created below. Otherwise its two fields are reset and the object is returned for
            // reuse.
            if (claimedState is t_2 && claimedState.d != null) {
                claimed.o()
            } else {
                k_2.f.set(claimed, 536870911)
                stateUpdater.set(claimed, b_2.a)
                reused = claimed
            }
            if (reused != null) {
                return reused
            }
        }
        // Reached when nothing was claimed or the claimed object could not be reused; this path
        // passes 2 rather than 1.
        return k_2(2, continuation)
    }

    override fun provide(): Any? {
        // Reading the registry makes sure it is initialized first.
        FlagRegistry.flags
        return x4_2.b.get().V()
    }
}
