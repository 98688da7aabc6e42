/*
 * Application base class that gives the app a locale-wrapped base context and, once created, runs
 * app-wide startup, reports the start under the subclass's app name and sets up Firebase
 * Analytics. Any exception in that startup sequence is reported as a failed start and logged, so
 * onCreate itself does not throw.
 */
package com.dormevo.product;

import logging.ErrorLogger;

import startup.AppInitializer;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.b0_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import util.LocaleWrapper;

import r6.g0_2;
import r6.g_2;

public abstract class ProductApp extends Application {

    public abstract String getAppName();

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The wrap runs before super so it happens ahead of the framework's own handling of the
        // new configuration.
        LocaleWrapper.wrap(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getClass().asSubclass(getClass()).getClass();
        try {
            AppInitializer.init(this);
            ErrorLogger.report(this, true, getAppName());
            // Initialize firebase analytics.
            g0_2 measurement = (b0_2.b = FirebaseAnalytics.getInstance(this)).a;
            // Hand the enabled flag to the analytics executor
            measurement.a.execute(new g_2(measurement, Boolean.TRUE));
        } catch (Exception e) {
            ErrorLogger.report(this, false, getAppName());
            ErrorLogger.logError(e);
        }
    }
}
