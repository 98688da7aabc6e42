/*
 * Runnable that looks up a pending entry by key in the service's map c and calls a(errorCode) on
 * it. If that returns true, it runs the optional completion callback.
 */
package hsdp.client;

import com.google.android.play.core.hsdp.service.c_2;
import com.google.android.play.core.hsdp.service.h_2;

public final class PendingCallbackTask implements Runnable {
    public final c_2 service;
    public final String key;
    public final int errorCode;
    /**
     * May be null, in which case only the a(...) call happens.
     */
    public final Runnable onComplete;

    @Override
    public final void run() {
        h_2 pending = (h_2) this.service.c.get(this.key);
        // A missing key ends the task silently, and the callback does not run.
        if (pending == null) {
            return;
        }
        if (pending.a(this.errorCode)) {
            Runnable runnable = this.onComplete;
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
    }

    public PendingCallbackTask(c_2 service, String key, int errorCode, Runnable onComplete) {
        this.service = service;
        this.key = key;
        this.errorCode = errorCode;
        this.onComplete = onComplete;
    }
}
