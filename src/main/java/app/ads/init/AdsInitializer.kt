/*
 * Checks that the context resolves to an Application, builds a one-thread executor the first time
 * through, lazily creates a shared component under a lock, pushes the config into it, passes the
 * callback on, and sets the initialized flag last.
 */
package app.ads.init

import ads_mobile_sdk.cm1
import ads_mobile_sdk.fr3
import ads_mobile_sdk.ja1
import ads_mobile_sdk.l43
import ads_mobile_sdk.q30
import ads_mobile_sdk.rz
import ads_mobile_sdk.ul1
import ads_mobile_sdk.v20
import ads_mobile_sdk.vf0
import ads_mobile_sdk.zz0

import android.app.Application
import android.content.Context

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import l7.c_2
import l7.e_2

import rc.d_2

import sc.f1_2
import sc.g0_2

object AdsInitializer {

    @JvmField
    val lock = Any()

    @Volatile
    @JvmField
    var initialized = false

    @JvmStatic
    fun initialize(context: Context, config: c_2, callback: e_2) {
        val applicationContext = context.applicationContext
        // Rejects the call before any shared state is touched, so a bad context leaves nothing
        // half set up.
        if (applicationContext !is Application) {
            throw IllegalArgumentException(
                "The provided application context is not an instance of Application. The " +
                    "Google Mobile Ads SDK should not be used from contexts like " +
                    "BroadcastReceivers, only Services and Activities."
            )
        }

        // One-time setup of the single-thread "WebView" executor.
        if (zz0.d.compareAndSet(false, true)) {
            val threadFactory = fr3("WebView")
            // One core and one max thread with an unbounded queue, so tasks run one at a time in
            // order and are queued rather than rejected.
            val executor = ThreadPoolExecutor(
                1, 1, rc.a_2.o(0L, d_2.SECONDS), TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(), threadFactory
            )
            val dispatcher = rz(executor)
            q30.l(g0_2.a(f1_2(dispatcher)), null, null, v20(applicationContext, null, 1), 3)
        }

        val holder = zz0.b
        val factory = c1.a_2(context, applicationContext, 1)
        // Locking on the holder means concurrent callers run the factory at most once and all get
        // the same component.
        val component = synchronized(holder) {
            if (holder.a == null) {
                holder.a = factory.invoke()
            }
            holder.a
        } as vf0

        (component.d.get() as ja1).a = config
        val settings = component.J0.get() as l43
        settings.a.setValue(settings, l43.b[0], config.b)
        val listeners = component.q3.get() as cm1
        q30.n(ul1(listeners, callback, null))

        // Set only after the config and callback are passed on; volatile lets readers see it
        // without taking the lock.
        synchronized(lock) { initialized = true }
    }
}
