/*
 * Hosts the settings screen: five icon tabs, each mapped by position to one preference fragment
 * that showSettingFragment swaps into the container while setting the matching title. A fresh
 * start shows the general page. A recreated activity re-selects the tab of the fragment the
 * FragmentManager restored. A registered back callback takes over back presses. The options menu
 * opens help, a feedback page or a prefilled contact email, and logs each selection to analytics.
 * Unless the app is ad-free, a promotional banner and an ad banner are placed in the same
 * container.
 */
package com.dormevo.renbebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.TryOtherAppBanner;
import app.preference.PreferenceWriter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import activity.BackCallbacks;
import activity.ToolbarActivity;
import ads.AdLoader;
import adview.AdBanner;
import app.calendar.EmailSender;
import app.renbebex.listeners.SettingsExportCallback;
import app.ui.AppSettingsFragment;
import app.ui.BackupSettingsFragment;
import app.ui.BasePreferenceFragment;
import app.ui.ExtraTrackSettingsFragment;
import app.ui.SettingsFragment2;
import app.ui.SettingsFragment;
import app.util.AnalyticsHelper;
import intents.IntentLauncher;

public class SettingActivity extends ToolbarActivity {
    public static final int defaultValue = 0;
    /**
     * Set only when ads are shown; onDestroy releases it.
     */
    public AdBanner adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setupToolbar(savedInstanceState, R.layout.activity_setting, true);
        FrameLayout adContainer = this.findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = this.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (firstLaunch == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }

            System.currentTimeMillis();
            // The promotional banner and the ad banner are both given the same container, with the
            // promotional banner placed first.
            TryOtherAppBanner.showBanner(this, adContainer, FinanceApp.otherApps);
            String adUnitId = "YOUR_SETTINGS_AD_UNIT_ID";
            adView = AdLoader.loadBanner(this, adContainer, adUnitId, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        TabLayout tabLayout = this.findViewById(R.id.tabLayout);
        // Tabs are added in an order that must match the positions used by showSettingFragment and
        // by the restore mapping below: general 0, extra track 1, data 2, preference 3, app 4.
        TabLayout.Tab tabGeneral = tabLayout.newTab();
        tabGeneral.setIcon(R.drawable.ic_setting_general);
        tabLayout.addTab(tabGeneral);

        TabLayout.Tab tabExtraTrack = tabLayout.newTab();
        tabExtraTrack.setIcon(R.drawable.ic_setting_extra_track);
        tabLayout.addTab(tabExtraTrack);

        TabLayout.Tab tabData = tabLayout.newTab();
        tabData.setIcon(R.drawable.ic_setting_data);
        tabLayout.addTab(tabData);

        TabLayout.Tab tabPreference = tabLayout.newTab();
        tabPreference.setIcon(R.drawable.ic_setting_preference);
        tabLayout.addTab(tabPreference);

        TabLayout.Tab tabApp = tabLayout.newTab();
        tabApp.setIcon(R.drawable.ic_setting_app);
        tabLayout.addTab(tabApp);

        // Only a new selection swaps the page. Tapping the current tab again does nothing, so its
        // fragment is not rebuilt.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                showSettingFragment(tab.getPosition());
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }
        };

        // Only a fresh start shows the general page. After recreation the tab of the restored page
        // is selected before the listener is added, so the restored page (with its pending
        // results) stays, and its title is set again.
        if (savedInstanceState == null) {
            this.showSettingFragment(0);
        } else {
            Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.container);
            int position = 0;
            int title = R.string.prefCatGeneral;
            // Any fragment not matched here, including the general page, maps to position 0 and
            // the general title.
            if (current instanceof ExtraTrackSettingsFragment) {
                position = 1;
                title = R.string.prefTitleExtraField;
            } else if (current instanceof BackupSettingsFragment) {
                position = 2;
                title = R.string.titleData;
            } else if (current instanceof SettingsFragment2) {
                position = 3;
                title = R.string.prefCatPreference;
            } else if (current instanceof AppSettingsFragment) {
                position = 4;
                title = R.string.prefCatApp;
            }
            tabLayout.getTabAt(position).select();
            setTitle(title);
        }

        tabLayout.addOnTabSelectedListener(tabListener);

        // The back callback is tied to this activity, so back presses go through the export
        // callback rather than straight to finishing.
        BackCallbacks.registerBackCallback(
                this,
                this.getOnBackPressedDispatcher(),
                new SettingsExportCallback(this)
        );
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Every selected item is logged, including ones passed on to the superclass. The resource
        // name is used for both fields.
        AnalyticsHelper.logSelectContent(
                "onOptionsItemSelected",
                getResources().getResourceName(item.getItemId()),
                getResources().getResourceName(item.getItemId())
        );
        if (itemId == R.id.menuHelp) {
            IntentLauncher.startHelp(this, false);
        } else if (itemId == R.id.menuSuggestion) {
            EmailSender.openUrl(this, "https://feedback.example/");
        } else if (itemId == R.id.menuContactUs) {
            IntentLauncher.sendEmailWithAppInfo(this, getString(R.string.app_name) + " - " + getString(R.string.titleHelp));
        } else {
            // Items not handled here, such as the toolbar's up button, go to the superclass, and
            // its result is returned. The three handled items return true.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Positions outside 1 to 4, including 0, load the general page. Each call builds a new
     * fragment and replaces the old one, so returning to a tab starts that page afresh.
     */
    public final void showSettingFragment(int position) {
        BasePreferenceFragment fragment;
        if (position == 1) {
            fragment = new ExtraTrackSettingsFragment();
            setTitle(R.string.prefTitleExtraField);
        } else if (position == 2) {
            fragment = new BackupSettingsFragment();
            setTitle(R.string.titleData);
        } else if (position == 3) {
            fragment = new SettingsFragment2();
            setTitle(R.string.prefCatPreference);
        } else if (position == 4) {
            fragment = new AppSettingsFragment();
            setTitle(R.string.prefCatApp);
        } else {
            fragment = new SettingsFragment();
            setTitle(R.string.prefCatGeneral);
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, null);
        transaction.commit();
    }
}
