/*
 * Type with no fields of its own and a static default instance zzb, registered through gb_2.n when
 * the class loads. h subtracts one from its argument: 0 gives byte 1, 2 gives an mc_2 over zzb
 * with a null object array, 3 gives a new instance, 4 gives a q5_2 wrapping zzb, and 5 gives zzb.
 */
package com.google.android.gms.internal.consent_sdk;

public final class r5_2 extends gb_2 implements ec {
    private static final r5_2 zzb;

    static {
        r5_2 defaultInstance = new r5_2();
        zzb = defaultInstance;
        gb_2.n(r5_2.class, defaultInstance);
    }

    @Override // com.google.android.gms.internal.consent_sdk.gb_2
    public final Object h(int i) {
        int methodIndex = i - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            // Indexes 1, 6 and above land here and throw a NullPointerException.
                            throw null;
                        } else {
                            return zzb;
                        }
                    } else {
                        return new q5_2(zzb);
                    }
                } else {
                    return new r5_2();
                }
            } else {
                r5_2 defaultInstance = zzb;
                return new mc_2(defaultInstance, "", null);
            }
        } else {
            return (byte) 1;
        }
    }
}
