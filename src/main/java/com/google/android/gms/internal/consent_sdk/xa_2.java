package com.google.android.gms.internal.consent_sdk;

public final class xa_2 {
  public static final wa_2 a = new wa_2();

  static {
    // Forces initialization of ha_2.
    int unused = ha_2.a;
  }
}
