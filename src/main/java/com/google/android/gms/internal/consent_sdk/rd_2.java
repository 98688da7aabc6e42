/*
 * Assembles a new qd_2 on each call to j, taking the Application from the module and one object
 * from each provider. The shared handler and executor come from e1_2 and are each passed to u7_2.a
 * before they are used.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import android.os.Handler;

public final class rd_2 implements ld_2 {
    public final kd_2 b;
    public final kd_2 c;
    public final kd_2 d;
    public final ta_2 e;
    public final c_2 f;
    public final kd_2 g;
    public final kd_2 h;
    public final md_2 a;

    public rd_2(md_2 appModule, kd_2 settingsProvider, kd_2 requestProvider, kd_2 loaderProvider, ta_2 storeProvider, c_2 dataProvider, kd_2 stateProvider, kd_2 cacheProvider) {
        this.a = appModule;
        this.b = settingsProvider;
        this.c = requestProvider;
        this.d = loaderProvider;
        this.e = storeProvider;
        this.f = dataProvider;
        this.g = stateProvider;
        this.h = cacheProvider;
    }

    @Override
    public final qd_2 j() {
        // The module's a field must hold an Application, or this cast throws a ClassCastException.
        Application application = (Application) this.a.a;
        d_2 settings = (d_2) this.b.j();
        Handler handler = e1_2.a;
        u7_2.a(handler);
        d1_2 executor = e1_2.b;
        u7_2.a(executor);
        // Each call reads every provider once, so providers that build fresh objects give each
        // qd_2 its own parts.
        return new qd_2(application, handler, executor, (n_2) this.c.j(), (y_2) this.d.j(), this.e.j(), this.f.j(), (t1_2) this.g.j(), (x0_2) this.h.j());
    }
}
