package app.ui;

import android.widget.Toast;

import billing.BillingManager;

import com.dormevo.renbebex.FinanceApp;

import java.util.ArrayList;

/**
 * Result of the restore-purchase query started from the app settings: the purchases found are
 * applied, then the result is shown on the UI thread.
 */
public final class RestorePurchaseListener implements BillingManager.PurchaseListener {
    public final AppSettingsFragment fragment;

    public RestorePurchaseListener(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPurchasesLoaded(ArrayList purchases) {
        FinanceApp.applyPurchases(purchases);
        fragment.activity.runOnUiThread(new PurchaseRestoreRunnable(this, purchases));
    }

    @Override
    public final void onPurchasesError(String message) {
        fragment.activity.runOnUiThread(
                () -> Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show());
    }
}
