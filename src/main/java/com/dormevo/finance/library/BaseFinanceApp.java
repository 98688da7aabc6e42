/*
 * Application base that starts Crashlytics through Fabric with reporting enabled. It then records
 * display size, density and locale as Crashlytics keys so crash reports carry them. Subclasses
 * supply updateLocale, which runs on each configuration change before the framework handles it.
 */
package com.dormevo.finance.library;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public abstract class BaseFinanceApp extends Application {

    /**
     * Process-wide flag that BaseMainActivity reads and resets to decide whether the login prompt
     * shows.
     */
    public static boolean firstLaunch = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateLocale();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        final Point size = new Point();
        mDisplay.getSize(size);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // density is a scale relative to 160 dpi, so a density of 2.0 gives 320.
        float dpi = metrics.density * 160;
        Crashlytics.setString("Display", size.x + "x" + size.y + ", dpi:" + dpi);

        String choosenLocale = PreferenceManager.getDefaultSharedPreferences(this).getString("prefLang", "");
        Crashlytics.setString("Locale", "default Locale: " + Locale.getDefault() + ", choose locale:" + choosenLocale);


    }

    public abstract void updateLocale();
}
