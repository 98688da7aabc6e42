/*
 * Robolectric tests for the app's billing state. One test idles the main looper after start and
 * checks that the purchase query is marked complete, the app is not ad-free, and the purchased set
 * is empty. The other hands a purchase with an unverifiable signature to the billing manager and
 * checks that it is counted neither in the purchased set nor in the ad-free flag.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinanceAppTest {

    @Test
    public void startReportsNotPurchasedSoAdsShow() {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        // Billing setup and the startup purchase query answer on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // The completion flag is stored as the string "true", not as a boolean.
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("prefBillingQueryPurchaseComplete", ""));
        assertFalse(FinanceApp.isAdFree());
        assertTrue(app.billingManager.purchasedItems.isEmpty());
    }

    @Test
    public void purchaseWithForgedSignatureIsNotCounted() throws Exception {
        FinanceApp app = ApplicationProvider.getApplicationContext();
        // A purchase JSON for the app's product with purchaseState 0, paired with a signature that
        // does not verify against the app's key.
        Purchase forged = new Purchase("{\"productId\":\"" + FinanceApp.SKU_PURCHASED
                + "\",\"purchaseToken\":\"t\",\"purchaseState\":0}", "c2lnbmF0dXJl");

        // handlePurchase runs first and applyPurchases then reads the set it left, so the ad-free
        // flag depends only on what handlePurchase accepted.
        app.billingManager.handlePurchase(forged);
        FinanceApp.applyPurchases(app.billingManager.purchasedItems);

        assertTrue(app.billingManager.purchasedItems.isEmpty());
        assertFalse(FinanceApp.isAdFree());
    }
}
