/*
 * Holds one shared instance in the static field a and keeps no state.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x1_2 {

  public static final x1_2 a = new x1_2();

}
