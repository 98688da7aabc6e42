package ads_mobile_sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's theme check.
 */
public final class ux {

    /** True when the app shows its night (dark) theme. */
    public static boolean g(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
