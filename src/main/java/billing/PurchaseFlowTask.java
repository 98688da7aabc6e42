/*
 * Launches the Play purchase screen for one product id on a given activity, using ProductDetails
 * cached in the manager's productDetailsMap. A successful product-details query must have loaded
 * that id first; otherwise the run only logs. The run builds a single ProductDetailsParams entry,
 * picks an offer token, and passes the flow parameters to launchBillingFlow.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class PurchaseFlowTask implements Runnable {
    public final String productId;
    public final Activity activity;
    public final BillingManager manager;

    public PurchaseFlowTask(BillingManager manager, String productId, Activity activity) {
        this.manager = manager;
        this.productId = productId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HashMap productDetailsMap = manager.productDetailsMap;
        Objects.toString(productDetailsMap);
        System.currentTimeMillis();
        ProductDetails productDetails = (ProductDetails) productDetailsMap.get(productId);
        // A missing entry ends the run with only a log line, and no callback reports the failure.
        if (productDetails == null) {
            Log.e("BillingManager", "ProductDetails not found for productId: " + productId);
            return;
        } else {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
            BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            productParamsBuilder.setProductDetails(productDetails);
            // Uses the one-time offer token when present. For a "subs" product with offers, the
            // offer token below overwrites it.
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                String str = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                if (str != null) {
                    productParamsBuilder.setOfferToken(str);
                }
            }
            // Only the first subscription offer is used. An empty token there throws
            // IllegalArgumentException out of run.
            if (productDetails.getProductType().equals("subs")
                    && offerDetails != null
                    && !offerDetails.isEmpty()) {
                String offerToken = offerDetails.get(0).getOfferToken();
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                productParamsBuilder.setOfferToken(offerToken);
            }
            // The list holds exactly this one product, so each flow buys a single item.
            ArrayList productDetailsParamsList = new ArrayList();
            productDetailsParamsList.add(productParamsBuilder.build());
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
            // Purchases made in the flow arrive at BillingManager.onPurchasesUpdated, the client's
            // purchase-update listener.
            int responseCode = manager.billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
        }
    }
}
