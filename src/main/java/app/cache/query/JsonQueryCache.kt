/*
 * Wraps one value; the flag-driven constructor stores the clock as that value and reads a query
 * JSON cache size and timeout, passing defaults of 200 and six hours.
 */
package app.cache.query

import ads_mobile_sdk.ex0
import ads_mobile_sdk.g83
import ads_mobile_sdk.kp
import ads_mobile_sdk.nq0
import ads_mobile_sdk.nr
import ads_mobile_sdk.sr
import ads_mobile_sdk.vq0

import da.o0_2

import java.util.ArrayList

class JsonQueryCache(@JvmField val value: Any?) {

    constructor(flags: ex0, rootTraceCreator: g83, clock: vq0) : this(clock) {
        // 200 is the default handed to the flag lookup, whose result is cast to Number before
        // toInt.
        val maximumQueryJsonCacheSize =
            (flags.a("gads:maximum_query_json_cache_size", 200, nr.a) as Number).toInt()
        val timeoutQueryJsonCache = (flags.a(
            "gads:timeout_query_json_cache:millis",
            kp.h(6, rc.d_2.HOURS, "gads:timeout_query_json_cache:millis"),
            sr.a
        ) as rc.a_2).a

        bd.d_2()
        val entries = ArrayList<Any>()
        nq0(maximumQueryJsonCacheSize, entries)
    }

    companion object {
        @JvmStatic
        fun fromIndex(fromIndex: Int): JsonQueryCache {
            return JsonQueryCache(ma.a_2.a(o0_2.a(fromIndex)))
        }
    }
}
