/*
 * Shows the glucose or oxygen chart on the pager from ChartPagerActivity, and the isGlucose launch
 * extra fixes that choice for the life of the activity. createFragment builds page arguments from
 * the inherited period, dates, comparison and profile. It uses LineChartFragment for glucose and
 * ChartListFragment otherwise. Switching type in the toggle group starts a new activity and
 * finishes this one rather than changing isGlucose in place. The filter menu item opens the filter
 * screen through IntentLauncher.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import chart.ChartPagerActivity;


import app.ui.ChartListFragment;
import app.ui.LineChartFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TryOtherAppBanner;
import app.preference.PreferenceWriter;
import com.google.android.material.button.MaterialButtonToggleGroup;

import ads.AdLoader;

import intents.IntentLauncher;

public class AnalysisLineChartOtherActivity extends ChartPagerActivity implements View.OnClickListener {

    /**
     * False unless the launch extras carry isGlucose as true, so a launch without extras shows the
     * oxygen view.
     */
    public boolean isGlucose;

    @Override
    public final Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("periodType", periodType);
        args.putString("dateStart", startDate);
        args.putString("dateEnd", endDate);
        args.putInt("page_position", position);
        args.putBoolean("isCompare", compareCheck.isChecked());
        args.putInt("compareType", compareType);
        args.putParcelable("profile", selectedProfile);

        Fragment fragment;
        // Unlike the blood pressure screen, no series flags are passed; the chart type alone
        // decides which fragment renders the page.
        if (isGlucose) {
            fragment = new LineChartFragment();
        } else {
            fragment = new ChartListFragment();
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupLayout(R.layout.activity_analysis_line_chart_other, savedInstanceState);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

        setTitle(R.string.btnLineChart);

        // isGlucose is set here, before setupPager is called, so createFragment reads the right
        // type.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isGlucose = bundle.getBoolean("isGlucose");
        }

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs =
                    getSharedPreferences("appInstall_prefs", MODE_PRIVATE);

            long firstLaunch = prefs.getLong("date_firstlaunch", 0);

            // Remember the time of the first launch
            if (firstLaunch == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }

            System.currentTimeMillis();

            TryOtherAppBanner.showBanner(this, adContainerView, FinanceApp.otherApps);
            adLoader = AdLoader.loadBanner(this, adContainerView,
                    AdLoader.chooseAdUnit("YOUR_AD_UNIT_ID_LINE_CHART",
                            "YOUR_AD_UNIT_ID_FALLBACK"), false);

        } else {
            adContainerView.setVisibility(View.GONE);
        }

        setupPager();


        MaterialButtonToggleGroup typeToggleGroup = findViewById(R.id.toggleGroupType);
        // The button for the current type is checked before the listener is added, so this initial
        // state does not start another activity.
        if (isGlucose) {
            typeToggleGroup.check(R.id.btnGlucose);
        } else {
            typeToggleGroup.check(R.id.btnOxygen);

        }
        MaterialButtonToggleGroup.OnButtonCheckedListener listener2 = new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                if (isChecked) {
                    // Each branch fires only for a type other than the one shown: glucose is
                    // ignored when isGlucose is true, and oxygen is ignored when it is false, so
                    // checking the current button again does nothing. For example, on the oxygen
                    // view, checking glucose restarts this class with isGlucose true, and the new
                    // instance uses LineChartFragment.
                    if (checkedId == R.id.btnBloodPressure) {
                        Intent intent = new Intent();
                        intent.setClass(AnalysisLineChartOtherActivity.this, AnalysisLineChartBPActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (checkedId == R.id.btnGlucose && !isGlucose) {
                        Intent intent = new Intent();
                        intent.putExtra("isGlucose", true);
                        intent.setClass(AnalysisLineChartOtherActivity.this, AnalysisLineChartOtherActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (checkedId == R.id.btnOxygen && isGlucose) {
                        // The new instance finds no isGlucose extra, so it defaults to the oxygen
                        // view.
                        Intent intent = new Intent();
                        intent.putExtra("isOxygen", true);
                        intent.setClass(AnalysisLineChartOtherActivity.this, AnalysisLineChartOtherActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        typeToggleGroup.addOnButtonCheckedListener(listener2);

        if (!settings.isOxygenEnabled()) {
            typeToggleGroup.findViewById(R.id.btnOxygen).setVisibility(View.GONE);
        }
        if (!settings.isGlucoseEnabled()) {
            typeToggleGroup.findViewById(R.id.btnGlucose).setVisibility(View.GONE);
        }
        // Blood pressure is hidden too when it would be the only type left.
        if (!settings.isOxygenEnabled() && !settings.isGlucoseEnabled()) {
            typeToggleGroup.findViewById(R.id.btnBloodPressure).setVisibility(View.GONE);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The item is not returned as handled here, so after the filter screen is launched it
        // still reaches super.onOptionsItemSelected.
        if (item.getItemId() == R.id.menuFilter) {
            IntentLauncher.launchFilter(this, filterState, 3, filterChart);
        }
        return super.onOptionsItemSelected(item);
    }
}
