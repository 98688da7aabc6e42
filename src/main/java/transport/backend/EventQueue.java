/*
 * Runs nd2 tasks one after another. enqueue adds a task to the deque and, if none is current,
 * polls one and executes it on a one-thread pool. The same fields also carry a context and two
 * clocks that TransportBackendRegistry reads back.
 */
package transport.backend;

import ads_mobile_sdk.nd2;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import time.Clock;

/*
 * The fields hold either a single-threaded task queue (no-argument constructor)
 * or a context and two clocks (three-argument constructor).
 */
public final class EventQueue {
    public final Object pending;
    public Object current;
    public final Object primary;

    public EventQueue() {
        this.pending = new ArrayDeque<>();
        this.current = null;
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        // Core and maximum size 1 run tasks one at a time, and the one-second keep-alive does not
        // apply to core threads by default.
        this.primary = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, linkedBlockingQueue);
    }

    public void enqueue(nd2 task) {
        // Each task gets a back-reference to this queue.
        task.a = this;
        ArrayDeque arrayDeque = (ArrayDeque) this.pending;
        arrayDeque.add(task);
        // current is not cleared here, so once a task starts, later tasks wait in the deque until
        // something resets current.
        if (this.current == null) {
            AsyncTask next = (nd2) arrayDeque.poll();
            this.current = next;
            if (next != null) {
                next.executeOnExecutor((ThreadPoolExecutor) this.primary);
            }
        }
    }

    /**
     * enqueue must not be called on an instance built this way, because pending then holds a
     * Clock, not a deque.
     */
    public EventQueue(Context context, Clock primaryClock, Clock secondaryClock) {
        this.primary = context;
        this.pending = primaryClock;
        this.current = secondaryClock;
    }
}
