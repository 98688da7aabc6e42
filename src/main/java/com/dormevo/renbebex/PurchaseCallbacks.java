package com.dormevo.renbebex;

/**
 * Handed to BillingManager at start so its connection and query callbacks can reach the
 * application (settings, billingManager).
 */
public final class PurchaseCallbacks {
    public final FinanceApp owner;

    public PurchaseCallbacks(FinanceApp owner) {
        this.owner = owner;
    }
}
