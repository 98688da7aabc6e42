/*
 * Abstract description of a service: its name, descriptor string, extras map and binder.
 */
package hsdp.client;

import android.os.IBinder;

import java.util.Map;

public abstract class ServiceDescriptor {
    public abstract Map<String, String> getExtras();

    public abstract String getDescriptor();

    public abstract String getName();

    public abstract IBinder getBinder();
}
