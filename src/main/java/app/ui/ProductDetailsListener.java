package app.ui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Indexes the queried product details so the owner can look them up by key.
 */
public final class ProductDetailsListener implements o4.g {
  public final AppSettingsFragment owner;

  public ProductDetailsListener(AppSettingsFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void a(
      com.android.billingclient.api.a_2 billingResult, o4.j_2 queryProductResponse) {
    List<o4.f_2> productDetailsList = queryProductResponse.a;
    Map<String, o4.f_2> skuDetailsMap = new HashMap<>();
    // A null list leaves an empty map. On duplicate keys, the later entry wins.
    if (productDetailsList != null) {
      for (o4.f_2 productDetails : productDetailsList) {
        skuDetailsMap.put(productDetails.c, productDetails);
      }
    }

    // The owner's map is replaced wholesale, not merged.
    owner.skuDetailsMap = skuDetailsMap;
  }
}
