/*
 * A Comparable type that exposes a boolean from k, an fd_2 from j and an hd_2 from zzc.
 */
package com.google.android.gms.internal.consent_sdk;

public interface ya_2 extends Comparable {
  boolean k();

  fd_2 j();

  hd_2 zzc();

}
