/*
 * Wraps a delegate that the no-argument constructor leaves null, so j() then throws
 * IllegalStateException; call() passes the delegate, cast to Callable, to s9.a0_2.L.
 */
package com.google.android.gms.internal.consent_sdk

import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.Callable

internal class DeferredFutureCall() : s9.n_2, ld_2 {
    var delegate: Any? = null

    constructor(limit: Int, duration: Long) : this() {
        delegate = pd.k_2(od.d_2.h, limit, duration)
    }

    override fun j(): Any? {
        val provider = this.delegate as kd_2? ?: throw IllegalStateException()
        return provider.j()
    }

    override fun call(): ListenableFuture<*> = s9.a0_2.L(this.delegate as Callable<*>, s9.s_2.INSTANCE)
}
