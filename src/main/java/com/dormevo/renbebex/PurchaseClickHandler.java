/*
 * Starts the in-app purchase flow when the bottom sheet's purchase button is clicked. It sets a
 * purchases callback on the application's shared BillingManager, clears its purchase flow
 * listener, then queues a PurchaseFlowTask through runWhenConnected. When purchases arrive, they
 * are applied app-wide, the sheet closes, a full-version message is shown and the home screen
 * opens.
 */
package com.dormevo.renbebex;

import android.widget.Toast;

import app.dialog.PurchaseBottomSheet;

import billing.BillingManager;
import billing.PurchaseFlowTask;

import com.dormevo.lite.renbebex.R;

import intents.IntentLauncher;

import java.util.ArrayList;

public final class PurchaseClickHandler implements PurchaseBottomSheet.ClickListener {

    public final RecordListActivity activity;
    public final PurchaseBottomSheet dialog;

    public PurchaseClickHandler(RecordListActivity activity, PurchaseBottomSheet dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPurchaseClick() {
        RecordListActivity activity = this.activity;
        BillingManager billingManager = ((FinanceApp) activity.getApplication()).billingManager;
        final BillingManager.PurchasesCallback callback = new BillingManager.PurchasesCallback() {
            @Override
            public final void onPurchases(ArrayList purchases) {
                FinanceApp.applyPurchases(purchases);
                dialog.dismiss();
                Toast.makeText(activity, R.string.msgInAppFullVersion, Toast.LENGTH_LONG).show();
                IntentLauncher.openHomeScreen(activity);
            }
        };
        // Both fields live on the single shared manager, so they are set before the task is
        // queued, and each new click replaces what an earlier click installed.
        billingManager.purchaseCallback = callback;
        billingManager.purchaseFlowListener = null;
        PurchaseFlowTask task = new PurchaseFlowTask(billingManager, "com.dormevo.renbebex.purchased", activity);
        billingManager.runWhenConnected(task, 0);
    }
}
