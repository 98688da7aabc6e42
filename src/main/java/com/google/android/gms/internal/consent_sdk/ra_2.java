/*
 * RandomAccess type built by passing false to ga_2, and its c(int) always throws
 * NullPointerException.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.RandomAccess;

public final class ra_2 extends ga_2 implements RandomAccess {

    public final void c(int i) {
        throw null;
    }

    protected ra_2() {
        super(false);
    }
}
