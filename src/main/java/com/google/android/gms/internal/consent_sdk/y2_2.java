/*
 * A db_2 subclass implementing ec that only forwards the given gb_2.
 */
package com.google.android.gms.internal.consent_sdk;

public final class y2_2
    extends db_2
    implements ec {

  public y2_2(gb_2 h) {
    super(h);
  }

}
