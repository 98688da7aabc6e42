/*
 * Shows blood pressure and related readings as a paged line chart built on ChartPagerActivity.
 * createFragment turns the inherited period, date range, comparison and profile state, plus the
 * checked state of six series chips, into the arguments for each ChartFragment2 page. A change in
 * either chip group calls recreatePager. The type toggle at the top replaces this screen with
 * AnalysisLineChartOtherActivity for glucose or oxygen. Settings flags hide the chips and toggle
 * buttons for measurements that are turned off.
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


import app.ui.ChartFragment2;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TryOtherAppBanner;
import app.preference.PreferenceWriter;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import ads.AdLoader;

import java.util.List;

public class AnalysisLineChartBPActivity extends ChartPagerActivity implements View.OnClickListener {

    /**
     * These chips are read on every createFragment call, so each page reflects the series that are
     * checked when it is built.
     */
    public Chip sysChip;
    public Chip diaChip;
    public Chip pulseChip;
    public Chip weightChip;
    public Chip oxygenChip;
    public Chip temperatureChip;

    @Override
    public final Fragment createFragment(int position) {
        // Each page gets the current filter state plus its own position. For example, with sys and
        // pulse checked and compare off, page 2 receives page_position 2, isSys true, isPulse
        // true, the other series flags false and isCompare false.
        Bundle args = new Bundle();
        args.putInt("periodType", periodType);
        args.putString("dateStart", startDate);
        args.putString("dateEnd", endDate);
        args.putInt("page_position", position);
        args.putBoolean("isSys", sysChip.isChecked());
        args.putBoolean("isDia", diaChip.isChecked());
        args.putBoolean("isPulse", pulseChip.isChecked());
        args.putBoolean("isWeight", weightChip.isChecked());
        args.putBoolean("isOxygen", oxygenChip.isChecked());
        args.putBoolean("isTemperature", temperatureChip.isChecked());
        args.putBoolean("isCompare", compareCheck.isChecked());
        args.putInt("compareType", compareType);
        args.putParcelable("profile", selectedProfile);

        Fragment fragment = new ChartFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupLayout(R.layout.activity_analysis_line_chart_bp, savedInstanceState);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

        // initView Title
        setTitle(R.string.btnLineChart);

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

        ChipGroup chipGroupLeft = findViewById(R.id.chipGroupLeft);
        ChipGroup chipGroupRight = findViewById(R.id.chipGroupRight);
        sysChip = findViewById(R.id.chipSys);
        diaChip = findViewById(R.id.chipDia);
        pulseChip = findViewById(R.id.chipPulse);
        weightChip = findViewById(R.id.chipWeight);
        oxygenChip = findViewById(R.id.chipOxygen);
        temperatureChip = findViewById(R.id.chipTemperature);
        // Both chip groups react the same way: any change in the checked chips calls
        // recreatePager, so the new series selection is used for the pages.
        chipGroupLeft.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                recreatePager();
            }
        });
        chipGroupRight.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                recreatePager();
            }
        });


        MaterialButtonToggleGroup typeToggleGroup = findViewById(R.id.toggleGroupType);
        // The initial check is made before the listener is attached, so it does not trigger
        // navigation away from this screen.
        typeToggleGroup.check(R.id.btnBloodPressure);
        MaterialButtonToggleGroup.OnButtonCheckedListener listener2 = new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // Only the newly checked button matters; the unchecked event for the previous
                // button is ignored.
                if (isChecked) {
                    // Glucose and oxygen are both shown by AnalysisLineChartOtherActivity, which
                    // picks its chart from the isGlucose extra; finish removes this screen so Back
                    // does not return to it.
                    if (checkedId == R.id.btnGlucose) {
                        Intent intent = new Intent();
                        intent.putExtra("isGlucose", true);
                        intent.setClass(AnalysisLineChartBPActivity.this, AnalysisLineChartOtherActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (checkedId == R.id.btnOxygen) {
                        Intent intent = new Intent();
                        intent.putExtra("isOxygen", true);
                        intent.setClass(AnalysisLineChartBPActivity.this, AnalysisLineChartOtherActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        typeToggleGroup.addOnButtonCheckedListener(listener2);


        // Pulse is unchecked as well as hidden, so pages built after this get isPulse false.
        if (!settings.isPulseEnabled()) {
            pulseChip.setChecked(false);
            pulseChip.setVisibility(View.GONE);
        }
        if (!settings.isWeightEnabled()) {
            weightChip.setVisibility(View.GONE);
        }
        if (!settings.isOxygenEnabled()) {
            typeToggleGroup.findViewById(R.id.btnOxygen).setVisibility(View.GONE);
            oxygenChip.setVisibility(View.GONE);
        }
        if (!settings.isTemperatureEnabled()) {
            temperatureChip.setVisibility(View.GONE);
        }

        if (!settings.isGlucoseEnabled()) {
            typeToggleGroup.findViewById(R.id.btnGlucose).setVisibility(View.GONE);
        }

        // With both other types turned off, blood pressure would be the only choice left, so its
        // button is hidden too.
        if (!settings.isOxygenEnabled() && !settings.isGlucoseEnabled()) {
            typeToggleGroup.findViewById(R.id.btnBloodPressure).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up button returns RESULT_OK with an empty intent to the caller before closing; any
        // other item goes to the parent class.
        if (item.getItemId() == android.R.id.home) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
