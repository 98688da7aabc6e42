package app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's theme check.
 */
public final class ThemeCheck {

    /** True when the app shows its night (dark) theme. */
    public static boolean isDarkTheme(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
