/*
 * Runnable that removes the entry for a target package from listener.b.c without notifying it,
 * unlike SessionErrorTask.
 */
package hsdp.client;

import com.google.android.play.core.hsdp.service.b_2;

public final class RemoveSessionTask implements Runnable {
    public final b_2 listener;
    public final String targetPackage;

    @Override
    public final void run() {
        b_2 listener = this.listener;
        listener.b.c.remove(this.targetPackage);
    }

    public RemoveSessionTask(b_2 listener, String targetPackage) {
        this.listener = listener;
        this.targetPackage = targetPackage;
    }
}
