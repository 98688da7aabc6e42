// Stand-in for the Play Billing library class of the same name (com.android.billingclient:billing).
// The store cannot be reached here, so this replacement answers as for a user who bought nothing.
// Only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
