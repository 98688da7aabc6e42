/*
 * Supplier whose invoke calls CrashlyticsWorkers.Companion.b() anew each time.
 */
package com.google.firebase.crashlytics.internal.concurrency;

import gc.a_2;

public final class k_2 implements a_2 {
    @Override // gc.a_2
    public final Object invoke() {
        return CrashlyticsWorkers.Companion.b();
    }
}
