/*
 * The shared instance zzb goes to gb_2.n at load. h shifts its code down by one, so h(3) builds an
 * mc_2 over zzb, h(5) a u5_2, and h(6) returns zzb itself.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x5_2 extends gb_2
    implements
    ec {
  private static final x5_2 zzb = new x5_2();
  private int zzd;
  private int zze;
  private int zzf;

  static {
    gb_2.n(x5_2.class, zzb);
  }

  @Override
  public final Object h(int method) {
    switch(method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        // Slots 2 and 4 hold w5_2.a and v5_2.a; the other three slots are strings.
        Object[] objects = new Object[5];
        objects[0] = "";
        objects[1] = "";
        // v5_2 is read before w5_2, as in the original initialization order
        v5_2 verifier = v5_2.a;
        objects[2] = w5_2.a;
        objects[3] = "";
        objects[4] = verifier;
        return new mc_2(zzb, "", objects);
      }
      case 3: {
        return new x5_2();
      }
      case 4: {
        return new u5_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
