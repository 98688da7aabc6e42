/*
 * j assembles an x0_2 with debug mode off. The Application comes from b.a, the executor e1_2.b is
 * passed through u7_2.a first, and the v0_2 comes from c.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

public final class y0 implements ld_2 {
  public final kd_2 a;
  public final md_2 b;
  public final kd_2 c;

  public y0(
      kd_2 dependencyProvider,
      kd_2 infoProvider,
      md_2 applicationHolder) {

    // The second argument is stored in c and the third in b.
    this.a = dependencyProvider;
    this.b = applicationHolder;
    this.c = infoProvider;
  }

  @Override
  public final Object j() {
    d_2 dependency = (d_2) this.a.j();
    Application application = (Application) this.b.a;
    d1_2 executor = e1_2.b;
    u7_2.a(executor);
    v0_2 appInfo = (v0_2) c.j();
    return new x0_2(application, executor, appInfo, false);
  }
}
