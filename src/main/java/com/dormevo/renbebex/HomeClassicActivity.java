package com.dormevo.renbebex;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import activity.ToolbarActivity;
import adview.AdBanner;
import ads.AdLoader;
import app.renbebex.listeners.HomeConsentCallback;
import app.renbebex.listeners.HomeDataCheckCallback;
import app.renbebex.listeners.TinkKeyTemplateFactory;
import app.chart.AppPreferences;
import app.renbebex.util.LocaleConfigFactory;
import app.security.PasswordDialog;
import app.ui.MainFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Classic home screen: the button grid with today's readings (MainFragment). Asks for the app
 * password first when one is set, and requests ad consent; a banner shows once ads are allowed.
 */
public class HomeClassicActivity extends ToolbarActivity {

    public static final int DEFAULT_PROFILE_ID = 1;

    /** Set by HomeConsentLoadCallback once consent allows ad requests. */
    public final AtomicBoolean adsAllowed = new AtomicBoolean(false);
    public AdBanner adBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_home_classic, false);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.app_name);

        // On the first start the units, first day of week, category type and paper size follow
        // the user's country.
        AppPreferences appPreferences = new AppPreferences(this);
        if (!appPreferences.preferences.contains("prefUnitHeight")) {
            appPreferences.saveUnits(LocaleConfigFactory.createLocaleConfig(this));
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }

        String password = PreferenceManager.getDefaultSharedPreferences(this).getString("prefPassword", "");
        if (!TextUtils.isEmpty(password)) {
            promptPassword(password);
        }

        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(this);
        consent.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                new HomeConsentCallback(this, consent), new TinkKeyTemplateFactory(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameLayout adContainer = findViewById(R.id.adContainerView);
        if (FinanceApp.isAdFree()) {
            adContainer.setVisibility(View.GONE);
        } else if (adsAllowed.get() && adBanner == null) {
            adContainer.setVisibility(View.VISIBLE);
            adBanner = AdLoader.loadBanner(this, adContainer, "ca-app-pub-0000000000000000/0000000000", false);
        }
    }

    @Override
    public void onDestroy() {
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the password dialog; HomeDataCheckCallback asks again until the entry matches.
     */
    public void promptPassword(String expected) {
        PasswordDialog dialog = new PasswordDialog(this);
        dialog.callback = new HomeDataCheckCallback(this, expected, dialog);
        dialog.showDialog();
    }
}
