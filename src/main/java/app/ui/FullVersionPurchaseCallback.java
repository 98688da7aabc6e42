/*
 * Starts the full-version purchase when the purchase sheet's button is clicked. It first installs
 * a purchases callback on the shared BillingManager, then runs a PurchaseFlowTask once the billing
 * connection is ready. When purchases arrive, the callback applies them app-wide, dismisses the
 * sheet, shows a toast and returns to the home screen.
 */
package app.ui;

import android.widget.Toast;

import billing.BillingManager;
import billing.PurchaseFlowTask;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.lite.renbebex.R;
import intents.IntentLauncher;
import app.dialog.PurchaseBottomSheet;

import java.util.ArrayList;

public final class FullVersionPurchaseCallback implements PurchaseBottomSheet.ClickListener {

    public final AppSettingsFragment activity;
    public final PurchaseBottomSheet presenter;

    public FullVersionPurchaseCallback(AppSettingsFragment activity, PurchaseBottomSheet presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onPurchaseClick() {
        BillingManager billing = activity.billingClient;
        androidx.appcompat.app.AppCompatActivity targetActivity = activity.activity;

        // Configure callback to process purchases
        billing.purchaseCallback = new BillingManager.PurchasesCallback() {
            @Override
            public void onPurchases(ArrayList purchases) {
                FinanceApp.applyPurchases(purchases);

                // Close the dialog and show a success message
                presenter.dismiss();
                Toast.makeText(activity.activity, R.string.msgInAppFullVersion, Toast.LENGTH_LONG).show();
                IntentLauncher.openHomeScreen(activity.activity);
            }
        };

        // Clearing the flow listener leaves purchaseCallback as the only route for results from
        // this flow.
        billing.purchaseFlowListener = null;
        billing.runWhenConnected(new PurchaseFlowTask(billing, "com.dormevo.renbebex.purchased", targetActivity), 0);
    }
}
