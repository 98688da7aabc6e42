package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's clock and list-banner helpers.
 */
public final class ClockAndScreen {

    /** Today as "yyyy-MM-dd". */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The screen height in dp. */
    public static int screenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(metrics.heightPixels / metrics.density);
    }

    /** The time now as "HH:mm". */
    public static String nowTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /** True when a list of count compact rows (tags, medications) fits on the screen. */
    public static boolean compactRowsFit(Context context, int count) {
        return count <= maxRows(context, 64.0F);
    }

    /** True when a list of count record rows fits on the screen (same rule as ReminderManageActivity). */
    public static boolean recordRowsFit(Context context, int count) {
        return count <= maxRows(context, 88.0F);
    }

    // Screen height less the bars, divided by the row height; larger fonts take rows off.
    private static int maxRows(Context context, float rowDp) {
        int rows = Math.round((screenHeightDp(context) - 250 - 192.0F) / rowDp);
        Configuration configuration = context.getResources().getConfiguration();
        float fontScale = configuration.fontScale;
        if (fontScale >= 2.5F) {
            rows -= 3;
        } else if (fontScale >= 2) {
            rows -= 2;
        } else if (fontScale >= 1.3F) {
            rows -= 1;
        }
        return rows;
    }
}
