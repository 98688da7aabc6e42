/*
 * A purchase-flow listener that only stores the ControllerPair given to its constructor.
 */
package app.ui;

import billing.BillingManager;

public final class OwnerBinding implements BillingManager.PurchaseFlowListener {
    public final ControllerPair owner;

    public OwnerBinding(ControllerPair f) {
        this.owner = f;
    }

}
