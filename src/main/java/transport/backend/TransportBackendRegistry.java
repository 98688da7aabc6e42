/*
 * Resolves backend names to TransportBackend instances and caches each backend that resolves, so
 * it is created only once. Names map to factory classes through meta-data on the
 * TransportBackendDiscovery service, which each BackendDiscovery reads once. A factory is built by
 * reflection through its no-argument constructor and receives a CreationContextImpl made from the
 * EventQueue's context and two clocks. get is synchronized, so concurrent lookups share one cache
 * and one discovery.
 */
package transport.backend;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;

import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import time.Clock;

public final class TransportBackendRegistry implements BackendRegistry {
    /**
     * Cache keyed by backend name, guarded by the synchronized get.
     */
    public final HashMap backends;
    public final BackendDiscovery discovery;
    /**
     * Used only as a holder: get reads the context from primary and the two clocks from pending
     * and current.
     */
    public final EventQueue creationContext;

    public TransportBackendRegistry(Context context, EventQueue eventQueue) {
        BackendDiscovery backendDiscovery = new BackendDiscovery(context);
        this.backends = new HashMap();
        this.discovery = backendDiscovery;
        this.creationContext = eventQueue;
    }

    public static final class BackendDiscovery {
        /**
         * Built on the first lookup and kept even when empty, so the package manager is asked only
         * once.
         */
        public Map<String, String> backendMap = null;
        public final Context context;

        public BackendDiscovery(Context context) {
            this.context = context;
        }

        /**
         * Returns a new factory for the name, or null when the name is not listed or the class
         * cannot be loaded or instantiated.
         */
        public final BackendFactory lookupFactory(String backendName) {
            if (this.backendMap == null) {
                Context context = this.context;
                BaseBundle metaData;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager != null) {
                        // Flag 128 is PackageManager.GET_META_DATA, without which metaData would
                        // be null.
                        ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                                TransportBackendDiscovery.class), 128);
                        if (serviceInfo != null) {
                            metaData = serviceInfo.metaData;
                        } else {
                            metaData = null;
                        }
                    } else {
                        metaData = null;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    metaData = null;
                }
                Map<String, String> map;
                if (metaData == null) {
                    map = Collections.emptyMap();
                } else {
                    // Each "backend:<factory class>" entry lists the backend names it serves, comma separated.
                    HashMap<String, String> hashMap = new HashMap<>();
                    for (String key : metaData.keySet()) {
                        Object entry = metaData.get(key);
                        // Values that are not strings and keys without the prefix are skipped.
                        if ((entry instanceof String) && key.startsWith("backend:")) {
                            // The -1 limit keeps empty pieces, which the isEmpty check then drops.
                            // For example, "cct, ,x," yields cct and x.
                            for (String name : ((String) entry).split(",", -1)) {
                                String trimmed = name.trim();
                                if (!trimmed.isEmpty()) {
                                    // substring(8) strips the 8-character "backend:" prefix, and
                                    // when two keys list the same name, whichever key is visited
                                    // last wins.
                                    hashMap.put(trimmed, key.substring(8));
                                }
                            }
                        }
                    }
                    map = hashMap;
                }
                this.backendMap = map;
            }
            // A name that is not listed returns null on every call without the meta-data being
            // read again.
            String className = this.backendMap.get(backendName);
            if (className == null) {
                return null;
            }
            // Failure messages are built but never reported.
            try {
                // Each call builds a new factory instance, and the registry asks again only while
                // the name has no cached backend.
                return (BackendFactory) Class.forName(className).asSubclass(BackendFactory.class)
                        .getDeclaredConstructor(null).newInstance(null);
            } catch (ClassNotFoundException e) {
                new StringBuilder("Class ").append(className).append(" is not found.");
            } catch (IllegalAccessException e) {
                new StringBuilder("Could not instantiate ").append(className).append(".");
            } catch (InstantiationException e) {
                new StringBuilder("Could not instantiate ").append(className).append(".");
            } catch (NoSuchMethodException e) {
                "Could not instantiate ".concat(className);
            } catch (InvocationTargetException e) {
                "Could not instantiate ".concat(className);
            }
            // Reached only after one of the caught failures.
            return null;
        }
    }

    @Override
    public final synchronized TransportBackend get(String backendName) {
        // Uses containsKey rather than a null check, so a null backend that create returned and
        // was cached is returned too.
        if (this.backends.containsKey(backendName)) {
            return (TransportBackend) this.backends.get(backendName);
        }
        BackendFactory lookupFactory = this.discovery.lookupFactory(backendName);
        // Names that do not resolve are not cached, so a later call looks them up again.
        if (lookupFactory == null) {
            return null;
        }
        EventQueue eventQueue = this.creationContext;
        TransportBackend create = lookupFactory.create(new CreationContextImpl((Context) eventQueue.primary,
                (Clock) eventQueue.pending, (Clock) eventQueue.current, backendName));
        this.backends.put(backendName, create);
        return create;
    }
}
