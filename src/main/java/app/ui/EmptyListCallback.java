/*
 * Purchases callback that ignores every purchases list it receives.
 */
package app.ui;

import billing.BillingManager;

import java.util.ArrayList;

public final class EmptyListCallback implements BillingManager.PurchasesCallback {

    @Override
    public final void onPurchases(ArrayList purchases) {}

}
