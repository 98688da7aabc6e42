/*
 * Adapts a PendingTask into a future by wrapping it in h_2 and passing that to b_2.a.
 */
package futures;

import com.google.firebase.remoteconfig.h_2;

import tasks.PendingTask;

public final class RemoteConfigFutures {
    public static androidx.concurrent.futures.b_2.d_2 asFuture(PendingTask task) {
        return androidx.concurrent.futures.b_2.a(new h_2(task));
    }

}
