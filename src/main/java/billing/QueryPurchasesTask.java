/*
 * Loads the current in-app purchases from the billing client and rebuilds the manager's
 * purchasedItems through handlePurchase. queryPurchasesWith queues it through runWhenConnected,
 * and it reports either the list or an error to the manager's listener.
 */
package billing;

import app.util.CrashReporter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public final class QueryPurchasesTask implements Runnable {
    public final BillingManager manager;

    public QueryPurchasesTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        System.currentTimeMillis();
        BillingClient client = manager.billingClient;
        // Only INAPP purchases are queried, and the result goes to onQueryPurchasesFinished.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), this::onQueryPurchasesFinished);
    }

    private void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == 0) {
            ArrayList items = manager.purchasedItems;
            if (manager.billingClient != null && result.getResponseCode() == 0) {
                // Clearing before rebuilding makes this query's result replace purchases an
                // earlier update left. Donations and unverified or pending purchases are absent
                // from the list the listener receives.
                items.clear();
                for (Purchase purchase : purchases) {
                    manager.handlePurchase(purchase);
                }
                BillingManager.PurchaseListener purchasesLoadedListener = manager.listener;
                if (purchasesLoadedListener != null) {
                    // The listener receives purchasedItems itself, not a copy.
                    purchasesLoadedListener.onPurchasesLoaded(items);
                    return;
                }
                return;
            }
            String message = "BillingManager: onQueryPurchasesFinished: BillingResponse " + result.getResponseCode() + " " + result.getDebugMessage();
            if (result.getResponseCode() == -1 || result.getResponseCode() == 2 || result.getResponseCode() == 12 || result.getResponseCode() == -3) {
                CrashReporter.logMessage(message);
                return;
            }
            CrashReporter.logException(new Exception(message));
            return;
        }
        String message = "BillingManager: queryPurchases: BillingResponse " + result.getResponseCode() + " " + result.getDebugMessage();
        // Codes -1, 2, 12 and -3 are logged as messages and other codes as exceptions. Either way,
        // the listener's error method then receives the debug message.
        if (result.getResponseCode() == -1 || result.getResponseCode() == 2 || result.getResponseCode() == 12 || result.getResponseCode() == -3) {
            CrashReporter.logMessage(message);
        } else {
            CrashReporter.logException(new Exception(message));
        }
        BillingManager.PurchaseListener purchasesLoadedListener = manager.listener;
        if (purchasesLoadedListener != null) {
            purchasesLoadedListener.onPurchasesError(result.getDebugMessage());
        }
    }
}
