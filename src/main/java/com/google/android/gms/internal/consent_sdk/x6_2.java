/*
 * Has no fields of its own. h(3) hands mc_2 a null array, h(5) gives a w6_2, and h(6) returns the
 * shared zzb, which is passed to gb_2.n at load.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x6_2 extends gb_2
    implements
    ec {
  private static final x6_2 zzb = new x6_2();

  static {
    gb_2.n(x6_2.class, zzb);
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
        return new x6_2();
      }
      case 4: {
        return new w6_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
