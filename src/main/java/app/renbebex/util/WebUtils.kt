/*
 * Builds small HTML fragments for bold and coloured text and formats a colour Int as a six-digit
 * hex string. It also orders nullable Comparables with null first and reads a whole file as UTF-8
 * text. kindZero and kindOne are two instances that differ only in kind.
 */
package app.renbebex.util

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.StringWriter

/**
 * The app's small text helpers (bold, colour, file text). A flag supplier and an HTTP keep-alive
 * check that the decompiler merged into this class were cut (library internals).
 */
open class WebUtils(@JvmField val kind: Int) {

    companion object {
        @JvmField
        val kindZero = WebUtils(0)

        @JvmField
        val kindOne = WebUtils(1)

        @JvmStatic
        fun wrapBold(text: String): String {
            // The text is inserted as it is, with no HTML escaping.
            return "<b>$text</b>"
        }

        @JvmStatic
        fun <T : Comparable<T>?> compareNullable(
            a: T,
            b: T,
        ): Int {
            // The identity check comes first so that two nulls give 0; after it, a null sorts
            // before any value.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            return a.compareTo(b)
        }

        @JvmStatic
        fun toHexColor(color: Int): String {
            // Masking drops the alpha byte, so 0xFF336699 gives "#336699" and 0x0000FF gives
            // "#0000FF".
            return String.format(
                "#%06X",
                ((color and 0xFFFFFF)),
            )
        }

        @JvmStatic
        fun colorize(
            color: String,
            text: String,
        ): String {
            // The colour value goes into the attribute without quotes.
            return "<font color=$color>$text</font>"
        }

        @JvmStatic
        fun readFileText(file: File): String {
            // use closes the reader, and with it the file stream, even when copying throws.
            InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { reader ->
                val stringWriter = StringWriter()
                reader.copyTo(stringWriter)

                return stringWriter.toString()
            }
        }
    }
}
