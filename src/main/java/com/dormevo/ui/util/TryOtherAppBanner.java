/*
 * Fills a container with a banner for one of six listed apps, picked by position. The icon, title,
 * summary and package for that position go into the banner views. The install button gets a click
 * listener that logs an analytics event and opens that app's page.
 */
package com.dormevo.ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import activity.ToolbarActivity;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class TryOtherAppBanner {

    /**
     * The four arrays are read in parallel by the same index, so an entry added or removed in one
     * must be matched at the same place in the other three.
     */
    public static final String[] packageNames = {
            "com.dormevo.time",
            "com.dormevo.timesheet",
            "com.dormevo.lite.renbebex",
            "com.dormevo.bloodpressure",
            "com.dormevo.bloodsugar",
            "com.dormevo.vitalsigns"
    };

    public static final int[] icons = {
            R.drawable.ic_launcher_timesheet,
            R.drawable.ic_launcher_timesheet_v2,
            R.drawable.ic_launcher_blood_pressure,
            R.drawable.ic_launcher_blood_pressure_v2,
            R.drawable.ic_launcher_blood_sugar,
            R.drawable.ic_launcher_vitalsigns
    };

    public static final int[] titleResIds = {
            R.string.titleTryOtherAppTimesheet,
            R.string.titleTryOtherAppTimesheetV2,
            R.string.titleTryOtherAppBloodPressure,
            R.string.titleTryOtherAppBloodPressureV2,
            R.string.titleTryOtherAppBloodSugar,
            R.string.titleTryOtherAppVitalSigns
    };

    public static final int[] summaryResIds = {
            R.string.summaryTryOtherAppTimesheet,
            R.string.summaryTryOtherAppTimesheetV2,
            R.string.summaryTryOtherAppBloodPressure,
            R.string.summaryTryOtherAppBloodPressureV2,
            R.string.summaryTryOtherAppBloodSugar,
            R.string.summaryTryOtherAppVitalSigns
    };

    /**
     * position must be 0..5; any other value throws ArrayIndexOutOfBoundsException from the first
     * array read.
     */
    public static void showBanner(ToolbarActivity activity, FrameLayout adContainerView, int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With a null parent, the layout's root layout_* attributes are not applied; addView gives
        // the banner the container's default layout params.
        View banner = inflater.inflate(R.layout.ads_banner, null);

        // Clear any previously added views and add the new banner
        adContainerView.removeAllViews();
        // Clearing the container first means each call replaces the previous banner instead of
        // stacking another one.
        adContainerView.addView(banner);

        ImageView iconView = banner.findViewById(R.id.app_icon);
        MaterialTextView titleView = banner.findViewById(R.id.app_title);
        MaterialTextView summaryView = banner.findViewById(R.id.app_rating);
        MaterialButton installButton = banner.findViewById(R.id.install_button);

        iconView.setImageResource(icons[position]);
        titleView.setText(titleResIds[position]);
        summaryView.setText(summaryResIds[position]);
        String targetPackage = packageNames[position];
        // Each call attaches a new listener bound to this position's package and the given
        // activity.
        installButton.setOnClickListener(new AppInstallClickListener(targetPackage, activity));
    }

}
