/*
 * Type holding an int, an r5_2 and a q4_2, with a static default instance zzb registered through
 * gb_2.n when the class loads. h subtracts one from its argument: 0 gives byte 1, 2 gives an mc_2
 * over zzb with a three-entry string array, 3 gives a new instance, 4 gives a p5_2 wrapping zzb,
 * and 5 gives zzb.
 */
package com.google.android.gms.internal.consent_sdk;

public final class s5_2 extends gb_2 implements ec {
    private static final s5_2 zzb;
    private int zzd;
    private r5_2 zze;
    private q4_2 zzf;

    static {
        s5_2 defaultInstance = new s5_2();
        zzb = defaultInstance;
        gb_2.n(s5_2.class, defaultInstance);
    }

    @Override // com.google.android.gms.internal.consent_sdk.gb_2
    public final Object h(int i) {
        int methodIndex = i - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            // Indexes outside 0, 2, 3, 4 and 5 throw a NullPointerException.
                            throw null;
                        } else {
                            return zzb;
                        }
                    } else {
                        return new p5_2(zzb);
                    }
                } else {
                    return new s5_2();
                }
            } else {
                Object[] objects = {"", "", ""};
                s5_2 defaultInstance = zzb;
                return new mc_2(defaultInstance, "", objects);
            }
        } else {
            return (byte) 1;
        }
    }
}
