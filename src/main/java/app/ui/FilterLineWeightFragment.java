/*
 * Filter screen for the weight line chart. It inflates its layout, shows a banner ad unless the
 * app is ad-free, binds the common filter views through the base class and finds the time chip
 * group. createFilter returns the filter passed in the fragment arguments.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdLoader;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Filter;
import com.dormevo.lite.renbebex.R;

public class FilterLineWeightFragment extends BaseFilterFragment<Filter> {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_chart_line_weight, container, false);
        FrameLayout adContainerView = view.findViewById(R.id.adContainerView);

        if (!FinanceApp.isAdFree()) {
            // Records the first-launch time once: it is written only while the stored value is
            // still the default 0L.
            SharedPreferences prefs = hostActivity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstLaunch = prefs.getLong("date_firstlaunch", 0L);
            if (firstLaunch == 0L) {
                app.preference.PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            String ADMOB_UNITID = "ca-app-pub-0000000000000000/0000000000";
            // The loaded banner is kept in adBanner on the base class.
            adBanner = AdLoader.loadBanner(hostActivity, adContainerView, ADMOB_UNITID, true);
        } else {
            // Ad-free users get no banner, and the container is removed from layout so it leaves
            // no empty space.
            adContainerView.setVisibility(View.GONE);
        }

        bindViews(view);
        // Looked up after bindViews, in the same inflated view.
        timeChips = view.findViewById(R.id.chipGroupTime);

        return view;
    }

    @Override
    public void applyFilter() {

    }


    @Override
    public Filter createFilter() {
        // The chart's own filter (a FilterChart, which the chart casts the result back to).
        return getArguments().getParcelable("filter");
    }
}
