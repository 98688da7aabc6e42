package app.ui;

import app.dialog.ProgressDialog;
import billing.BillingManager;
import billing.PurchaseFlowTask;

/**
 * Starts the purchase flow for the donation picked in the donate sheet. The consumed purchase is
 * reported back through the OwnerBinding (PurchaseResultHandler → PurchaseSuccessTask).
 */
public final class DonateSheetListener implements ProgressDialog.ClickListener {
    public final AppSettingsFragment fragment;
    public final ProgressDialog sheet;

    public DonateSheetListener(AppSettingsFragment fragment, ProgressDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public final void onDonateClick(String productId) {
        BillingManager billing = fragment.billingClient;
        billing.purchaseCallback = null;
        billing.purchaseFlowListener = new OwnerBinding(new ControllerPair(fragment, sheet));
        billing.runWhenConnected(new PurchaseFlowTask(billing, productId, fragment.activity), 0);
    }
}
