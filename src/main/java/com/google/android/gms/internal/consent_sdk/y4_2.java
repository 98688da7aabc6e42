/*
 * Has no fields. h(3) gives mc_2 a null array, h(5) wraps zzb in an x4_2, and h(6) returns zzb,
 * which gb_2.n receives at load.
 */
package com.google.android.gms.internal.consent_sdk;

public final class y4_2 extends gb_2
    implements
    ec {
  private static final y4_2 zzb = new y4_2();

  static {
    gb_2.n(
        y4_2.class, zzb);
  }

  @Override
  public final Object h(int method) {
    switch(method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        return new mc_2(zzb, "", null);
      }
      case 3: {
        return new y4_2();
      }
      case 4: {
        return new x4_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
