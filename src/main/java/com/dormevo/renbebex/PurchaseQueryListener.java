/*
 * Handles a purchase query: on success it stores a completion flag in owner.owner's settings and
 * applies the purchases, and on error it stores a failure flag.
 */
package com.dormevo.renbebex;

import billing.BillingManager;

import java.util.ArrayList;

public final class PurchaseQueryListener implements BillingManager.PurchaseListener {

    public final PurchaseCallbacks owner;

    public PurchaseQueryListener(PurchaseCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void onPurchasesLoaded(ArrayList purchases) {
        // Flags are saved as the string "true", not a boolean.
        owner.owner.settings.putString("prefBillingQueryPurchaseComplete", "true");
        FinanceApp.applyPurchases(purchases);
    }

    @Override
    public final void onPurchasesError(String message) {
        owner.owner.settings.putString("prefBillingQueryPurchaseFail", "true");
    }
}
