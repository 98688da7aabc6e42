/*
 * The shared zzb goes to gb_2.n at load, and each instance holds an int and a nested x6_2. Codes
 * arrive shifted by one, so h(4) makes a new y6_2, h(5) a v6_2, and h(2) ends in throw null.
 */
package com.google.android.gms.internal.consent_sdk;

public final class y6_2 extends gb_2
    implements
    ec {
  private static final y6_2 zzb = new y6_2();
  private int zzd;
  private x6_2 zze;

  static {
    gb_2.n(
        y6_2.class, zzb);
  }

  @Override
  public final Object h(int method) {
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
        return new y6_2();
      }
      case 4: {
        return new v6_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
