package com.google.android.gms.internal.measurement;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.dormevo.renbebex.RecordListActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The app's product-details listener of the record list: keeps the queried products by id in
 * the activity's purchaseItems, which the purchase sheet offers.
 */
public final class vh implements ProductDetailsResponseListener {
    public final RecordListActivity activity;

    public vh(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        List<ProductDetails> list = result.getProductDetailsList();
        HashMap<String, ProductDetails> items = new HashMap<>();
        if (list != null) {
            for (ProductDetails details : list) {
                items.put(details.getProductId(), details);
            }
        }
        activity.purchaseItems = items;
    }
}
