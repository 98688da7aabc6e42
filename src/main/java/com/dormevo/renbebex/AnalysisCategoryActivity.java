/*
 * Acts as a menu screen for the analysis charts. onCreate picks one of two layouts from a launch
 * extra, sets up the banner area, and makes this activity the click listener of four buttons. Each
 * click is logged through AnalyticsHelper and then starts the chart or statistics activity for
 * that button. The banner made in onCreate is kept in a field so that onDestroy can release it.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import activity.ToolbarActivity;

import app.util.AnalyticsHelper;

import adview.AdBanner;

import app.chart.BottomNavSetup;

import com.dormevo.lite.renbebex.R;
import app.preference.PreferenceWriter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import ads.AdLoader;

public class AnalysisCategoryActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Holds the banner returned by AdLoader.loadBanner; it stays null on ad-free installs, which
     * is why onDestroy checks it before calling destroy.
     */
    public AdBanner adController;
    public LinearLayout bpPieButton;
    public LinearLayout bpLineButton;
    public LinearLayout weightLineButton;
    public LinearLayout bpSummaryButton;

    @Override
    public void onClick(View v) {

        // Only the four buttons wired in onCreate call this, and each was found by id, so
        // getResourceName has a real id to resolve; the full resource name is passed as both
        // arguments.
        AnalyticsHelper.logSelectContent("onClick", getResources().getResourceName(v.getId()),
                getResources().getResourceName(v.getId()));

        // Views are matched by identity against the fields set in onCreate; a view that matches
        // none is still logged but opens nothing.
        if (v == bpPieButton) {
            Intent intent = new Intent();
            intent.setClass(this, AnalysisPieChartActivity.class);
            startActivity(intent);
        } else if (v == bpLineButton) {
            Intent intent = new Intent();
            intent.setClass(this, AnalysisLineChartBPActivity.class);
            startActivity(intent);
        } else if (v == weightLineButton) {
            Intent intent = new Intent();
            intent.setClass(this, AnalysisLineChartWeightActivity.class);
            startActivity(intent);
        } else if (v == bpSummaryButton) {
            Intent intent = new Intent();
            intent.setClass(this, AnalysisStatisticActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Defaults to false, so a launch without the extra gets the layout without bottom
        // navigation.
        boolean showBottomNav = getIntent().getBooleanExtra("SHOW_BOTTOM_NAV", false);

        if (showBottomNav) {
            setupToolbar(savedInstanceState, R.layout.activity_analysis_category, false);
            BottomNavSetup.setupBottomNav(this);

            BottomNavigationView bottomNav = findViewById(R.id.bottom_nav_view);
            // Marks the statistics item as selected so the bar reflects this screen; the null
            // check skips this when the layout has no bottom_nav_view.
            if (bottomNav != null) {
                bottomNav.getMenu().findItem(R.id.navigation_statistic).setChecked(true);
            }
        } else {
            setupToolbar(savedInstanceState, R.layout.activity_analysis_category_no_nav, true);
        }

        setTitle(R.string.menuAnalytic);

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs =
                    getSharedPreferences("appInstall_prefs", MODE_PRIVATE);

            // A missing key reads as zero, so the current time is stored only the first time any
            // screen sharing the appInstall_prefs file gets here, and later visits keep that
            // value.
            long firstLaunch = prefs.getLong("date_firstlaunch", 0);

            // Remember the time of the first launch
            if (firstLaunch == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }

            System.currentTimeMillis();

            adController =
                    AdLoader.loadBanner(
                            this,
                            adContainerView,
                            "YOUR_AD_UNIT_ID_ANALYSIS", true);

        } else {
            // Ad-free installs collapse the container with GONE so that it takes no layout space.
            adContainerView.setVisibility(View.GONE);
        }

        bpPieButton = findViewById(R.id.btnBPPie);
        bpPieButton.setOnClickListener(this);
        bpLineButton = findViewById(R.id.btnBPLine);
        bpLineButton.setOnClickListener(this);
        weightLineButton = findViewById(R.id.btnWLine);
        weightLineButton.setOnClickListener(this);
        bpSummaryButton = findViewById(R.id.btnBPSumm);
        bpSummaryButton.setOnClickListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the weight chart button is hidden only when the preference has been
        // set to false.
        boolean isWeightEnable = prefs.getBoolean("prefWeightEnable", true);
        if (!isWeightEnable) {
            weightLineButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the banner and clears the field before super.onDestroy runs.
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        super.onDestroy();
    }

}
