/*
 * Runnable that empties the service's map c, calling a(4) on each value before removing it.
 */
package hsdp.client;

import com.google.android.play.core.hsdp.service.c_2;
import com.google.android.play.core.hsdp.service.h_2;

import java.util.Iterator;

public final class DisconnectAllTask implements Runnable {
    public final c_2 service;

    @Override
    public final void run() {
        Iterator it = this.service.c.values().iterator();
        while (it.hasNext()) {
            ((h_2) it.next()).a(4);
            // Removing through the iterator keeps the walk valid while the map shrinks, and the
            // map ends empty.
            it.remove();
        }
    }

    public DisconnectAllTask(c_2 service) {
        this.service = service;
    }
}
