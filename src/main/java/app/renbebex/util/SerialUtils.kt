/*
 * Holds small helpers: one appends comma-separated "?" placeholders, three round values after
 * rejecting NaN, and one turns seen and required bitmasks into a MissingFieldException. provide
 * reads FlagRegistry before returning a value from x4_2.b.
 */
package app.renbebex.util

import com.google.android.gms.internal.measurement.x4_2

import kotlinx.serialization.MissingFieldException

object SerialUtils :
    ValueProvider {
    @JvmStatic
    fun StringBuilder.appendPlaceholders(argCount: Int) {
        // An argCount of 3 appends "?,?,?", and 0 or a negative count appends nothing.
        for (i in 0 until argCount) {
            append("?${(if (i < argCount - 1) "," else "")}")
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun Double.roundToInt(): Int {
        require(!isNaN()) { "Cannot round NaN value." }
        // Without these bounds, Math.round(1e10) would give a Long that toInt() wraps; here 1e10
        // returns Int.MAX_VALUE.
        if (this > Int.MAX_VALUE) return Int.MAX_VALUE
        if (this < Int.MIN_VALUE) return Int.MIN_VALUE
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(this).toInt()
    }

    @JvmStatic
    fun Float.roundToInt(): Int {
        require(!isNaN()) { "Cannot round NaN value." }
        // Math.round(Float) already returns an Int and stops at the Int bounds, so no clamping is
        // needed.
        return Math.round(this)
    }

    @JvmStatic
    fun Double.roundToLong(): Long {
        require(!isNaN()) { "Cannot round NaN value." }
        return Math.round(this)
    }

    @JvmStatic
    fun throwMissingFields(
        seen: Int,
        goldenMask: Int,
        descriptor: fd.d_2,
    ) {
        val fields = mutableListOf<String>()
        // Fields required by the mask that were not seen.
        var bits = seen.inv() and goldenMask
        // With seen 0b01 and goldenMask 0b11, bits is 0b10, so only the name at index 1 is
        // collected through descriptor.g(1).
        for (i in 0 until 32) {
            if (bits and 1 != 0) {
                fields += descriptor.g(i)
            }
            bits = bits ushr 1
        }

        // A single missing field gets a singular message and several get the list form; both use
        // the descriptor's serial name from a().
        val message =
            if (fields.size ==
                1
            ) {
                "Field '${fields[0]}' is required for type with serial name '${descriptor.a()}'," +
                    " but it was missing"
            } else {
                "Fields $fields are required for type with serial name '${descriptor.a()}', but they were missing"
            }
        throw MissingFieldException(fields, message, null)
    }

    override fun provide(): Any? {
        // Reading the registry makes sure it is initialized first.
        FlagRegistry.flags
        return x4_2.b.get().Y()
    }
}
