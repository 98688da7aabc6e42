package app.util;

import com.dormevo.renbebex.bean.Profile;

/** Profile initial for the profile avatars: the name's character at index. */
public final class ProfileInitials {

    public static String initialAt(Profile profile, int index) {
        String name = profile.getName();
        if (name == null || name.length() <= index) {
            return "";
        }
        return name.substring(index, index + 1).toUpperCase();
    }
}
