/*
 * Runnable that asks the remote HSDP service to end a session, passing the stored bundle and
 * client.d. It does nothing when no service reference is held, and it logs remote failures instead
 * of rethrowing them.
 */
package hsdp.client;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.play.core.hsdp.service.c_2;

import protocol.HsdpService;

public final class EndSessionTask implements Runnable {
    public final c_2 service;
    public final Bundle sessionData;

    @Override
    public final void run() {
        c_2 client = this.service;
        Bundle bundle = this.sessionData;
        try {
            // The reference is read at run time, so it is null if no connection is up when the
            // task runs.
            HsdpService hsdpService = (HsdpService) client.b.service;
            if (hsdpService != null) {
                hsdpService.endSession(bundle, client.d);
            }
        } catch (DeadObjectException e) {
            Log.e("HsdpClientImpl", "hsdpService is dead", e);
        } catch (RemoteException e2) {
            Log.e("HsdpClientImpl", "Failed to call hsdpService.endSession", e2);
        }
    }

    public EndSessionTask(c_2 service, Bundle sessionData) {
        this.service = service;
        this.sessionData = sessionData;
    }
}
