/*
 * Runs once the consent information has updated successfully for HomeClassicActivity. It calls
 * loadAndShowConsentFormIfRequired and passes a HomeConsentLoadCallback that holds the same
 * activity and ConsentInformation, so the dismissal step can check whether ads may be requested.
 */
package app.renbebex.listeners;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.dormevo.renbebex.HomeClassicActivity;

public final class HomeConsentCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final HomeClassicActivity activity;
    public final ConsentInformation consent;

    public HomeConsentCallback(HomeClassicActivity activity, ConsentInformation form) {
        this.activity = activity;
        this.consent = form;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        int code = HomeClassicActivity.DEFAULT_PROFILE_ID;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new HomeConsentLoadCallback(activity, consent));
    }

}
