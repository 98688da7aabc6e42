/*
 * Implements both listener types at once, sending each error to the a_2 listener b and each result
 * to the b_2 listener a.
 */
package com.google.android.gms.internal.consent_sdk;

public final class r_2 implements l9.e_2.b_2, l9.e_2.a_2 {
    public final l9.e_2.b_2 a;
    public final l9.e_2.a_2 b;

    public r_2(l9.e_2.b_2 first, l9.e_2.a_2 second) {
        this.a = first;
        this.b = second;
    }

    @Override // l9.e_2.a_2
    public final void a(l9.d_2 error) {
        this.b.a(error);
    }

    @Override // l9.e_2.b_2
    public final void b(l9.b_2 result) {
        this.a.b(result);
    }
}
