/*
 * AutoValue type bundling what a BackendFactory needs: the application context, the backend name,
 * and monotonic and wall clocks.
 */
package transport.backend;

import android.content.Context;

import com.google.auto.value.AutoValue;

import time.Clock;

@AutoValue
public abstract class CreationContext {
    public abstract Context getApplicationContext();

    public abstract String getBackendName();

    public abstract Clock getMonotonicClock();

    public abstract Clock getWallClock();
}
