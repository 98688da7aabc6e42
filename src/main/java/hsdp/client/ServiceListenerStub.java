/*
 * Abstract binder base for the HSDP service listener interface that fixes its descriptor and keeps
 * the c_2 service for subclasses.
 */
package hsdp.client;

import com.google.android.play.core.hsdp.service.c_2;

import protocol.ServiceListenerBinder;

public abstract class ServiceListenerStub extends ServiceListenerBinder {
    public final c_2 service;

    public ServiceListenerStub(c_2 service) {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServiceListener");
        this.service = service;
    }
}
