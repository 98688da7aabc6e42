/*
 * Callback that ServiceConnectionManager.notifyListeners invokes when its service reference
 * changes.
 */
package hsdp.client;

public interface ConnectionListener {
    void onConnectionChanged();
}
