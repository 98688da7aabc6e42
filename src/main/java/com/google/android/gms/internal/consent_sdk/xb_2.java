/*
 * Wraps the two fd_2 values into a new wb_2 held in a.
 */
package com.google.android.gms.internal.consent_sdk;

public final class xb_2 {
  public final wb_2 a;

  public xb_2(fd_2 s1, fd_2 s2) {
    this.a = new wb_2(s1, s2);
  }
}
