/*
 * Handles the result of consuming a donation purchase by posting a success task to the bound
 * activity's UI thread.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;

import app.dialog.ProgressDialog;
import app.ui.ControllerPair;
import app.ui.OwnerBinding;
import app.ui.PurchaseSuccessTask;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class PurchaseResultHandler implements ConsumeResponseListener {
    public final BillingManager manager;

    public PurchaseResultHandler(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        // Nothing happens while purchaseFlowListener is null.
        BillingManager.PurchaseFlowListener listener = manager.purchaseFlowListener;
        if (listener != null) {
            OwnerBinding binding = (OwnerBinding) listener;
            int code = result.getResponseCode();
            // The only condition checked before posting is a non-empty token. runOnUiThread moves
            // PurchaseSuccessTask onto the activity's UI thread.
            if (!TextUtils.isEmpty(purchaseToken)) {
                ControllerPair pair = binding.owner;
                Activity activity = pair.owner.activity;
                ProgressDialog productIdKey = pair.handler;
                activity.runOnUiThread(new PurchaseSuccessTask(binding, productIdKey));
            }
        }
    }
}
