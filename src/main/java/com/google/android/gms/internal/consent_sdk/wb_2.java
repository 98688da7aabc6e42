/*
 * Holds two fd_2 values, fixed at construction in a and b.
 */
package com.google.android.gms.internal.consent_sdk;

public final class wb_2 {
  public final fd_2 a;
  public final fd_2 b;

  public wb_2(fd_2 s1, fd_2 s2) {
    a = s1;
    b = s2;
  }
}
