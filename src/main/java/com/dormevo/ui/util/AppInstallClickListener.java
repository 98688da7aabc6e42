package com.dormevo.ui.util;

import android.os.Bundle;
import android.view.View;

import activity.ToolbarActivity;
import app.calendar.EmailSender;
import app.util.AnalyticsHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Click listener for the install button of the other-app banner.
 * Logs an analytics event and then opens the page of the target app.
 */
public final class AppInstallClickListener implements View.OnClickListener {

    public final String targetPackage;
    public final ToolbarActivity activity;

    public AppInstallClickListener(String targetPackage, ToolbarActivity activity) {
        this.targetPackage = targetPackage;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("target_app", targetPackage);
        params.putString("action_type", "install_click");
        FirebaseAnalytics analytics = AnalyticsHelper.analytics;
        // Analytics may not be set up yet. In that case the event is skipped, but the app page
        // still opens.
        if (analytics != null) {
            analytics.logEvent("app_install_click", params);
        }

        EmailSender.openAppPage(activity, targetPackage);
    }
}
