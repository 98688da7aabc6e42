/*
 * Static helpers that parse text into Int, Float or Boolean results, format doubles and minute
 * counts as text, write a double's bytes into an array, and compare or check characters and
 * radixes. Most parsers return 0 for empty input. parseIntWithSign, parseFloatOrZero and
 * isDecimalString log parse failures through CrashReporter and return a default, while
 * parseIntOrZero and parseIntStrict let NumberFormatException reach the caller. formatPlain,
 * formatPlainOrEmpty and formatDuration use Locale.US. formatWithGrouping and formatDecimalOrDash
 * use the default locale, so their separators vary by device.
 */
package app.renbebex.util

import android.text.TextUtils
import app.util.CrashReporter
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Arrays
import java.util.Locale

/**
 * The app's number parsing and formatting. The measurement-flag supplier (get()) and a
 * serialization hash helper that the decompiler merged in were cut (library internals).
 */
class TextNumberUtils(@JvmField val kind: Int) {

    companion object {
        /**
         * The two constants differ only in kind, and nothing in this class reads kind.
         */
        @JvmField
        val BOOLEAN_SUPPLIER = TextNumberUtils(0)

        @JvmField
        val INT_SUPPLIER = TextNumberUtils(1)

        @JvmStatic
        fun parseIntOrZero(str: String?): Int {
            if (TextUtils.isEmpty(str)) {
                return 0
            }
            // Non-empty text that is not an integer, such as "1.5", throws NumberFormatException
            // here because nothing catches it.
            return str!!.toInt()
        }

        @JvmStatic
        fun parseIntWithSign(str: String?): Int {
            if (TextUtils.isEmpty(str)) return 0
            return try {
                var value = str!!
                // Only a leading '+' is stripped: "+42" gives 42, "-5" is parsed as is, and "abc"
                // is logged and gives 0.
                if (str[0] == '+') value = str.substring(1)
                value.toInt()
            } catch (e: Exception) {
                CrashReporter.logException(e)
                0
            }
        }

        @JvmStatic
        fun parseFloatOrZero(str: String): Float {
            return try {
                // The trim drops every char up to and including space, control characters among
                // them.
                var s = str.trim { it <= ' ' }
                if ("" == s) return 0.0f
                if (!TextUtils.isEmpty(s)) {
                    val df = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    // DecimalFormat.parse reads as far as it can, so "12abc" gives 12 and
                    // "1,234.5" gives 1234.5 with US grouping; text with no leading number throws
                    // ParseException and gives 0.
                    s = df.parse(s).toFloat().toString()
                    return s.toFloat()
                }
                0.0f
            } catch (e: ParseException) {
                CrashReporter.logException(e)
                0.0f
            }
        }

        @JvmStatic
        @Throws(NumberFormatException::class)
        fun parseIntStrict(input: String): Int {
            val trimmedInput = input.trim { it <= ' ' }
            if ("" == trimmedInput) return 0
            return try {
                val value = trimmedInput.toDouble()
                if (value % 1.0 != 0.0) {
                    throw NumberFormatException("Decimal part is not zero")
                }
                if (value < Int.MIN_VALUE || value > Int.MAX_VALUE) {
                    throw NumberFormatException("Value out of integer range")
                }
                value.toInt()
            } catch (e: NumberFormatException) {
                // The range and fraction exceptions thrown above are caught here too and rethrown
                // with this prefix, for example "Invalid number format: Decimal part is not zero".
                throw NumberFormatException("Invalid number format: " + e.message)
            }
        }

        @JvmStatic
        fun isDecimalString(input: String?): Boolean {
            var result = 0.0
            try {
                if (!TextUtils.isEmpty(input) && input != "-") {
                    val df = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    result = df.parse(input).toDouble()
                }
            } catch (e: ParseException) {
                CrashReporter.logException(e)
            }
            // True when the parsed value has a fraction or the text contains ".0" or ",0": "2.5"
            // and "2.0" give true, "20" gives false, and null, empty or "-" keep 0.0 and give
            // false.
            return result % 1.0 != 0.0 || (input != null && (input.contains(".0") || input.contains(",0")))
        }

        @JvmStatic
        fun formatWithGrouping(value: Double, decimals: Int): String {
            val formatStr = "#,###,##0.#"
            val formatter = DecimalFormat(formatStr)
            // This overrides the pattern's single fraction digit; with decimals 2, 1234.567
            // formats as 1,234.57 using the default locale's symbols.
            formatter.maximumFractionDigits = decimals
            var formatter_result = formatter.format(value)
            return formatter_result
        }

        /**
         * Formats [value] with at most [decimalPlaces] fraction digits in the
         * default Locale, or returns "-" when the value is zero.
         */
        @JvmStatic
        fun formatDecimalOrDash(value: Double, decimalPlaces: Int): String {
            if (value != 0.0) {
                val df = DecimalFormat("##0.#")
                df.maximumFractionDigits = decimalPlaces
                return df.format(value)
            }
            return "-"
        }

        @JvmStatic
        fun formatPlain(value: Double): String {
            val df = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
            // The pattern has no grouping and at most three fraction digits under US symbols:
            // 1234.5678 gives "1234.568" and 2.0 gives "2".
            df.applyPattern("###0.###")
            return df.format(value)
        }

        @JvmStatic
        fun formatPlainOrEmpty(value: Double): String {
            // Zero gives an empty string rather than "0".
            if (value != 0.0) {
                val df = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                df.applyPattern("###0.###")
                return df.format(value)
            }
            return ""
        }

        @JvmStatic
        fun formatDuration(durationInMinutes: Int): String {
            // For example, 125 gives "02:05"; hours are not capped, so 6000 gives "100:00".
            val hours: Int = durationInMinutes / 60
            val minutes: Int = durationInMinutes % 60
            return String.format(Locale.US, "%02d", hours) + ":" + String.format(
                Locale.US, "%02d", minutes
            )
        }

        // Writes a double as 8 bytes to the specified position in the provided byte array
        @JvmStatic
        fun writeDoubleLittleEndian(value: Double, bytes: ByteArray, offset: Int) {
            // The low byte goes first; bytes must hold offset through offset+7, or the write
            // throws ArrayIndexOutOfBoundsException.
            val bits = java.lang.Double.doubleToLongBits(value)
            bytes[offset] = (bits and 0xFFL).toByte()
            bytes[offset + 1] = (bits and 0xFF00L shr 8).toByte()
            bytes[offset + 2] = (bits and 0xFF0000L shr 16).toByte()
            bytes[offset + 3] = (bits and 0xFF000000L shr 24).toByte()
            bytes[offset + 4] = (bits and 0xFF00000000L shr 32).toByte()
            bytes[offset + 5] = (bits and 0xFF0000000000L shr 40).toByte()
            bytes[offset + 6] = (bits and 0xFF000000000000L shr 48).toByte()
            bytes[offset + 7] = (bits and 0xFF00000000000000UL.toLong() shr 56).toByte()
        }

        @JvmStatic
        fun equalChars(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) return true
            if (!ignoreCase) return false
            val firstUp: Char = first.uppercaseChar()
            val secondUp: Char = second.uppercaseChar()
            // Comparing lowercase forms of the uppercased chars also matches pairs whose uppercase
            // forms differ but lowercase forms agree.
            return (firstUp == secondUp) || firstUp.lowercaseChar() == secondUp.lowercaseChar()
        }

        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            return c.isWhitespace() || Character.isSpaceChar(c)
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // The bounds match Character.MIN_RADIX and Character.MAX_RADIX.
            if (radix < 2 || radix > 36) {
                throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
            }
        }

        @JvmStatic
        fun booleanToYN(value: Boolean) = if (value) "Y" else "N"
    }
}
