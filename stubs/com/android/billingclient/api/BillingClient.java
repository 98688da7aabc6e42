// Stand-in for the Play Billing library class of the same name (com.android.billingclient:billing).
// The store cannot be reached here, so this replacement answers as for a user who bought nothing.
// Only the members the app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The client the app talks to. Setup succeeds, the store owns no purchases, lists the products
 * asked for, and a purchase flow cannot start (BILLING_UNAVAILABLE), so nothing is ever bought. Answers arrive on the main
 * thread, after the call returns, as with the real client.
 */
public final class BillingClient {
    static final int OK = 0;
    static final int SERVICE_DISCONNECTED = -1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            // No purchase is ever made here, so the purchases listener is never called.
            return new BillingClient();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(OK, ""));
        });
    }

    private BillingResult state(String whenReady) {
        return ready ? new BillingResult(OK, whenReady)
                : new BillingResult(SERVICE_DISCONNECTED, "Service is not connected");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = state("");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, new ArrayList<>()));
    }

    /** Lists each product asked for, with one offer of its type; nothing else is known of it. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener listener) {
        BillingResult result = state("");
        ArrayList<ProductDetails> listed = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                String token = "offer:" + product.productId;
                boolean subs = ProductType.SUBS.equals(product.productType);
                listed.add(new ProductDetails(product.productId, product.productType,
                        subs ? null : new ProductDetails.OneTimePurchaseOfferDetails(token),
                        subs ? java.util.Collections.singletonList(
                                new ProductDetails.SubscriptionOfferDetails(token)) : null));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result,
                new QueryProductDetailsResult(listed)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return ready ? new BillingResult(BILLING_UNAVAILABLE, "Billing is not available")
                : state("");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = ready ? new BillingResult(ITEM_NOT_OWNED, "Item not owned") : state("");
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        BillingResult result = ready ? new BillingResult(ITEM_NOT_OWNED, "Item not owned") : state("");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
