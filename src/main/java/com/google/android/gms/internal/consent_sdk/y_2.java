/*
 * Holds an f_2 and an Executor fixed at construction, plus AtomicReferences c and d that begin
 * holding null; the class declares no methods.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class y_2 {

  public final AtomicReference c = new AtomicReference<>();
  public final AtomicReference d =
      new AtomicReference<>();
  public final f_2 a;
  public final Executor b;

  public y_2(f_2 preferences, Executor executor) {
    this.a = preferences;
    this.b = executor;
  }


}
