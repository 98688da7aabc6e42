/*
 * A db_2 subclass implementing ec whose constructor only forwards the given gb_2.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x2_2
    extends db_2
    implements ec {

  public x2_2(gb_2 wrapper) {
    super(wrapper);
  }
}
