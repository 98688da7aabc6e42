package ads_mobile_sdk;

import com.dormevo.renbebex.bean.Profile;

/** Profile initial for the profile avatars: the name's character at index. */
public final class q4_2 {

    public static String a(Profile profile, int index) {
        String name = profile.getName();
        if (name == null || name.length() <= index) {
            return "";
        }
        return name.substring(index, index + 1).toUpperCase();
    }
}
