/*
 * The shared zzb goes to gb_2.n at load, and each instance nests a v9_2, a q9_2 and a w9_2 beside
 * an int. h(3) yields an mc_2 over a four-entry array, and h(5) yields a k5_2, the same type y5_2
 * returns.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x9_2 extends gb_2
    implements
    ec {
  private static final x9_2 zzb = new x9_2();
  private int zzd;
  private v9_2 zze;
  private q9_2 zzf;
  private w9_2 zzg;

  static {
    gb_2.n(
        x9_2.class, zzb);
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
          "",
          "",
        };
        return new mc_2(zzb, "", objects);
      }
      case 3: {
        return new x9_2();
      }
      case 4: {
        return new k5_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
