/*
 * Reports the result of a purchase restore on the settings screen held by the restore listener.
 * When the app is already ad-free it first swaps the purchase preference for the donate
 * preference. It then builds a message listing each restored purchase's order id, product ids and
 * purchase time, or a no-purchases message for an empty list, and shows it in an information
 * dialog on the fragment's activity.
 */
package app.ui;

import android.text.TextUtils;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.lite.renbebex.R;
import com.android.billingclient.api.Purchase;

import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.InformationMessageDialog;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Displays the purchase restore result.
 *
 * <p>Shows a simple dialog indicating whether previous purchases
 * were found.
 */
public final class PurchaseRestoreRunnable implements Runnable {

    public final RestorePurchaseListener restorer;
    /**
     * Raw list: run casts each element to Purchase, so it must not be null and must hold only
     * Purchase objects.
     */
    public final List purchases;

    /**
     * Constructs a runnable with the restorer and found purchases.
     *
     * @param restorer  the callback holding the settings fragment
     * @param purchases the list of purchases found
     */
    public PurchaseRestoreRunnable(RestorePurchaseListener restorer, List purchases) {
        this.restorer = restorer;
        this.purchases = purchases;
    }

    @Override
    public final void run() {
        final AppSettingsFragment targetFragment = restorer.fragment;

        // The ad-free check comes before the message is built, so the preferences change even when
        // the restored list is empty.
        if (FinanceApp.isAdFree() ) {
            targetFragment.preferenceScreen.removePreference
                    (targetFragment.purchasePreference);
            targetFragment.preferenceScreen.addPreference
                    (targetFragment.donatePreference);
        }
        String title = targetFragment.getString(R.string.titlePurchaseRestore);
        String result = targetFragment.getString(R.string.noPurchaseRestore);
        // The default no-purchases text stays in place for an empty list; otherwise it is replaced
        // by the header plus one block per purchase.
        if (!purchases.isEmpty()) {
            StringBuilder resultBuilder = new StringBuilder(
                    targetFragment.getString(R.string.hadPurchaseRestore));
            resultBuilder.append("\n");
            for (Iterator it = purchases.iterator(); it.hasNext(); ){
                Purchase purchase = (Purchase) it.next();
                // Each purchase block starts on a new line after the header's blank line, followed
                // by order id, products and time on separate lines.
                resultBuilder.append("\n");
                String orderId = purchase.getOrderId();
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null;
                }
                resultBuilder.append(orderId);
                resultBuilder.append("\n");
                // Product ids are joined with a comma and space, so a purchase of products a and b
                // reads "a, b".
                resultBuilder.append(TextUtils.join(", ", purchase.getProducts()));
                resultBuilder.append("\n");
                long time = purchase.getPurchaseTime();
                // The purchase time in milliseconds is rendered to minute precision in the
                // device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                resultBuilder.append(dateFormat.format(time));
            }
            result = resultBuilder.toString();
        }
        BaseMessageDialog dialog =
                new InformationMessageDialog(targetFragment.activity);
        dialog.titleView.setText(title);
        dialog.setMessage(result);
        dialog.show();
    }
}
