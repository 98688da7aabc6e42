/*
 * Runnable, posted by BinderDeathHandler, that drops the manager's service reference and tells
 * listeners, but only when a reference was held.
 */
package hsdp.client;

public final class DisconnectTask implements Runnable {
    public final ServiceConnectionManager manager;

    @Override
    public final void run() {
        ServiceConnectionManager serviceConnectionManager = this.manager;
        // The null check means a repeated disconnect notifies listeners only once.
        if (serviceConnectionManager.service != null) {
            serviceConnectionManager.service = null;
            serviceConnectionManager.notifyListeners();
        }
    }

    public DisconnectTask(ServiceConnectionManager serviceConnectionManager) {
        this.manager = serviceConnectionManager;
    }
}
