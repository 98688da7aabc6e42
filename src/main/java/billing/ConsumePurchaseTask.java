package billing;

import com.android.billingclient.api.ConsumeParams;

/**
 * Consumes one donation purchase by token, with the outcome going to
 * PurchaseResultHandler.onConsumeResponse. It is queued through runWhenConnected, so it waits for a
 * connection.
 */
public final class ConsumePurchaseTask implements Runnable {
    public final BillingManager manager;
    public final String token;
    public final PurchaseResultHandler callback;

    public ConsumePurchaseTask(BillingManager manager, String token, PurchaseResultHandler callback) {
        this.manager = manager;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String purchaseToken = this.token;
        // A null token throws on whichever thread runs the task.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        PurchaseResultHandler listener = this.callback;
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        manager.billingClient.consumeAsync(params, listener);
    }
}
