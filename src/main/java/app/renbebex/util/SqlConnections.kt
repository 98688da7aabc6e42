/*
 * countChanges runs "SELECT changes()" on a connection and reads the result. openInterceptedStream
 * opens a stream for request.d through request.a. When request.c holds monitors, it gathers an
 * interceptor from each one and wraps the stream in nm if any exist. It then returns the outermost
 * stream it built. provide reads FlagRegistry before returning a value from x4_2.b.
 */
package app.renbebex.util

import ads_mobile_sdk.w00

import com.google.android.gms.internal.measurement.mn
import com.google.android.gms.internal.measurement.nm
import com.google.android.gms.internal.measurement.on
import com.google.android.gms.internal.measurement.pn
import com.google.android.gms.internal.measurement.qm
import com.google.android.gms.internal.measurement.rm
import com.google.android.gms.internal.measurement.x4_2

import app.sqlite.a_2

import java.io.InputStream

object SqlConnections :
    ValueProvider,
    rm {
    // Returns the number of rows changed by the most recent statement on the connection.
    @JvmStatic
    fun countChanges(connection: a_2): Int {
        return connection
            .M0("SELECT changes()")
            .use {
                // G0 is called before getLong(0) reads the first column, and use closes the
                // statement afterwards, even on failure.
                it.G0()

                // The Long result is narrowed to Int.
                it.getLong(0).toInt()
            }
    }

    @JvmStatic
    fun openInterceptedStream(request: qm): InputStream? {
        val inputStream = request.a.a(request.d)

        // The raw stream is added first and any wrapper after it, so the list runs from innermost
        // to outermost.
        val streams = ArrayList<Any?>()
        streams.add(inputStream)
        val monitors = request.c
        if (!monitors.isEmpty()) {
            // Reading this field makes sure its class is initialized first.
            nm.b
            val interceptors = ArrayList<mn>()
            for (monitor in monitors) {
                // A monitor whose zza() returns null adds no interceptor, and with no interceptors
                // at all no nm wrapper is built.
                val interceptor = (monitor as on).zza()
                if (interceptor != null) {
                    interceptors.add(interceptor)
                }
            }
            val interceptedStream =
                if (interceptors.isNotEmpty()) {
                    nm(inputStream, interceptors)
                } else {
                    null
                }

            if (interceptedStream != null) {
                streams.add(interceptedStream)
            }
        }

        val transforms = request.b.iterator()
        if (transforms.hasNext()) {
            (transforms.next() as pn).a(w00.c(streams) as InputStream?)
            throw NullPointerException()
        }

        // The outermost stream was added last.
        streams.reverse()
        // After the reversal, index 0 is the nm wrapper when one was added and the raw stream
        // otherwise.
        return streams[0] as InputStream?
    }

    override fun provide(): Any? {
        // Reading the registry makes sure it is initialized first.
        FlagRegistry.flags
        return x4_2.b.get().z()
    }
}
