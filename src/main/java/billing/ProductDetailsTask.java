package billing;

import java.util.ArrayList;

/**
 * Deferred form of queryProductDetails that starts the retry counter at zero for the stored
 * product ids.
 */
public final class ProductDetailsTask implements Runnable {
    public final BillingManager manager;
    public final ArrayList products;
    public final o4.g listener;

    public ProductDetailsTask(BillingManager manager, ArrayList products, o4.g listener) {
        this.manager = manager;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public final void run() {
        manager.queryProductDetails(this.products, this.listener, 0);
    }
}
