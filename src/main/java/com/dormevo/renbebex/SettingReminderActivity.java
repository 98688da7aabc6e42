/*
 * Hosts the reminder settings fragment in R.id.container under the reminder title. It shows an ad
 * banner only for users who are not ad-free and meet AdPolicy's one-day minimum, and forwards
 * RESULT_OK activity results to the fragment.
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
import fragment.ReminderSettingsFragment;

public class SettingReminderActivity extends BaseSettingActivity {

    private ReminderSettingsFragment reminderFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach the fragment; super runs for every result.
        if (resultCode == RESULT_OK) {
            reminderFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.prefReminder);

        AdView mAdView = findViewById(R.id.adView);
        if (!FinanceApp.isAdFree() && new AdPolicy(this).setMinDays(1L).isSatisfied()) {
            AdRequest adRequest = new AdRequest
                    .Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Kept in a field so onActivityResult forwards results to the same instance placed in the
        // container.
        reminderFragment = new ReminderSettingsFragment();
        FragmentTransaction ft = getSupportFragmentManager().m();
        ft.p(R.id.container, reminderFragment).h();

    }
}
