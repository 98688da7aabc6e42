/*
 * Shared state for one bound service: its intent, name, converter, current IInterface, bound flag,
 * pending requests and listeners. Work reaches the service through postRunnable, which posts onto
 * a Handler for a thread named after the manager. That thread is not created at construction,
 * because the supplier is only asked for it when something is posted. submit wraps a request in a
 * ConnectionTask before posting it, and BinderDeathHandler clears pendingRequests and posts a
 * DisconnectTask, which nulls service and calls notifyListeners.
 */
package hsdp.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IInterface;

import app.renbebex.util.ConnectionTask;
import app.renbebex.util.LazyValues;

import com.google.android.gms.internal.measurement.dl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import lazy.LazyValue;

public final class ServiceConnectionManager {
    public final Context context;
    public BoundServiceConnection connection;
    public final BinderConverter converter;
    public final LazyValue handlerSupplier;
    public final Intent intent;
    public final String name;
    public IInterface service;
    public boolean bound = false;
    /**
     * BinderDeathHandler synchronizes on this list before clearing it.
     */
    public final ArrayList pendingRequests = new ArrayList();
    /**
     * Copy-on-write lets notifyListeners iterate while listeners are added or removed on other
     * threads without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * One death recipient, built at construction and bound to this manager.
     */
    public final BinderDeathHandler deathRecipient = new BinderDeathHandler(this);

    public final void submit(Runnable runnable) {
        postRunnable(new ConnectionTask(this, runnable));
    }

    public final void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionListener) it.next()).onConnectionChanged();
        }
    }

    /**
     * Asks handlerSupplier for the Handler on every post, so whether one thread is reused depends
     * on the wrapper from LazyValues.wrap.
     */
    public final void postRunnable(Runnable runnable) {
        ((Handler) this.handlerSupplier.get()).post(new dl(1, runnable));
    }

    public ServiceConnectionManager(Context context, String name, Intent intent, BinderConverter binderConverter) {
        this.context = context;
        this.name = name;
        this.intent = intent;
        this.converter = binderConverter;
        this.handlerSupplier = LazyValues.wrap(new HandlerThreadFactory(name));
    }
}
