/*
 * Abstract binder base for the HSDP prewarm listener interface that fixes its descriptor and keeps
 * the c_2 service for subclasses.
 */
package hsdp.client;

import com.google.android.play.core.hsdp.service.c_2;

import protocol.PrewarmListenerBinder;

public abstract class PrewarmListenerStub extends PrewarmListenerBinder {
    public final c_2 service;

    public PrewarmListenerStub(c_2 service) {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServicePrewarmListener");
        this.service = service;
    }
}
