/*
 * Holds the companion helpers: a non-negative check, a main-thread test, a half-open range test
 * and an error reporter whose behaviour depends on au.a. get builds a single-thread scheduled
 * executor from thread factory qh.a and passes it through i0_2.b_2 unless it is already a g0_2.
 * mainInstance and backgroundInstance are two separate instances of this class. provide reads
 * FlagRegistry before returning a value from x4_2.b.
 */
package app.renbebex.util

import ads_mobile_sdk.as3
import ads_mobile_sdk.au
import ads_mobile_sdk.bu
import ads_mobile_sdk.f01

import android.os.Looper

import com.google.android.gms.internal.measurement.nh
import com.google.android.gms.internal.measurement.qh
import com.google.android.gms.internal.measurement.x4_2

import java.util.concurrent.Executors

import m9.o_2
import s9.g0_2
import s9.i0_2

class ThreadUtils :
    ValueProvider,
    o_2 {
    companion object {
        @JvmField
        var errorReporter: as3? = null

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun checkNonNegative(
            value: Long,
            fieldName: String,
        ) {
            // The field name alone becomes the IllegalArgumentException message.
            require(value >= 0) { fieldName }
        }

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

        @JvmStatic
        inline fun inRange(
            value: Double,
            min: Int,
            max: Int,
        ): Boolean {
            // The range includes min and excludes max, so inRange(5.0, 0, 5) is false and
            // inRange(4.999, 0, 5) is true.
            return value >= min && value < max
        }

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun reportError(message: String) {
            f01.b(message, null)
            val e = IllegalStateException(message).also { it.printStackTrace() }
            // DEVELOPMENT and INTEGRATION_TEST rethrow the error. PRODUCTION hands it to
            // errorReporter, which does nothing while that reporter is null. Any other value only
            // logs through f01.b and the stack trace.
            when (au.a) {
                bu.DEVELOPMENT, bu.INTEGRATION_TEST -> throw e
                bu.PRODUCTION -> errorReporter?.a(message, e)
                else -> {}
            }
        }

        @JvmField
        val mainInstance = ThreadUtils()

        @JvmField
        val backgroundInstance = ThreadUtils()
    }

    override fun get(): Any? {
        // Reading this field makes sure its class is initialized first.
        nh.j
        // The class of nh is initialized before the executor is built.
        val executor = Executors.newSingleThreadScheduledExecutor(qh.a)

        return when (executor) {
            is g0_2 -> executor

            else -> i0_2.b_2(executor)
        }
    }

    override fun provide(): Any? {
        // Reading the registry makes sure it is initialized first.
        FlagRegistry.flags
        return x4_2.b.get().e0()
    }
}
