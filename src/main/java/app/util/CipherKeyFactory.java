package app.util;

import com.dormevo.renbebex.HomeModernActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * HomeModernActivity's consent-update failure listener. The Tink AES-GCM-SIV primitive factory and
 * the provider merged into this class were cut: only library internals reached them.
 */
public final class CipherKeyFactory implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError value) {
        int i = HomeModernActivity.launchCount;
    }
}
