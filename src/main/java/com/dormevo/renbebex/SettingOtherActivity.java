/*
 * Hosts one settings screen in R.id.container, chosen by the settingType extra: 0 gives general, 1
 * report and 2 backup. An ad banner loads only for users who are not ad-free and meet AdPolicy's
 * one-day minimum. RESULT_OK activity results are passed to the chosen fragment before the base
 * class sees them.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import base.BaseSettingActivity;
import core.AdPolicy;
import fragment.BackupSettingsFragment;
import fragment.GeneralSettingsFragment;
import fragment.ReportSettingsFragment;
import fragment.SettingsFragment;

public class SettingOtherActivity extends BaseSettingActivity {

    private int settingType;
    private SettingsFragment settingsFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach the fragment; super runs for every result.
        if (resultCode == RESULT_OK) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        AdView mAdView = findViewById(R.id.adView);
        if (!FinanceApp.isAdFree() && new AdPolicy(this).setMinDays(1L).isSatisfied()) {
            AdRequest adRequest = new AdRequest
                    .Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // With no extras settingType stays 0, and getInt also returns 0 for a missing key, so
        // general settings is the default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            settingType = bundle.getInt("settingType");
        }

        // Any other settingType leaves settingsFragment unassigned, so this replace only covers
        // the values 0, 1 and 2.
        FragmentTransaction ft = getSupportFragmentManager().m();
        if (settingType == 0) {
            settingsFragment = new GeneralSettingsFragment();
        } else if (settingType == 2) {
            settingsFragment = new BackupSettingsFragment();
        } else if (settingType == 1) {
            settingsFragment = new ReportSettingsFragment();
        }
        ft.p(R.id.container, settingsFragment).h();

    }
}
