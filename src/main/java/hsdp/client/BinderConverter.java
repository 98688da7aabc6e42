/*
 * Contract for turning a raw IBinder into a typed interface object.
 */
package hsdp.client;

import android.os.IBinder;

public interface BinderConverter {
    Object toInterface(IBinder binder);
}
