package app.renbebex.listeners;

import com.dormevo.renbebex.HomeClassicActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * The consent-update failure listener of HomeClassicActivity. The Tink key serializer merged into
 * this class (type 1 KMS AEAD, else XChaCha20-Poly1305) was cut: only library internals reached it.
 */
public final class TinkKeyTemplateFactory implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int type;

    public TinkKeyTemplateFactory(int type) {
        this.type = type;
    }

    public TinkKeyTemplateFactory(HomeClassicActivity activity) {
        this.type = 0;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError status) {
        // A consent update failure has no effect here.
        int code = HomeClassicActivity.DEFAULT_PROFILE_ID;
    }
}
