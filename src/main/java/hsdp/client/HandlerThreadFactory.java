/*
 * Lazy value that starts a named background HandlerThread and returns a Handler posting to that
 * thread's looper.
 */
package hsdp.client;

import android.os.Handler;
import android.os.HandlerThread;

import lazy.LazyValue;

public final class HandlerThreadFactory implements LazyValue {
    public final String threadName;

    @Override
    public final Object get() {
        HandlerThread handlerThread = new HandlerThread(this.threadName, 10);
        // The thread must be started before getLooper is called, because getLooper returns null
        // for an unstarted thread.
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }

    public HandlerThreadFactory(String threadName) {
        this.threadName = threadName;
    }
}
