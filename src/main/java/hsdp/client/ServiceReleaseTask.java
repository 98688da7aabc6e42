/*
 * Runnable that calls d() on the f field of its e_2 value when run.
 */
package hsdp.client;

import com.google.android.play.core.hsdp.service.e_2;

public final class ServiceReleaseTask implements Runnable {
    public final e_2 action;

    @Override
    public final void run() {
        this.action.f.d();
    }

    public ServiceReleaseTask(e_2 action) {
        this.action = action;
    }
}
