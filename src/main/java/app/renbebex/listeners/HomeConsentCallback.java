package app.renbebex.listeners;

import app.consent.ConsentForms;
import app.consent.ConsentInfo;
import com.dormevo.renbebex.HomeClassicActivity;
import com.google.android.gms.internal.consent_sdk.c6_2;

public final class HomeConsentCallback implements ConsentInfo.OnUpdateSuccessListener {
    public final HomeClassicActivity activity;
    public final ConsentInfo consent;

    public HomeConsentCallback(HomeClassicActivity activity, c6_2 form) {
        this.activity = activity;
        this.consent = form;
    }

    @Override
    public final void onUpdateSuccess() {
        int code = HomeClassicActivity.DEFAULT_PROFILE_ID;
        // Loads the form and shows it only if required. HomeConsentLoadCallback then receives the
        // same consent object for the dismissal.
        ConsentForms.loadAndShowIfRequired(activity, new HomeConsentLoadCallback(activity, consent));
    }

}
