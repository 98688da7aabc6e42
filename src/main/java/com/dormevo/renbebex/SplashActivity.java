/*
 * Shows the splash layout with a version label, records the launching intent's action and hands
 * control straight to a SplashRouter.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevo.lite.renbebex.R;

import androidx.core.splashscreen.SplashScreen;

import activity.BaseActivity;

public class SplashActivity extends BaseActivity {

    public String action;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The platform splash screen is used on API 31 and later. Either way it is installed
        // before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);

        TextView tvVersion = this.findViewById(R.id.tvVersion);
        tvVersion.setText("v16.11.11-inApp");

        Intent intent = this.getIntent();
        // The action is stored before the router runs, so the router can read it from this
        // activity.
        this.action = intent.getAction();

        // runOnUiThread runs the task immediately when called on the UI thread, so routing happens
        // inside onCreate, after the content view is set.
        this.runOnUiThread(new SplashRouter(1, this));
    }
}
