/*
 * Reacts to the death of a bound service's binder. It drops every pending request queued on the
 * manager, then posts a DisconnectTask to the manager's handler, which clears the service
 * reference and notifies listeners.
 */
package hsdp.client;

import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
    public final ServiceConnectionManager manager;

    @Override
    public final void binderDied() {
        ServiceConnectionManager serviceConnectionManager = this.manager;
        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
            // The message is built but never logged.
            "Binder has died: ".concat(serviceConnectionManager.name);
        }
        ArrayList pendingRequests = serviceConnectionManager.pendingRequests;
        // The clear runs under the list's own monitor, so other code touching pendingRequests must
        // lock the same object.
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
        // Posting moves the disconnect onto the manager's handler thread instead of the thread
        // that delivered the death notice.
        serviceConnectionManager.postRunnable(new DisconnectTask(serviceConnectionManager));
    }

    public BinderDeathHandler(ServiceConnectionManager serviceConnectionManager) {
        this.manager = serviceConnectionManager;
    }
}
