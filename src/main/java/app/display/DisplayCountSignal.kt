/*
 * Serves three callback roles from one captured value: accept parcels a name string and a wrapped
 * completion source for a service, onComplete resumes a continuation from a finished task, and s
 * counts displays under the DISPLAY_COUNT tag from f. Each method casts value to its own type, so
 * a call that does not match the captured value throws ClassCastException.
 */
package app.display

import ads_mobile_sdk.kk1
import ads_mobile_sdk.m01
import ads_mobile_sdk.mj0
import ads_mobile_sdk.q01
import ads_mobile_sdk.wn0
import ads_mobile_sdk.y11

import android.content.Context
import android.hardware.display.DisplayManager

import com.google.android.gms.internal.measurement.p8_2
import com.google.android.gms.internal.measurement.r8_2
import com.google.android.gms.internal.measurement.sg
import com.google.android.gms.internal.measurement.tg
import com.google.android.gms.internal.measurement.xg
import com.google.android.gms.internal.measurement.yg

import app.cache.query.d_2
import app.cache.query.h_2
import app.cache.query.i_2

import i6.l_2

import sc.k_2

import wb.e_2

// The single captured value is a Context, a name string or a continuation,
// depending on which callback this instance serves.
internal class DisplayCountSignal(val value: Any) : mj0, d_2, l_2 {
    constructor(context: Context) : this(context as Any)

    override fun accept(client: Any?, completionSource: Any?) {
        val source = completionSource as i_2
        val gmsClient = client as yg
        tg.k
        val callback = sg(source)
        val service: p8_2 = gmsClient.getService() as xg
        val name = value as String
        val parcel = service.h0()
        // The callback goes into the parcel before the name, and the reading side must take them
        // out in this same order.
        r8_2.c(parcel, callback)
        parcel.writeString(name)
        service.i0(parcel, 5)
    }

    override fun f(): y11 = y11.DISPLAY_COUNT

    override fun onComplete(task: h_2) {
        val continuation = value as k_2
        val exception = task.h()
        // A failed task resumes with its exception; otherwise j() chooses between n(null) and
        // resuming with the value from i().
        if (exception == null) {
            if (task.j()) {
                continuation.n(null)
                return
            }
            continuation.resumeWith(Result.success(task.i()))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    override fun s(continuation: e_2): Any {
        // Two attached displays, for example, give wn0(2).
        return when (val dm = (value as Context).getSystemService(DisplayManager::class.java)) {
            // getSystemService can return null, which becomes an INTERNAL_ERROR result instead of
            // an exception.
            null -> m01("Unable to get display service", kk1.INTERNAL_ERROR)
            else -> q01(wn0(dm.displays.size))
        }
    }
}
