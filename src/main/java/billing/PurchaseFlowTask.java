package billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.play_billing.z_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Launches the purchase flow for one product id. Its details must already be in productDetailsMap;
 * if they are not, the task logs and returns without launching.
 */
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
        o4.f_2 productDetails = (o4.f_2) productDetailsMap.get(productId);
        if (productDetails == null) {
            Log.e("BillingManager", "ProductDetails not found for productId: " + productId);
            return;
        } else {
            List offerDetails = productDetails.h;

            o4.d_2.a_2.a_3 productParamsBuilder = new o4.d_2.a_2.a_3();
            productParamsBuilder.a = productDetails;

            // Uses b from a() when present. For a "subs" product with offers, the offer token
            // below overwrites it.
            if (productDetails.a() != null) {
                productDetails.a().getClass();
                String str = productDetails.a().b;
                if (str != null) {
                    productParamsBuilder.b = str;
                }
            }

            // Only the first offer is used, and an empty offer token throws.
            if (productDetails.d.equals("subs")
                    && offerDetails != null
                    && !offerDetails.isEmpty()) {
                String offerToken =
                        ((o4.f_2.c_2) offerDetails.get(0)).a;
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                productParamsBuilder.b = offerToken;
            }

            ArrayList productDetailsParamsList = new ArrayList();
            productDetailsParamsList.add(new o4.d_2.a_2(productParamsBuilder));

            ArrayList productDetailsParamsList2 = new ArrayList(productDetailsParamsList);
            boolean isEmpty = productDetailsParamsList2.isEmpty();
            if (isEmpty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            int size = productDetailsParamsList2.size();
            for (int i = 0; i < size; i++) {
                if (((o4.d_2.a_2) productDetailsParamsList2.get(i)) == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }

            o4.d_2 flowParams = new o4.d_2();

            boolean hasOldPurchaseInfo = false;
            // True when the first product's b JSON has a non-empty "packageName".
            flowParams.a = (!isEmpty && !((o4.d_2.a_2) productDetailsParamsList2.get(0)).a.b.optString("packageName").isEmpty());

            if ((TextUtils.isEmpty(null) && TextUtils.isEmpty(null))) {
                hasOldPurchaseInfo = false;
            } else {
                hasOldPurchaseInfo = true;
            }
            boolean isEmpty2 = TextUtils.isEmpty(null);
            if (hasOldPurchaseInfo && !isEmpty2) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            o4.d_2.b_2 subscriptionUpdateParams = new o4.d_2.b_2();
            subscriptionUpdateParams.a = null;
            subscriptionUpdateParams.b = 0;
            flowParams.b = subscriptionUpdateParams;

            flowParams.d = new ArrayList();

            flowParams.c = z_2.u(productDetailsParamsList2);

            // Purchases made in the flow arrive at BillingManager.c, the client's purchase-update
            // listener.
            int responseCode = manager.billingClient.c(activity, flowParams).a;
        }
    }
}
