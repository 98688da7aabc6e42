/*
 * Abstract binder stub base that passes its interface descriptor string to BinderStub.
 */
package hsdp.client;

import protocol.BinderStub;

public abstract class BaseTransactionStub extends BinderStub {
    public BaseTransactionStub(String descriptor) {
        super(descriptor);
    }
}
