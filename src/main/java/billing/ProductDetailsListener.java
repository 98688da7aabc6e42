/*
 * Handles the result of one product-details query. Transient failures are retried with doubling
 * delays, and success fills the manager's productDetailsMap before being forwarded to the caller's
 * listener. Other errors are only logged, and the caller's listener never hears about any failure.
 */
package billing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.util.CrashReporter;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final BillingManager manager;
    public final int retryCount;
    public final ProductDetailsResponseListener listener;
    /**
     * The original id list, kept so a retry can repeat the same request.
     */
    public final ArrayList products;

    public ProductDetailsListener(BillingManager manager, int retryCount, ProductDetailsResponseListener listener, ArrayList products) {
        this.manager = manager;
        this.retryCount = retryCount;
        this.listener = listener;
        this.products = products;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult response) {
        List<ProductDetails> productDetails = response.getProductDetailsList();
        int code = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        // Codes -3, 2, 6, 12 and -1 are retried while retryCount is below 5, after 2^retryCount ×
        // 500 ms: 500 ms at 0, 1000 at 1, up to 8000 at 4.
        if (code == -3 || code == 2 || code == 6 || code == 12 || code == -1) {
            int i = this.retryCount;
            if (i < 5) {
                long delay = (long) (Math.pow(2.0, i) * 500.0);
                manager.mainHandler.postDelayed(new ProductDetailsRetryTask(this, this.products, this.listener, i), delay);
            } else {
                Log.e("BillingManager", "onProductDetailsResponse: Max retries reached " + code + " " + debugMessage);
                CrashReporter.logMessage("BillingManager, onProductDetailsResponse: " + code + " " + debugMessage);
            }
        } else {
            // Details are stored by product id before the listener runs, so code inside that
            // callback can already find them. A repeated id overwrites the earlier entry.
            if (code == 0) {
                for (ProductDetails productDetail : productDetails) {
                    manager.productDetailsMap.put(productDetail.getProductId(), productDetail);
                }
                this.listener.onProductDetailsResponse(result, response);
            } else {
                Log.e("BillingManager", "onProductDetailsResponse: " + code + " " + debugMessage);
                // Code 5 is reported as an exception and every other failure as a message.
                if (code == 5) {
                    CrashReporter.logException(new Exception("BillingManager, onProductDetailsResponse: " + code + " " + debugMessage));
                } else {
                    CrashReporter.logMessage("BillingManager, onProductDetailsResponse: " + code + " " + debugMessage);
                }
            }
        }
    }
}
