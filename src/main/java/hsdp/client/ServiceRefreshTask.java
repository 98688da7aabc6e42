/*
 * Runnable that calls d() on the f field of its e_2 service when run.
 */
package hsdp.client;

import com.google.android.play.core.hsdp.service.e_2;

public final class ServiceRefreshTask implements Runnable {
    public final e_2 service;

    @Override
    public final void run() {
        this.service.f.d();
    }

    public ServiceRefreshTask(e_2 service) {
        this.service = service;
    }
}
