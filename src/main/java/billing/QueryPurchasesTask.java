package billing;

import app.renbebex.util.e9_2;

import app.util.CrashReporter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.google.android.gms.internal.play_billing.g0_2;
import com.google.android.gms.internal.play_billing.x_2;
import com.google.android.gms.internal.play_billing.z_2;

import java.util.ArrayList;
import java.util.List;

import o4.v_2;

/**
 * Queries the owned purchases. It is run through runWhenConnected, and its result replaces
 * manager.purchasedItems.
 */
public final class QueryPurchasesTask implements Runnable {
    public final BillingManager manager;

    public QueryPurchasesTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        System.currentTimeMillis();
        o4.b_2 client = manager.billingClient;
        v_2 queryCall = new v_2(client, this::onQueryPurchasesFinished);
        e9_2 timeoutTask = new e9_2(client, this::onQueryPurchasesFinished);
        // When g returns null, the result of client.p() is reported directly, so the listener
        // still gets a response.
        if (o4.b_2.g(queryCall, 30000L, timeoutTask, client.m(), client.f()) == null) {
            a_2 result = client.p();
            client.A(25, 9, result);
            x_2 listHolder = z_2.b;
            onQueryPurchasesFinished(result, g0_2.e);
        }
    }

    private void onQueryPurchasesFinished(a_2 result, List<Purchase> purchases) {
        if (result.a == 0) {
            ArrayList items = manager.purchasedItems;
            if (manager.billingClient != null && result.a == 0) {
                // items is manager.purchasedItems itself, cleared in place, so listeners holding
                // that list see the refill.
                items.clear();
                for (Purchase purchase : purchases) {
                    manager.handlePurchase(purchase);
                }
                BillingManager.PurchaseListener purchasesLoadedListener = manager.listener;
                if (purchasesLoadedListener != null) {
                    purchasesLoadedListener.onPurchasesLoaded(items);
                    return;
                }
                return;
            }
            String message = "BillingManager: onQueryPurchasesFinished: BillingResponse " + result.a + " " + result.c;
            if (result.a == -1 || result.a == 2 || result.a == 12 || result.a == -3) {
                CrashReporter.logMessage(message);
                return;
            }
            CrashReporter.logException(new Exception(message));
            return;
        }
        // Codes -1, 2, 12 and -3 are logged as messages and all others as exceptions. The listener
        // gets the debug message either way.
        String message = "BillingManager: queryPurchases: BillingResponse " + result.a + " " + result.c;
        if (result.a == -1 || result.a == 2 || result.a == 12 || result.a == -3) {
            CrashReporter.logMessage(message);
        } else {
            CrashReporter.logException(new Exception(message));
        }
        BillingManager.PurchaseListener purchasesLoadedListener = manager.listener;
        if (purchasesLoadedListener != null) {
            purchasesLoadedListener.onPurchasesError(result.c);
        }
    }
}
