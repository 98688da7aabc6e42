/*
 * Filter panel for the line chart. It inflates its layout, shows a banner ad unless the app is
 * ad-free, binds the three chip groups, and hides the site and position sections. onCreate reads
 * the bloodPressure flag from the arguments before any view is built. createFilter hands back the
 * Filter passed in under "filter" instead of building one.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.chip.ChipGroup;

import ads.AdLoader;

public class FilterChartLineFragment extends BaseFilterFragment<Filter> {

    public boolean showBloodPressure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_chart_line, container, false);
        FrameLayout adContainerView = rootView.findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = hostActivity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // Stores the first-launch time only once: 0 is what getLong returns when the key is
            // absent, so later visits keep the earlier value.
            if (prefs.getLong("date_firstlaunch", 0L) == 0L) {
                app.preference.PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            adBanner = AdLoader.loadBanner(hostActivity, adContainerView, "ca-app-pub-0000000000000000/0000000000", true);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
        bindViews(rootView);
        takenChips = rootView.findViewById(R.id.chipGroupTaken);
        confidenceChips = rootView.findViewById(R.id.chipGroupConfidence);
        timeChips = rootView.findViewById(R.id.chipGroupTime);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The flag comes from the "bloodPressure" entry read in onCreate.
        if (!showBloodPressure) {
            siteLayout.setVisibility(View.GONE);
            positionLayout.setVisibility(View.GONE);
        }

        // Hidden regardless of the blood pressure flag
        siteLayout.setVisibility(View.GONE);
        positionLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null when the arguments carry no "filter" entry.
     */
    @Override
    public Filter createFilter() {
        // The chart's own filter, which the chart screen hands on under "filter"; the chart casts
        // the result back to FilterChart.
        return getArguments().getParcelable("filter");
    }

    /**
     * Empty: nothing in this class copies chip selections into a filter.
     */
    @Override
    public void applyFilter() {

    }

    /**
     * getArguments() must be non-null here; a missing bloodPressure key reads as false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBloodPressure = getArguments().getBoolean("bloodPressure");
    }
}
