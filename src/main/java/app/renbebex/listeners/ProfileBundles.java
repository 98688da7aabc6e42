package app.renbebex.listeners;

import android.os.Bundle;

import com.dormevo.renbebex.bean.Profile;

/**
 * Reads the profile stored in a bundle.
 */
public final class ProfileBundles {
    /**
     * Uses the typed getParcelable overload, available from API 33. Returns null when "profile" is
     * absent.
     */
    public static Object readProfile(
            Bundle bundle
    ) {
        return bundle.getParcelable("profile", Profile.class);
    }
}
