/*
 * Wraps a Play Billing client: it connects with bounded backoff retries, queues work until the
 * client is ready, and filters purchases. Purchases from update callbacks and from
 * QueryPurchasesTask both pass through handlePurchase. handlePurchase rejects failed signature
 * checks, consumes donation products once per token, and acknowledges the rest before adding them
 * to purchasedItems. Work that needs a connection goes through runWhenConnected, which runs it,
 * starts connect with it, or re-polls every 500 ms while a connection is in progress. All delayed
 * retries are posted to a main-looper handler and share the connecting and reconnectAttempts
 * state.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.renbebex.util.w0_2;
import app.renbebex.util.x0_2;

import app.util.CrashReporter;
import app.util.LogDatabaseHelper;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.PurchaseCallbacks;
import com.dormevo.renbebex.PurchaseQueryListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class BillingManager implements PurchasesUpdatedListener {
    public static BillingManager instance;

    /**
     * Read only from the setup callback, through its owner's settings preferences and
     * billingManager.
     */
    public final PurchaseCallbacks appCallback;

    public final BillingClient billingClient;

    /**
     * Holds verified, purchased, non-donation purchases. Each successful update or query clears
     * and refills it, and callbacks receive this same list object, so they see later changes.
     */
    public final ArrayList purchasedItems = new ArrayList();

    /**
     * Maps product id to ProductDetails. ProductDetailsListener fills it on code 0, and
     * PurchaseFlowTask reads it, so a flow cannot launch for an id missing here.
     */
    public final HashMap productDetailsMap = new HashMap();

    /**
     * Passed with each purchase's JSON and signature to the check in handlePurchase.
     */
    public final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv9jo4joaEMQ/+0IT3HFkzTfgF/tAsr7eHOVd4QUku8VQWRTCLnOUmWSHM4wPOxoqMn4/p9qPm7p11cPmp4mWRGTMlQtvYlsORAWUcuIkI302K5Ha6XMGxtriskQ0pakEkep28paWjTIJ7IWrBWEgLtGsqV4TqxUazgarW1CyxVWrcRIH9C36aLdG41Qd19+ygKMwwgu1YrHtz8UDjWbJ+jvFDLNCTKICte4ByfSMecFvpiZkv25bvrYcSz0BiTWMapSKBUrQ+63+uRTno611p/2y6qqhaM3MoW2Me7Y81ECeaebc4s/N4zhRpC7W6lXenfg9LfsNoGa5sRI4qxdgiQIDAQAB";

    /**
     * True from startConnection until setup finishes or the service disconnects. runWhenConnected
     * reads it to choose between starting a connection and waiting.
     */
    public boolean connecting;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by setup-failure and disconnect retries and reset only by a successful setup. At most
     * three retries happen before giving up.
     */
    public int reconnectAttempts = 0;

    public PurchasesCallback purchaseCallback;

    /**
     * Must be an OwnerBinding, because PurchaseResultHandler casts it. While it is null, consume
     * results are ignored.
     */
    public PurchaseFlowListener purchaseFlowListener;

    /**
     * Set by queryPurchasesWith. QueryPurchasesTask reports loaded purchases or an error message
     * to it.
     */
    public PurchaseListener listener;

    // Tokens of donation purchases already sent for consumption
    public HashSet processingTokens;

    public BillingManager(FinanceApp app, PurchaseCallbacks callback) {
        this.appCallback = callback;
        new LogDatabaseHelper(app.getApplicationContext(), "dormevo_app_logs.db", null, 2);
        Context applicationContext = app.getApplicationContext();
        // Pending one-time purchases are enabled so state 2 purchases can reach handlePurchase.
        // setListener(this) routes every update for this client to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(applicationContext)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build();
        // This first connect carries no task, so its success path clears the two purchase-query
        // flags and starts a purchase query.
        connect(null);
    }

    /**
     * Runs the task at once if the client is ready. RetryConnectTask adds one to retryCount, so
     * from 0 there are at most 10 polls, about 5 s, before the task is dropped at 10.
     */
    public final void runWhenConnected(Runnable task, int retryCount) {
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        if (!this.connecting) {
            // The task runs only if this setup succeeds, at once or after backoff retries. A final
            // failure drops it.
            connect(task);
        } else if (retryCount < 10) {
            this.mainHandler.postDelayed(new RetryConnectTask(this, task, retryCount), 500L);
        } else {
            Log.e("BillingManager", "BillingClient not connected after retries, aborting task.");
            CrashReporter.logMessage("BillingManager, BillingClient not connected after retries, aborting task.");
        }
    }

    public final void handlePurchase(Purchase purchase) {
        String originalJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        String str1 = this.publicKey;
        // The exception is unchecked and escapes to onPurchasesUpdated or QueryPurchasesTask,
        // which stops the rest of that batch.
        if (str1.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY");
        }
        boolean valid = false;
        try {
            valid = x0_2.a(str1, originalJson, signature);
        } catch (IOException e) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
            CrashReporter.logException(e);
        }
        if (!valid) {
            purchase.toString();
            CrashReporter.logException(new Exception("BillingManager: handlePurchase: Got a purchase: " + purchase + "; but signature is bad. Skipping..."));
            return;
        }
        purchase.toString();
        int state = purchase.getPurchaseState();
        // Only state 1 (Purchase.PurchaseState.PURCHASED) continues. Pending purchases are logged,
        // other states are dropped silently, and neither is added to purchasedItems.
        if (state != 1) {
            if (state != 2) {
                return;
            }
            CrashReporter.logMessage("BillingManager: handlePurchase: Purchase.PurchaseState.PENDING " + purchase);
            return;
        }
        List<String> products = purchase.getProducts();
        int size = products.size();
        boolean isDonation = false;
        int j = 0;
        // A single product id containing "donate" marks the whole purchase as a donation. For
        // example, ids ["pro", "donate_small"] take the consume path.
        while (j < size) {
            Object product = products.get(j);
            j++;
            if (((String) product).contains("donate")) {
                isDonation = true;
                break;
            }
        }
        if (isDonation) {
            String token = purchase.getPurchaseToken();
            HashSet tokens = this.processingTokens;
            // The set is created lazily. A token already in it returns early, so a purchase seen
            // again in a later update or query is not consumed twice.
            if (tokens == null) {
                this.processingTokens = new HashSet();
            } else if (tokens.contains(token)) {
                return;
            }
            this.processingTokens.add(token);
            System.currentTimeMillis();
            PurchaseResultHandler callback = new PurchaseResultHandler(this);
            // The donation is never added to purchasedItems. Consumption waits for a connection
            // and reports to PurchaseResultHandler.
            runWhenConnected(new ConsumePurchaseTask(this, token, callback), 0);
            return;
        }
        // Already-acknowledged purchases skip this step. The acknowledge call is asynchronous, so
        // the purchase is listed before it completes.
        if (!purchase.isAcknowledged()) {
            String token2 = purchase.getPurchaseToken();
            System.currentTimeMillis();
            if (token2 == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token2).build();
            w0_2 callback2 = new w0_2(5);
            this.billingClient.acknowledgePurchase(params, callback2);
        }
        this.purchasedItems.add(purchase);
    }

    /**
     * Only code 0 with a non-null list changes state. In that case purchasedItems is cleared,
     * rebuilt through handlePurchase and passed to purchaseCallback. Every other code is only
     * logged.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result == null) {
            Log.wtf("BillingManager", "onPurchasesUpdated: null BillingResult");
            return;
        }
        int code = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        if (code != 7) {
            if (code != 1) {
                if (code != 5) {
                    if (code != 0) {
                        CrashReporter.logMessage("BillingManager: onPurchasesUpdated: BillingResponse " + code + " " + debugMessage);
                        return;
                    }
                    if (purchases == null) {
                        return;
                    }
                    // Clearing first makes the list hold only this update's purchases, replacing
                    // what an earlier query loaded.
                    this.purchasedItems.clear();
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                    PurchasesCallback callback = this.purchaseCallback;
                    if (callback != null) {
                        callback.onPurchases(this.purchasedItems);
                        return;
                    }
                    return;
                } else {
                    Log.e("BillingManager", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                    CrashReporter.logException(new Exception("BillingManager: onPurchasesUpdated: BillingResponseCode.DEVELOPER_ERROR " + debugMessage));
                    return;
                }
            } else {
                CrashReporter.logMessage("BillingManager: onPurchasesUpdated: BillingResponseCode.USER_CANCELED " + debugMessage);
                return;
            }
        }
        CrashReporter.logMessage("BillingManager: onPurchasesUpdated: BillingResponseCode.ITEM_ALREADY_OWNED " + debugMessage);
    }

    /**
     * Sends one async request for in-app details of every id, calling the client directly rather
     * than through runWhenConnected. ProductDetailsListener keeps the ids and retryCount so it can
     * repeat the request.
     */
    public final void queryProductDetails(ArrayList productIds, ProductDetailsResponseListener listener, int retryCount) {

        ArrayList products = new ArrayList();
        for (Object item : productIds) {
            String productId = (String) item;
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        final QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        System.currentTimeMillis();
        billingClient.queryProductDetailsAsync(productDetailsParams, new ProductDetailsListener(this, retryCount, listener, productIds));
    }

    /**
     * Replaces any earlier listener, so only the latest caller hears the result.
     */
    public final void queryPurchasesWith(PurchaseListener purchaseListener) {
        this.listener = purchaseListener;
        runWhenConnected(new QueryPurchasesTask(this), 0);
    }

    /**
     * If the client is already ready, onConnected runs at once. Otherwise onConnected is carried
     * through every retry so it runs after a later success.
     */
    public final void connect(final Runnable onConnected) {
        if (billingClient == null || !billingClient.isReady()) {
            this.connecting = true;
            System.currentTimeMillis();
            final BillingManager manager = this;
            BillingClientStateListener listener = new BillingClientStateListener() {
                @Override
                public final void onBillingSetupFinished(BillingResult result) {
                    final int code = result.getResponseCode();
                    final String debugMessage = result.getDebugMessage();
                    final PurchaseCallbacks callbacks = manager.appCallback;
                    manager.connecting = false;
                    // With a task, only the task runs. Without one, two flags are cleared and a
                    // purchase query starts through the owner's billing manager.
                    if (code == 0) {
                        manager.reconnectAttempts = 0;
                        if (onConnected != null) {
                            onConnected.run();
                        } else {
                            SharedPreferences.Editor editor = callbacks.owner.settings.preferences.edit();
                            editor.remove("prefBillingQueryPurchaseFail");
                            editor.apply();
                            SharedPreferences.Editor editor2 = callbacks.owner.settings.preferences.edit();
                            editor2.remove("prefBillingQueryPurchaseComplete");
                            editor2.apply();
                            callbacks.owner.billingManager.queryPurchasesWith(new PurchaseQueryListener(callbacks));
                        }
                    } else {
                        // Codes -1, 2, 12 and 6 get up to three reconnects, delayed 2^attempts
                        // seconds: 2000, 4000, then 8000 ms. The fourth such failure, or any other
                        // code, falls through to logging.
                        if (code == -1 || code == 2 || code == 12 || code == 6) {
                            int attempts = manager.reconnectAttempts;
                            if (attempts < 3) {
                                int i = attempts + 1;
                                manager.reconnectAttempts = i;
                                long delay = (long) (Math.pow(2.0, i) * 1000.0);
                                manager.mainHandler.postDelayed(new RetryConnectTask2(manager, onConnected), delay);
                                return;
                            }
                        }
                        Log.e("BillingManager", "Billing unavailable on this device");
                        String message = "BillingManager, onBillingSetupFinished: " + code + " " + debugMessage;
                        // Code 6 is retried above but reported as an exception once the retries
                        // run out.
                        if (code == -1 || code == 2 || code == 12 || code == -3) {
                            CrashReporter.logMessage(message);
                        } else {
                            CrashReporter.logException(new Exception(message));
                        }
                        // Only task-less connections, such as the constructor's, write the
                        // setup-fail flag.
                        if (onConnected == null) {
                            callbacks.owner.settings.putString("prefBillingClientSetupFail", "true");
                        }
                    }
                }

                // Clears connecting so runWhenConnected can start a new connection, then retries
                // with the same backoff and counter as setup failures.
                @Override
                public final void onBillingServiceDisconnected() {
                    manager.connecting = false;
                    int attempts = manager.reconnectAttempts;
                    if (attempts < 3) {
                        int i = attempts + 1;
                        manager.reconnectAttempts = i;
                        long delay = (long) (Math.pow(2.0, i) * 1000.0);
                        manager.mainHandler.postDelayed(new DelayedConnectTask(manager, onConnected), delay);
                        return;
                    }
                    CrashReporter.logMessage("BillingManager, Billing service disconnected after max retries");
                    Log.e("BillingManager", "Max reconnection attempts reached.");
                }
            };
            // The listener receives the setup result and the disconnect.
            this.billingClient.startConnection(listener);
        } else {
            // The client is already ready, so the task runs synchronously on the caller's thread.
            if (onConnected != null) {
                onConnected.run();
            }
        }
    }

    /**
     * An empty marker type. PurchaseResultHandler casts the stored instance to OwnerBinding.
     */
    public interface PurchaseFlowListener {
    }

    /**
     * Each query calls exactly one of these: loaded on code 0, error with the debug message
     * otherwise.
     */
    public interface PurchaseListener {
        void onPurchasesLoaded(ArrayList purchases);

        void onPurchasesError(String message);
    }

    public interface PurchasesCallback {
        void onPurchases(ArrayList purchases);
    }
}
