package billing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.util.CrashReporter;

import com.android.billingclient.api.a_2;

/**
 * Retries codes -3, 2, 6, 12 and -1 with backoff while retryCount is below 5. On success it caches
 * the details and then notifies the listener. The listener is not called on failure or once
 * retries run out.
 */
public final class ProductDetailsListener implements o4.g {
    public final BillingManager manager;
    public final int retryCount;
    public final o4.g listener;
    public final ArrayList products;

    public ProductDetailsListener(BillingManager manager, int retryCount, o4.g listener, ArrayList products) {
        this.manager = manager;
        this.retryCount = retryCount;
        this.listener = listener;
        this.products = products;
    }

    @Override
    public final void a(a_2 result, o4.j_2 response) {
        List<o4.f_2> productDetails = response.a;
        int code = result.a;
        String debugMessage = result.c;
        if (code == -3 || code == 2 || code == 6 || code == 12 || code == -1) {
            int i = this.retryCount;
            if (i < 5) {
                // 2^retryCount × 500 ms: counts 0 to 4 wait 500, 1000, 2000, 4000, 8000 ms.
                long delay = (long) (Math.pow(2.0, i) * 500.0);
                manager.mainHandler.postDelayed(new ProductDetailsRetryTask(this, this.products, this.listener, i), delay);
            } else {
                Log.e("BillingManager", "onProductDetailsResponse: Max retries reached " + code + " " + debugMessage);
                CrashReporter.logMessage("BillingManager, onProductDetailsResponse: " + code + " " + debugMessage);
            }
        } else {
            if (code == 0) {
                // Cached before the listener runs, so a purchase flow started from the listener
                // finds its details.
                for (o4.f_2 productDetail : productDetails) {
                    manager.productDetailsMap.put(productDetail.c, productDetail);
                }
                this.listener.a(result, response);
            } else {
                Log.e("BillingManager", "onProductDetailsResponse: " + code + " " + debugMessage);
                // Code 5 is reported as an exception and the other failures as messages.
                if (code == 5) {
                    CrashReporter.logException(new Exception("BillingManager, onProductDetailsResponse: " + code + " " + debugMessage));
                } else {
                    CrashReporter.logMessage("BillingManager, onProductDetailsResponse: " + code + " " + debugMessage);
                }
            }
        }
    }
}
