/*
 * Type with three int fields and a static default instance zzb, which is stored and then
 * registered through gb_2.n when the class loads. All behavior goes through h, which uses its
 * argument minus one: 0 gives byte 1, 2 gives an mc_2 built from zzb and a five-entry array
 * holding w1.a and x1_2.a, 3 gives a fresh instance, 4 gives a q3_2 wrapping zzb, and 5 gives zzb.
 */
package com.google.android.gms.internal.consent_sdk;

public final class r3_2 extends gb_2 implements ec {
    private static final r3_2 zzb;
    private int zzd;
    private int zze;
    private int zzf;

    static {
        r3_2 defaultInstance = new r3_2();
        zzb = defaultInstance;
        gb_2.n(r3_2.class, defaultInstance);
    }

    @Override // com.google.android.gms.internal.consent_sdk.gb_2
    public final Object h(int i) {
        int methodIndex = i - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            // Any other index, such as h(2) giving 1, reaches throw null, which
                            // raises a NullPointerException.
                            throw null;
                        } else {
                            return zzb;
                        }
                    } else {
                        return new q3_2(zzb);
                    }
                } else {
                    return new r3_2();
                }
            } else {
                Object[] objects = {"", "", w1.a, "", x1_2.a};
                r3_2 defaultInstance = zzb;
                return new mc_2(defaultInstance, "", objects);
            }
        } else {
            return (byte) 1;
        }
    }
}
