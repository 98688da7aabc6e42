/*
 * Binds and unbinds Android services while tracking each ServiceConnection in a shared concurrent
 * map, through one lazily created instance. bind may first refuse a target component based on a
 * flag in its package info. It then records the connection, binds with an executor on API 29 and
 * above when one is given, and drops the record if binding fails. unbind looks the connection up,
 * unbinds it, and removes the record even if unbinding throws. Connections of type c1_2 bypass the
 * map in both methods.
 */
package service.bind;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;

import j6.c1_2;
import j6.l_2;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import q6.d_2;

public final class ServiceConnectionManager {
  public static final Object lock = new Object();
  /**
   * volatile makes the double-checked lock in getInstance publish a fully built manager to other
   * threads.
   */
  public static volatile ServiceConnectionManager instance;
  /**
   * Maps each tracked connection to itself. putIfAbsent in bind and remove in unbind keep at most
   * one entry per connection.
   */
  public final ConcurrentHashMap connections;

  /**
   * Creates a manager with no tracked connections.
   */
  public ServiceConnectionManager() {
    this.connections = new ConcurrentHashMap();
  }

  /**
   * get instance.
   *
   * @return instance
   */
  public static ServiceConnectionManager getInstance() {
    // The unsynchronized check skips the lock once the instance exists. The second check stops two
    // threads that both saw null from creating two managers.
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new ServiceConnectionManager();
        }
      }
    }

    ServiceConnectionManager manager = instance;
    l_2.g(manager);
    return manager;
  }

  /**
   * unbind service.
   *
   * @param context    context
   * @param connection connection
   */
  public final void unbind(Context context, ServiceConnection connection) {
    // Tracked connections are unbound through the stored entry, and their entry is dropped.
    // Anything else, including c1_2 connections, is unbound directly.
    if (!(connection instanceof c1_2)
      && this.connections.containsKey(connection)) {
      try {
        ServiceConnection tracked = (ServiceConnection) this.connections.get(connection);

        try {
          context.unbindService(tracked);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
      } finally {
        // The finally block removes the entry even when unbindService throws something not caught,
        // so a failed unbind leaves no stale record.
        this.connections.remove(connection);
      }
    } else {
      try {
        // unbindService throws IllegalArgumentException for a connection that is not bound. The
        // listed exceptions are swallowed, so unbind can be called repeatedly.
        context.unbindService(connection);
      } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
      }
    }
  }

  /**
   * bind service.
   *
   * @param context     context
   * @param callerName  name shown in the duplicate binding message
   * @param intent      intent
   * @param connection  connection
   * @param flags       flag
   * @param executor    executor used for the binding on API 29 and above, may be null
   * @return true if success
   */
  public final boolean bind(Context context,
                            String callerName,
                            Intent intent,
                            ServiceConnection connection,
                            int flags,
                            Executor executor) {
    ComponentName component = intent.getComponent();
    if (component != null) {
      String packageName = component.getPackageName();
      "com.google.android.gms".equals(packageName);
      try {
        // A package whose info has this flag bit set is refused, and bind returns false. A package
        // that is not found is passed on to binding.
        if ((d_2.a(context).a(0, packageName).flags & 2097152) != 0) {
          return false;
        }
      } catch (PackageManager.NameNotFoundException ignored) {
      }
    }

    boolean bound;
    if (!(connection instanceof c1_2)) {
      // putIfAbsent records the connection only once; existing holds the earlier entry if the
      // connection was already tracked.
      Object existing = this.connections.putIfAbsent(connection, connection);
      if (existing != null && connection != existing) {
        String.format(
          "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
          connection, callerName, intent.getAction()
        );
      }

      if (executor == null) {
        executor = null;
      }

      boolean bindResult = false;

      try {
        // The executor form of bindService exists only from API 29. Otherwise, or when no executor
        // is given, the older form is used.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
          bindResult = context.bindService(intent, flags, executor, connection);
        } else {
          bindResult = context.bindService(intent, connection, flags);
        }
      } finally {
        // If bindService returns false or throws, the entry added above is removed. remove(key,
        // value) deletes it only while it still maps to this connection.
        if (!bindResult) {
          this.connections.remove(connection, connection);
        }
      }

      bound = bindResult;
    } else {
      if (executor == null) {
        executor = null;
      }

      // c1_2 connections are bound the same way but never recorded, so unbind takes the direct
      // path for them.
      if (Build.VERSION.SDK_INT >= 29 && executor != null) {
        bound = context.bindService(intent, flags, executor, connection);
      } else {
        bound = context.bindService(intent, connection, flags);
      }
    }

    return bound;
  }
}
