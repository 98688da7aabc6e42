/*
 * Small app helpers that read the installed version name and match a date pattern against the
 * app's short date format list.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dormevo.lite.renbebex.R;

public final class AppUtil {

    public static String getAppVersion(Context context) {
        // Returned when the package lookup throws NameNotFoundException.
        String toReturn = "Unknown";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            toReturn = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.logException(e);
        }
        return toReturn;
    }

    public static String findDateFormat(Resources res, String format) {
        if (!TextUtils.isEmpty(format)) {
            String[] dateFormats = res.getStringArray(R.array.dateShortFormat);
            for (int i = 0; i < dateFormats.length; i++) {
                //check date format
                String storedFormat = dateFormats[i];
                // This is a substring test and the first match in array order wins. If an entry
                // were "dd/MM" and format were "dd/MM/yyyy", that entry would be returned. A null
                // or empty format, or no match, yields an empty string.
                if (format.contains(storedFormat)) {
                    return storedFormat;
                }
            }
        }
        return "";
    }


}
