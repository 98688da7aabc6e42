/*
 * Turns a billing-library product query result into a map from product id to ProductDetails and
 * hands it to the owning settings fragment.
 */
package app.ui;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
  public final AppSettingsFragment owner;

  public ProductDetailsListener(AppSettingsFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onProductDetailsResponse(
      BillingResult billingResult, QueryProductDetailsResult queryProductResponse) {
    List<ProductDetails> productDetailsList = queryProductResponse.getProductDetailsList();
    // A null list yields an empty map rather than keeping the old one. The billingResult code is
    // not consulted, and a repeated id keeps its last entry.
    HashMap<String, ProductDetails> skuDetailsMap = new HashMap<>();
    if (productDetailsList != null) {
      for (ProductDetails productDetails : productDetailsList) {
        skuDetailsMap.put(productDetails.getProductId(), productDetails);
      }
    }

    // The owner's map is replaced wholesale, never merged.
    owner.skuDetailsMap = skuDetailsMap;
  }
}
