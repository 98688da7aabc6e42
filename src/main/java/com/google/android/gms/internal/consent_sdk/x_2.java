/*
 * Ignores the reported error and calls a() on the stored object, which is cast to l9.b_2.a_2 only
 * when invoked.
 */
package com.google.android.gms.internal.consent_sdk;

public final class x_2 implements l9.e_2.a_2 {
  public final Object a;

  public x_2(Object callback) {
    a = callback;
  }

  @Override
  public void a(l9.d_2 formError) {
    ((l9.b_2.a_2) a).a();
  }
}
