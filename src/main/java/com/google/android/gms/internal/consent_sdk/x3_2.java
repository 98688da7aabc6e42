/*
 * Keeps a shared instance zzb, passed to gb_2.n at class load, with three int fields. h returns a
 * u3_2 for code 5 or, for code 3, an mc_2 whose array holds w3_2.a and v3_2.a among its strings.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x3_2 extends gb_2
    implements
    ec {
  private static final x3_2 zzb = new x3_2();
  private int zzd;
  private int zze;
  private int zzf;

  static {
    gb_2.n(
        x3_2.class, zzb);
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
          w3_2.a,
          "",
          v3_2.a,
        };
        return new mc_2(zzb, "", objects);
      }
      case 3: {
        return new x3_2();
      }
      case 4: {
        return new u3_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
