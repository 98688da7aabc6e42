/*
 * Holds one of three payloads and records which in kind. Kind 0 is an EnumMap from ConsentType to
 * ConsentSource, filled by setConsentFromCode or setConsentSource and rendered by toString as "1"
 * followed by each type's source code. Kind 1 is a set of j53 whose a fields s() wraps into a q01.
 * Kind 2 is a provider whose get() result is cast to Context and passed to q5.v_2. Each method
 * casts payload to the type of its own kind, so calling it on another kind throws
 * ClassCastException.
 */
package app.renbebex.util

import ads_mobile_sdk.j53
import ads_mobile_sdk.mj0
import ads_mobile_sdk.q01
import ads_mobile_sdk.y11
import android.content.Context
import java.util.EnumMap

@Suppress("UNCHECKED_CAST")
class ConsentStatusMap : mj0, l5.b_2 {

    /**
     * Set once by the constructor: 0 for both map constructors, 1 for the j53 set, 2 for the
     * provider; only toString branches on it.
     */
    @JvmField
    val kind: Int

    @JvmField
    val payload: Any

    constructor() {
        kind = 0
        payload = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
    }

    /**
     * The entries are copied into a new EnumMap, so later puts here leave the caller's map
     * unchanged.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) {
        kind = 0
        payload = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        (payload as EnumMap<ConsentType, ConsentSource>).putAll(map)
    }

    constructor(requestTypes: Set<j53>) {
        kind = 1
        payload = requestTypes
    }

    constructor(contextProvider: ib.a_2) {
        kind = 2
        payload = contextProvider
    }

    fun setConsentFromCode(consentType: ConsentType, code: Int) {
        (payload as EnumMap<ConsentType, ConsentSource>).put(consentType, when(code) {
            // Both 0 and -20 give API, and -30 gives TCF; any unlisted code, for example 10,
            // stores UNSET.
            0 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            -20 -> ConsentSource.API
            -30 -> ConsentSource.TCF
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        })
    }

    fun setConsentSource(consentType: ConsentType, source: ConsentSource) {
        (payload as EnumMap<ConsentType, ConsentSource>).put(consentType, source)
    }

    override fun f(): y11 {
        return y11.AD_TYPE
    }

    override fun get(): Any {
        // Valid only for kind 2.
        val context = (payload as ib.a_2).get() as Context
        return q5.v_2(q5.v_2.d, context, "com.google.android.datatransport.events")
    }

    override fun s(continuation: wb.e_2): Any {
        // Valid only for kind 1.
        val requestTypes = payload as Set<*>
        val list = requestTypes.map { (it as j53).a }
        return q01(ads_mobile_sdk.cc_2(list))
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                val sb = StringBuilder("1")
                // Goes in enum declaration order, and a type with no entry is written with UNSET's
                // code, so every ConsentType adds to the string.
                for (consentType in ConsentType.values()) {
                    var status = (payload as EnumMap<ConsentType, ConsentSource>)[consentType]
                    if (status == null) status = ConsentSource.UNSET
                    sb.append(status.code)
                }
                return sb.toString()
            }
            else -> return super.toString()
        }
    }
}
