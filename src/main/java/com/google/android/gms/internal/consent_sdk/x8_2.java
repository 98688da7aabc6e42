/*
 * The shared zzb is passed to gb_2.n at load, and instances carry two ints, an Object and two id_2
 * fields. h(3) gives an mc_2 whose eight-slot array ends with w8_2.a and the ua_2 class object,
 * and h(5) gives a v8_2.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x8_2 extends gb_2
    implements
    ec {
  private static final x8_2 zzb = new x8_2();
  private int zzd;
  private Object zzf;
  private id_2 zzg;
  private id_2 zzh;
  private int zzi;
  private int zze = 0;

  static {
    gb_2.n(
        x8_2.class, zzb);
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
          "",
          "",
          w8_2.a,
          ua_2.class,
        };
        return new mc_2(zzb, "", objects);
      }
      case 3: {
        return new x8_2();
      }
      case 4: {
        return new v8_2(zzb);
      }
      case 5: {
        return zzb;
      }
    }
    throw null;
  }
}
