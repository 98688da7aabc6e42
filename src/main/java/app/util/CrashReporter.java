/*
 * Wraps Firebase Crashlytics. One call stamps device, locale, preference and account details onto
 * reports as custom keys. The other calls log breadcrumb messages or record caught exceptions,
 * with optional extra keys. Every exception method also prints the stack trace to the local log
 * before recording it. logDeviceInfo is the only method here that turns collection on.
 */
package app.util;


import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import android.app.Application;

import com.dormevo.lite.renbebex.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CrashReporter {

    public static void logDeviceInfo(Application context) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        HashMap<String, String> info = new HashMap<>();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // density is a scale factor of 160 dpi, so a density of 2.0 is logged as dpi=320.0, next
        // to the pixel size such as 1080x2220.
        info.put("Display", point.x + "x" + point.y + ", dpi=" + displayMetrics.density * 160.0F);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Every preference is read with a default, so a missing value is logged as an empty string
        // or 0 rather than being skipped.
        String languagePref = pref.getString("prefLang", "");
        info.put("Locale", "default=" + Locale.getDefault() + ", choose=" + languagePref);
        info.put("Tablet", context.getResources().getBoolean(R.bool.isTab) + "");
        info.put("DatabaseVersion", pref.getInt("prefDBVersion", 0) + "");
        info.put("Support GoogleAppStore", pref.getString("prefGoogleAppStore", ""));
        info.put("Purchase", pref.getString("prefPurchaseSku", ""));
        info.put("AccountId", pref.getLong("prefAccountId", 0) + "");
        info.put("UserId", pref.getString("prefUserId", ""));
        info.put("Email", pref.getString("prefLoginEmail", ""));
        info.put("DarkMode", ThemeCheck.isDarkTheme(context) + "");
        info.put("PhoneModel", Build.MODEL);
        info.put("AndroidVersion", Build.VERSION.SDK_INT + "");
        info.put("AppVersion", AppUtil.getAppVersion(context));
        // Keys are set only after the whole map is built. HashMap order is arbitrary, but each key
        // is set independently.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            crashlytics.setCustomKey(entry.getKey(), entry.getValue());
        }
    }

    public static void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void logException(Exception exception) {
        exception.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void logExceptionWithKey(Exception exception, String key, String value) {
        exception.printStackTrace();
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        // The key is set before recordException so that the recorded report carries it.
        instance.setCustomKey(key, value);
        instance.recordException(exception);
    }

    public static void logExceptionWithKeys(Exception exception, String[]... keyValuePairs) {
        exception.printStackTrace();
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        for (String[] pair : keyValuePairs) {
            // Null pairs are skipped. Each non-null pair must hold at least two elements, key
            // first and value second, or the indexing throws.
            if (pair != null) {
                instance.setCustomKey(pair[0], pair[1]);
            }
        }
        instance.recordException(exception);
    }
}
