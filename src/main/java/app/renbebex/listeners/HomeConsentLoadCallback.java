/*
 * Runs when the consent form is dismissed, or straight away when no form had to be shown. It then
 * sets the activity's adsAllowed flag to true if canRequestAds allows ads.
 */
package app.renbebex.listeners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.dormevo.renbebex.HomeClassicActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HomeConsentLoadCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final HomeClassicActivity activity;
    public final ConsentInformation consent;

    public HomeConsentLoadCallback(HomeClassicActivity activity, ConsentInformation consent) {
        this.activity = activity;
        this.consent = consent;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        int code = HomeClassicActivity.DEFAULT_PROFILE_ID;
        ConsentInformation consent = this.consent;
        boolean allowed = consent.canRequestAds();
        // This callback only raises the flag. A false answer leaves whatever value the flag
        // already had.
        if (allowed) {
            AtomicBoolean allowedFlag = activity.adsAllowed;
            allowedFlag.getAndSet(true);
        }
    }

}
