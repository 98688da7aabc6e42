/*
 * kind selects how provide gets its value: 0 reads FlagRegistry and then x4_2.b, and any other
 * kind goes through b7_2 cast to c7_2. The companion also checks that the first size elements of
 * an array are non-null and clamps a capacity between a minimum and 1073741823.
 */
package app.renbebex.util

import app.util.OptionArrays

import com.google.android.gms.internal.measurement.b7_2
import com.google.android.gms.internal.measurement.c7_2
import com.google.android.gms.internal.measurement.x4_2

import dd.d_2
import hd.b_2
import jd.l_2

class ValueUtils(@JvmField val kind: Int) :
    ValueProvider {
    companion object {
        @JvmField
        val kindZero = ValueUtils(0)

        @JvmField
        val kindOne = ValueUtils(1)

        // Nothing is returned on this path; it always ends in a throw.
        @JvmStatic
        fun bindValue(
            builder: b_2,
            constructor: l_2,
            value: Any,
        ): d_2 {
            constructor.g().f(null, value)
            throw NullPointerException()
        }

        @JvmStatic
        fun checkNonNullElements(
            size: Int,
            elements: Array<Any?>,
        ) {
            // Only the first size entries are checked, and a size larger than the array raises
            // ArrayIndexOutOfBoundsException.
            for (i in 0 until size) {
                if (elements[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun clampCapacity(
            len: Int,
            minLen: Int,
        ): Int {
            // A minLen above the cap throws before any clamping, with a message built by
            // OptionArrays.f.
            if (minLen > 1073741823) {
                throw IllegalArgumentException(
                    OptionArrays.f("min (%s) must be less than or equal to max (%s)", minLen, 1073741823),
                )
            }
            // For example, len 10 with minLen 16 gives 16, and len 2000000000 with minLen 16 gives
            // 1073741823.
            return len.coerceAtLeast(minLen).coerceAtMost(1073741823)
        }
    }

    override fun provide(): Any? {
        when (kind) {
            0 -> {
                // Reading the registry makes sure it is initialized first.
                FlagRegistry.flags
                return x4_2.b.get().zzi()
            }

            else -> {
                return (b7_2.b.a.a as c7_2).zza()
            }
        }
    }
}
