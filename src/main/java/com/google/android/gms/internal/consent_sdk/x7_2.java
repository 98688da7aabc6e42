/*
 * Pairs a j_2 with the application-wide Context taken from the given Application, not with the
 * Application object itself.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import android.content.Context;

public final class x7_2 {
  public final j_2 a;
  public final Context b;

  public x7_2(Application application, j_2 provider) {
    this.a = provider;
    this.b = application.getApplicationContext();
  }
}
