/*
 * Shows weight readings as a paged chart on ChartPagerActivity, with the same banner setup as the
 * other chart screens. Each page is a WeightChartFragment whose arguments come from the inherited
 * period, date range, comparison and profile state. The filter menu item passes the inherited
 * filter state to IntentLauncher.
 */
package com.dormevo.renbebex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import chart.ChartPagerActivity;


import app.ui.WeightChartFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TryOtherAppBanner;
import app.preference.PreferenceWriter;

import ads.AdLoader;

import intents.IntentLauncher;

public class AnalysisLineChartWeightActivity extends ChartPagerActivity {

    @Override
    public final Fragment createFragment(int position) {
        // Only shared pager state and the page position are passed, with no series flags, since
        // WeightChartFragment is the one fragment this screen uses.
        Bundle args = new Bundle();
        args.putInt("periodType", periodType);
        args.putString("dateStart", startDate);
        args.putString("dateEnd", endDate);
        args.putInt("page_position", position);
        args.putBoolean("isCompare", compareCheck.isChecked());
        args.putInt("compareType", compareType);
        args.putParcelable("profile", selectedProfile);

        Fragment fragment = new WeightChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupLayout(R.layout.activity_analysis_line_chart_weight, savedInstanceState);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

        setTitle(R.string.titleWeightLine);

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        // TryOtherAppBanner.showBanner is called on the container before AdLoader loads its banner
        // into the same container.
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
                    AdLoader.chooseAdUnit("YOUR_AD_UNIT_ID_WEIGHT_CHART",
                            "YOUR_AD_UNIT_ID_FALLBACK"), false);

        } else {
            adContainerView.setVisibility(View.GONE);
        }

        // Unlike the blood pressure screen, there are no chips or type toggle to wire after the
        // pager is set up.
        setupPager();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuFilter) {
            // Returning true marks the filter item as handled, so super.onOptionsItemSelected is
            // not called for it.
            IntentLauncher.launchFilter(this, filterState, 4, filterChart);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
