/*
 * Runnable that asks the remote HSDP service to show a session. It passes the package name from
 * client.a, the session id and token, an options bundle and client.d. It skips the call when no
 * service reference is held and logs remote failures instead of throwing them.
 */
package hsdp.client;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.play.core.hsdp.service.c_2;

import protocol.HsdpService;

public final class ShowSessionRunnable implements Runnable {
    public final c_2 service;
    public final String sessionId;
    public final String sessionToken;
    public final Bundle options;

    @Override
    public final void run() {
        c_2 client = this.service;
        String id = this.sessionId;
        String token = this.sessionToken;
        Bundle bundle = this.options;
        try {
            // The reference is read when the task runs, not when it is built, so a connection made
            // after construction is still used.
            HsdpService hsdpService = (HsdpService) client.b.service;
            if (hsdpService != null) {
                hsdpService.show(client.a.getPackageName(), id, token, bundle, client.d);
            }
        } catch (DeadObjectException e) {
            Log.e("HsdpClientImpl", "hsdpService is dead", e);
        } catch (RemoteException e2) {
            Log.e("HsdpClientImpl", "Failed to call hsdpService.show", e2);
        }
    }

    public ShowSessionRunnable(c_2 service, String sessionId, String sessionToken, Bundle options) {
        this.service = service;
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
        this.options = options;
    }
}
