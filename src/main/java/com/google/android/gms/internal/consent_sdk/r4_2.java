/*
 * Passes the given gb_2 default instance straight to the db_2 constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class r4_2 extends db_2 implements ec {
    public r4_2(gb_2 defaultInstance) {
        super(defaultInstance);
    }
}
