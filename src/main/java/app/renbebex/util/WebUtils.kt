package app.renbebex.util

import be.a_2
import be.n_2
import be.p_2
import be.s_2
import c3.f0_2
import c3.u_2
import com.google.android.gms.internal.measurement.v6_2
import com.google.android.gms.internal.measurement.w6_2
import com.google.android.gms.internal.measurement.x4_2
import ef.e_2
import org.apache.http.ParseException
import org.apache.http.message.BasicTokenIterator

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.StringWriter

/**
 * kind selects what provide() returns: 0 reads through x4_2 after touching the flag registry, and
 * any other value reads v6_2.
 */
open class WebUtils(@JvmField val kind: Int) :
    ValueProvider,
    a_2 {
    override fun provide(): Any? {
        when (kind) {
            0 -> {
                // Reading the registry makes sure it is initialized first.
                FlagRegistry.flags
                return x4_2.b.get().w()
            }

            else -> {
                return (v6_2.b.a.a as w6_2).zza()
            }
        }
    }

    /**
     * Tells whether the connection that delivered [response] can be kept open
     * for another request.
     */
    fun isKeepAlive(response: p_2?, context: e_2?): Boolean {
        // A 204 response must not announce a body.
        if (response!!.a().a() == 204) {
            // On a 204, a positive Content-Length or any Transfer-Encoding means the body framing
            // cannot be trusted, so the connection is not reused. An unparsable length is ignored
            // here.
            val contentLengthHeader = response.getFirstHeader("Content-Length")
            if (contentLengthHeader != null) {
                try {
                    val contentLength = Integer.parseInt(contentLengthHeader.value)
                    if (contentLength > 0) {
                        return false
                    }
                } catch (e: NumberFormatException) {
                    // An unparsable length does not decide the matter here.
                }
            }
            val transferEncoding = response.getFirstHeader("Transfer-Encoding")
            if (transferEncoding != null) {
                return false
            }
        }

        // context must not be null. The request stored under "http.request" may be absent, and
        // then only the response decides.
        val request = context!!.h("http.request") as n_2?

        // A request that asked to close the connection ends it.
        if (request != null) {
            // A malformed Connection header on the request also ends the connection.
            try {
                val it = BasicTokenIterator(request.headerIterator("Connection"))
                while (it.hasNext()) {
                    val token: String? = it.nextToken()
                    if ("Close".equals(token, ignoreCase = true)) {
                        return false
                    }
                }
            } catch (e: ParseException) {
                return false
            }
        }

        val version = response.a().a
        val transferEncoding = response.getFirstHeader("Transfer-Encoding")
        if (transferEncoding != null) {
            // Only chunked coding marks where the body ends, so any other Transfer-Encoding forces
            // a close.
            if (!"chunked".equals(transferEncoding.value, ignoreCase = true)) {
                return false
            }
        } else if (request == null ||
            !request.requestLine.method.equals("HEAD", ignoreCase = true)
        ) {
            // Responses to HEAD carry no body, so their length headers are not checked.
            val status = response.a().a()

            // Only responses that may carry a body need a determinate length.
            if (status >= 200 &&
                status != 204 &&
                status != 304 &&
                status != 205
            ) {
                val contentLengthHeaders = response.getHeaders("Content-Length")
                // With no Content-Length, or several, the body length is unknown or ambiguous, so
                // the end of the body cannot be found.
                if (contentLengthHeaders.size != 1) {
                    return false
                }
                try {
                    val contentLength = java.lang.Long.parseLong(contentLengthHeaders[0].value)
                    if (contentLength < 0) {
                        return false
                    }
                } catch (e: NumberFormatException) {
                    return false
                }
            }
        }

        // Check for "Connection" directive, falling back to the proxy directive
        var connectionHeaderIterator = response.headerIterator("Connection")
        // Proxy-Connection is consulted only when the response has no Connection header at all.
        if (!connectionHeaderIterator.hasNext()) {
            connectionHeaderIterator = response.headerIterator("Proxy-Connection")
        }
        var keepalive = false
        // A Close token anywhere wins over Keep-Alive, whatever their order. A parse failure ends
        // the connection.
        if (connectionHeaderIterator.hasNext()) {
            try {
                val it = BasicTokenIterator(connectionHeaderIterator)
                while (it.hasNext()) {
                    val token: String? = it.nextToken()
                    if ("Close".equals(token, ignoreCase = true)) {
                        return false
                    }
                    if ("Keep-Alive".equals(token, ignoreCase = true)) {
                        // continue the loop, there may be a "close" directive
                        keepalive = true
                    }
                }
                if (keepalive) {
                    return true
                }
            } catch (e: ParseException) {
                return false
            }
        }

        // Otherwise the protocol version decides.
        return !version.b(s_2.e)
    }

    companion object {
        @JvmField
        val kindZero = WebUtils(0)

        @JvmField
        val kindOne = WebUtils(1)

        @JvmStatic
        fun wrapBold(text: String): String {
            return "<b>$text</b>"
        }

        @JvmStatic
        fun <T : Comparable<T>?> compareNullable(
            a: T,
            b: T,
        ): Int {
            // Identical references, including two nulls, are equal. Otherwise null sorts before
            // any non-null value.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            return a.compareTo(b)
        }

        @JvmStatic
        fun toHexColor(color: Int): String {
            // The alpha byte is dropped, e.g. 0xFF00FF00 gives "#00FF00". The value is always six
            // uppercase hex digits.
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
            return "<font color=$color>$text</font>"
        }

        @JvmStatic
        fun convert(path: f0_2): u_2 {
            return u_2(path.a, path.t)
        }

        @JvmStatic
        fun readFileText(file: File): String {
            // Decoded as UTF-8 whatever the platform default. use closes the reader and file even
            // if copying throws.
            InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { reader ->
                val stringWriter = StringWriter()
                reader.copyTo(stringWriter)

                return stringWriter.toString()
            }
        }
    }
}
