/*
 * Runnable that removes the pending entry for a target package from listener.b.c. If one was
 * there, it passes b.onError a Bundle holding the package, error code and message.
 */
package hsdp.client;

import android.os.Bundle;

import com.google.android.play.core.hsdp.service.b_2;
import com.google.android.play.core.hsdp.service.h_2;

public final class SessionErrorTask implements Runnable {
    public final b_2 listener;
    public final String targetPackage;
    public final int errorCode;
    public final String errorMessage;

    @Override
    public final void run() {
        b_2 listener = this.listener;
        // Removing before reporting means a second error for the same package finds nothing and
        // reports nothing.
        h_2 pending = (h_2) listener.b.c.remove(this.targetPackage);
        // No entry means the error is dropped without a callback.
        if (pending == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("targetPackage", this.targetPackage);
        bundle.putInt("errorCode", this.errorCode);
        bundle.putString("errorMessage", this.errorMessage);
        pending.b.onError(bundle);
    }

    public SessionErrorTask(b_2 listener, String targetPackage, int errorCode, String errorMessage) {
        this.listener = listener;
        this.targetPackage = targetPackage;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
