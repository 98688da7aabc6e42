package app.renbebex.listeners;

import app.consent.ConsentForm;
import app.consent.ConsentInfo;
import com.dormevo.renbebex.HomeClassicActivity;
import com.google.android.gms.internal.consent_sdk.c6_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HomeConsentLoadCallback implements ConsentForm.OnDismissedListener {
    public final HomeClassicActivity activity;
    public final ConsentInfo consent;

    public HomeConsentLoadCallback(HomeClassicActivity activity, ConsentInfo consent) {
        this.activity = activity;
        this.consent = consent;
    }

    @Override
    public final void onDismissed() {
        int code = HomeClassicActivity.DEFAULT_PROFILE_ID;
        c6_2 consent = (c6_2) this.consent;
        // The flag is only ever set to true here. A false result leaves any earlier value
        // untouched.
        boolean allowed = consent.a();
        if (allowed) {
            AtomicBoolean allowedFlag = activity.adsAllowed;
            // adsAllowed is an AtomicBoolean, so other threads reading it see the update.
            allowedFlag.getAndSet(true);
        }
    }

}
