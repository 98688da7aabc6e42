/*
 * Application base that applies LocaleWrapper to the base context when attached and again on each
 * configuration change, then initializes Firebase, AppLogger and AppStarter in that order at
 * process start; subclasses supply the flavor name passed to the logger.
 */
package com.dormevo.product;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import startup.AppStarter;

import com.google.firebase.FirebaseApp;

import support.AppLogger;
import support.LocaleWrapper;

public abstract class CommFinanceApp extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LocaleWrapper.wrap(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            FirebaseApp.initializeApp(this);
            AppLogger.init(this, true, getFlavorName());
            AppStarter.start(this);
        } catch (Exception e) {
            AppLogger.init(this, false, getFlavorName());
            AppLogger.logException(e);
        }
    }

    public abstract String getFlavorName();
}
