/*
 * Keeps one shared instance zzb, handed to gb_2.n at class load, and answers requests through h.
 */
package com.google.android.gms.internal.consent_sdk;

public final class wc_2 extends gb_2
    implements
    ec {
  private static final wc_2 zzb = new wc_2();
  private long zzd;
  private int zze;

  static {
    gb_2.n(wc_2.class, zzb);
  }

  @Override
  public final Object h(int method) {
    // Codes shift down by one: h(4) hits case 3 and returns a new wc_2, while h(2) or any code
    // outside 1–6 reaches throw null.
    switch(method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object[] objects = new Object[] {
          "",
          "",
        };
        return new mc_2(zzb, "", objects);
      }
      case 3: {
        return new wc_2();
      }
      case 4: {
        return new h7_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
