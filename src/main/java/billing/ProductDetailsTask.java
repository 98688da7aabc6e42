/*
 * Starts a product-details query for the stored ids with a fresh retry count and forwards results
 * to the stored listener.
 */
package billing;

import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;

public final class ProductDetailsTask implements Runnable {
    public final BillingManager manager;
    public final ArrayList products;
    public final ProductDetailsResponseListener listener;

    public ProductDetailsTask(BillingManager manager, ArrayList products, ProductDetailsResponseListener listener) {
        this.manager = manager;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // With a count of 0, the first retry in ProductDetailsListener waits 500 ms.
        manager.queryProductDetails(this.products, this.listener, 0);
    }
}
