/*
 * List type that adds one extra accessor, zza().
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.List;

public interface rb_2 extends List {
    Object zza();
}
