package app.ui;

import android.widget.Toast;

import billing.BillingManager;
import billing.PurchaseFlowTask;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.lite.renbebex.R;
import intents.IntentLauncher;
import upgrade.UpgradeDialog;

import java.util.ArrayList;

/**
 * Starts the full-version purchase flow from the upgrade dialog and handles its result.
 */
public final class FullVersionPurchaseCallback implements UpgradeDialog.PurchaseCallback {

    public final AppSettingsFragment activity;
    public final UpgradeDialog presenter;

    public FullVersionPurchaseCallback(AppSettingsFragment activity, UpgradeDialog presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onPurchase() {
        BillingManager billing = activity.billingClient;
        f.e_2 targetActivity = activity.activity;

        // Configure callback to process purchases
        billing.purchasesCallback = new BillingManager.PurchasesCallback() {
            @Override
            public void onPurchases(ArrayList purchases) {
                // Purchases are applied before the dialog closes and the app returns to the home
                // screen.
                FinanceApp.applyPurchases(purchases);

                // Close the dialog and show a success message
                presenter.q0();
                Toast.makeText(activity.activity, R.string.msgInAppFullVersion, Toast.LENGTH_LONG).show();
                IntentLauncher.openHomeScreen(activity.activity);
            }
        };

        billing.purchaseFlowListener = null;
        // The product id passed here must match the purchasable item exactly.
        billing.runWhenConnected(new PurchaseFlowTask(billing, "com.dormevo.renbebex.purchased", targetActivity), 0);
    }
}
