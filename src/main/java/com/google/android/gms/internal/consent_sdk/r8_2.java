/*
 * Holds one shared instance in a, and the class has no other members.
 */
package com.google.android.gms.internal.consent_sdk;

public final class r8_2 {
    public static final r8_2 a = new r8_2();
}
