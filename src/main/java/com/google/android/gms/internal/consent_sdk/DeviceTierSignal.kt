/*
 * Holds either an md_2 for j() or a cn0 for s(), depending on the constructor, and calling the
 * other method throws ClassCastException. s() packs three tier numbers into en0; the context
 * argument is not used.
 */
package com.google.android.gms.internal.consent_sdk

import ads_mobile_sdk.cn0
import ads_mobile_sdk.en0
import ads_mobile_sdk.ir
import ads_mobile_sdk.mj0
import ads_mobile_sdk.mm0
import ads_mobile_sdk.om0
import ads_mobile_sdk.q01
import ads_mobile_sdk.y11

import android.app.Application
import android.content.Context

internal class DeviceTierSignal private constructor(val value: Any) : ld_2, mj0 {

    constructor(applicationHolder: md_2) : this(applicationHolder as Any)

    constructor(context: Context, deviceTierManager: cn0) : this(deviceTierManager as Any)

    override fun j(): Any {
        return n_2((value as md_2).a as Application)
    }

    override fun f(): y11 = y11.DEVICE_TIER

    override fun s(continuation: wb.e_2): Any {
        val deviceTierManager = value as cn0
        return q01(
            en0(
                (deviceTierManager.b.get() as mm0).number,
                deviceTierManager.a().number,
                (if (deviceTierManager.a.a("gads:available_processors_tier:enabled", false, ir.a) as Boolean) {
                    deviceTierManager.c.set(deviceTierManager.a(Runtime.getRuntime().availableProcessors()))
                    deviceTierManager.c.get() as om0
                } else {
                    om0.PROCESSOR_TIER_UNKNOWN
                }).number
            )
        )
    }
}
