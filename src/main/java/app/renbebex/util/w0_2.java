package app.renbebex.util;

import app.util.CrashReporter;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Receives the result of acknowledging a purchase (BillingManager passes kind 5). The purchase is
 * recorded either way; a failure is only reported.
 */
public final class w0_2 implements AcknowledgePurchaseResponseListener {
    public final int kind;

    public w0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.getResponseCode() != 0) {
            CrashReporter.logMessage("BillingManager: acknowledgePurchase: " + result.getResponseCode()
                    + " " + result.getDebugMessage());
        }
    }
}
