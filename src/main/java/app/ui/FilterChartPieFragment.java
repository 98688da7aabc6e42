/*
 * Filter screen for the pie chart. It edits the profile's pie-chart filter and hides the site and
 * position sections unless the bloodPressure argument is set. onCreate reads that flag.
 * onCreateView inflates the layout, loads a banner ad unless the app is ad-free and binds the chip
 * groups. onActivityCreated applies the flag once the views exist.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdLoader;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.lite.renbebex.R;
import app.preference.PreferenceWriter;
import com.google.android.material.chip.ChipGroup;

public class FilterChartPieFragment extends BaseFilterFragment<Filter> {

    public boolean bloodPressureFilter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!bloodPressureFilter) {
            siteLayout.setVisibility(View.GONE);
            positionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the flag is set before onActivityCreated uses it. If the key is
        // missing, getBoolean returns false and both sections are hidden.
        bloodPressureFilter = arguments.getBoolean("bloodPressure");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_filter_chart_pie, viewGroup, false);

        FrameLayout frameLayout = inflate.findViewById(R.id.adContainerView);

        if (!FinanceApp.isAdFree()) {
            SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("appInstall_prefs", 0);
            // A stored 0 means no first launch has been recorded yet, so the current time is
            // written only once and kept after that.
            long firstLaunch = sharedPreferences.getLong("date_firstlaunch", 0);
            if (firstLaunch == 0) {
                PreferenceWriter.putLong(sharedPreferences, "date_firstlaunch", System.currentTimeMillis());
            }

            System.currentTimeMillis();
            loader = AdLoader.loadBanner(hostActivity, frameLayout, "ca-app-pub-0000000000000000/0000000000", true);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        bindViews(inflate);

        takenChips = inflate.findViewById(R.id.chipGroupTaken);
        confidenceChips = inflate.findViewById(R.id.chipGroupConfidence);
        timeChips = inflate.findViewById(R.id.chipGroupTime);

        return inflate;
    }

    @Override
    public Filter createFilter() {
        return profileSettings.getPieChartFilter();
    }

    @Override
    public void applyFilter() {
    }
}
