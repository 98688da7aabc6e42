/*
 * Prewarm listener binder that keeps the c_2 service through its superclass and holds an n61
 * delegate.
 */
package hsdp.client;

import ads_mobile_sdk.n61;

import com.google.android.play.core.hsdp.service.c_2;

public final class PrewarmDelegate extends PrewarmListenerStub {
    public final n61 delegate;

    public PrewarmDelegate(c_2 service, n61 delegate) {
        super(service);
        this.delegate = delegate;
    }
}
