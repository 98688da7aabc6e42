/*
 * When run, it issues the same product details query again through the manager reached from the
 * failed listener, with the same product list and response listener, so the outcome reaches the
 * same listener as before.
 */
package billing;

import java.util.ArrayList;

import com.android.billingclient.api.ProductDetailsResponseListener;

/**
 * Repeats a product details query that failed with a retryable code, one attempt further on.
 */
public final class ProductDetailsRetryTask implements Runnable {
    public final ProductDetailsListener failed;
    public final ArrayList products;
    public final ProductDetailsResponseListener listener;
    public final int retryCount;

    public ProductDetailsRetryTask(ProductDetailsListener failed, ArrayList products,
            ProductDetailsResponseListener listener, int retryCount) {
        this.failed = failed;
        this.products = products;
        this.listener = listener;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        // The attempt number grows by one per retry: a task built with retryCount 0 asks for
        // attempt 1.
        failed.manager.queryProductDetails(products, listener, retryCount + 1);
    }
}
