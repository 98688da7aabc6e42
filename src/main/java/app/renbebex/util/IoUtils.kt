/*
 * Companion helpers build a data-store file path, measure point distance, interpolate linearly,
 * wrap enum entries in zb.b_2 and read a stream fully into bytes. Each instance is an o0_2 whose
 * zza result depends on kind, and the two shared instances use 0 and 1 to pick its two branches.
 */
package app.renbebex.util

import android.content.Context
import app.renbebex.util.m2_2
import app.renbebex.util.o0_2
import com.google.android.gms.internal.measurement.a6_2
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.z5_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/** 数据处理工具集
 */
class IoUtils(@JvmField val kind: Int) : o0_2 {

    override fun zza(): Any? {
        // Kind 0 (PRIMARY_FLAG) returns x4_2.b.get().r(). Every other kind, such as 1 in
        // SECONDARY_FLAG, returns j() from z5_2.b.a.a cast to a6_2, so a different type there
        // throws ClassCastException.
        when (kind) {
            0 -> {
                // 读取标志列表以确保其已初始化
                val flags: List<*> = m2_2.a
                return x4_2.b.get().r()
            }
            else -> {
                val enabled = (z5_2.b.a.a as a6_2).j()
                return enabled
            }
        }
    }

    companion object {
        @JvmField
        val PRIMARY_FLAG = IoUtils(0)

        @JvmField
        val SECONDARY_FLAG = IoUtils(1)

        @JvmStatic
        fun getDataStoreFile(context: Context, fileName: String): File {
            return File(context.applicationContext.filesDir, "datastore/$fileName")
        }

        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
        }

        @JvmStatic
        fun <E : Enum<E>> createEnumEntries(entries: Array<E>): zb.b_2<E> {
            return zb.b_2(entries)
        }

        @JvmStatic
        fun lerp(start: Float, stop: Float, fraction: Float): Float {
            // Not clamped: lerp(10, 20, 0.25) = 5 + 7.5 = 12.5, and fractions outside 0..1
            // extrapolate.
            return fraction * stop + (1.0f - fraction) * start
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(input: InputStream): ByteArray {
            val output = ByteArrayOutputStream(Math.max(8192, input.available()))
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            // Loops until read returns -1 at end of stream; the stream is left open for the
            // caller.
            while (read >= 0) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
            return output.toByteArray()
        }
    }
}
