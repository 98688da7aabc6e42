/*
 * Runs one of two jobs chosen by variant. Variant 0 offers a lowercased key and a JSON config to
 * handlers one at a time. Any other variant runs an action with a context installed through wp and
 * puts the earlier context back afterwards.
 */
package com.google.android.gms.internal.consent_sdk

import android.text.TextUtils

import com.google.android.gms.internal.measurement.pq
import com.google.android.gms.internal.measurement.rp
import com.google.android.gms.internal.measurement.wp
import com.google.android.gms.internal.measurement.wq
import com.google.android.gms.internal.measurement.yh

import java.io.Serializable
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

import org.json.JSONException
import org.json.JSONObject

internal class RunnableTask(val source: Serializable, val payload: Any, val target: Any, val variant: Int) : Runnable {
    override fun run() {
        when (variant) {
            0 -> {
                val config: JSONObject
                val key = source as String?
                if (!TextUtils.isEmpty(key).not()) return
                val json = payload as String?
                val lowerKey = key!!.lowercase(Locale.getDefault())
                // A null or empty payload yields an empty JSONObject, while malformed JSON ends
                // the run without error.
                config = if (TextUtils.isEmpty(json)) {
                    JSONObject()
                } else
                    try {
                        JSONObject(json)
                    } catch (e: JSONException) {
                        return
                    }
                val handlers = target as Array<f1_2>
                config.toString()
                for (handler in handlers) {
                    val task = FutureTask(p_2(handler, lowerKey, config))
                    handler.zza().execute(task)
                    // get() blocks until the handler's executor has run the task; true stops the
                    // loop, while false or a thrown exception moves on to the next handler.
                    try {
                        if (task.get() as Boolean) {
                            return
                        }
                    } catch (e: ExecutionException) {
                        e.cause
                    } catch (e: InterruptedException) {
                    }
                }
                return
            }

            else ->
                if (((source as kotlin.jvm.internal.b0_2).a as wq?) == null) {
                    throw NullPointerException()
                } else {
                    val parentContext = payload as pq
                    val action = target as yh
                    val state = wp.c()
                    val previous = wp.b(state, parentContext)
                    // The context held in previous is restored on both the normal and the failing
                    // path, and a thrown exception goes to rp.a before being rethrown.
                    try {
                        action.run()
                    } catch (e: Throwable) {
                        try {
                            rp.a(e)
                            throw e
                        } finally {
                            wp.b(state, previous)
                        }
                    }
                    wp.b(state, previous)
                }
        }
    }

    override fun toString(): String =
        when (variant) {
            // Only variant 1 gets this text, although run sends every nonzero variant down the
            // same branch.
            1 -> "propagating=[$target]"
            else -> super.toString()
        }
}
