/*
 * Shows statistic pages in a pager for one profile, date range and tag filter, with
 * StatisticFragment for every page. onCreate restores the fields from the saved bundle, or builds
 * defaults from preferences and the current profile. It then fills in the chip labels and calls
 * setupPager() last, so createFragment can copy the fields into each page's arguments. The tag and
 * period chips open dialogs whose callbacks get this activity, and the profile menu replaces
 * selectedProfile and rebuilds the pager. onSaveInstanceState writes the same fields under the
 * keys onCreate reads.
 */
package com.dormevo.renbebex;

import app.util.ProfileInitials;

import activity.PagerActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ads.AdLoader;
import adview.AdBanner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.bloodpressure.BpSettings;
import app.renbebex.dialog.PeriodChooseDialog;
import app.renbebex.listeners.StatisticPeriodCallback;
import app.renbebex.listeners.StatisticTagSelectionCallback;
import app.renbebex.util.PeriodFormatter;
import app.dialog.TagSelectDialog;
import app.ui.StatisticFragment;
import app.ui.dialog.CircleTextDrawable;
import app.ui.dialog.InputDialogBase;

import com.dormevo.renbebex.bean.FilterChart;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import app.preference.PreferenceWriter;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pager of statistic pages for one profile, period and tag filter. Pages copy the fields below
 * when they are created, so any change to them is followed by recreatePager().
 */
public class AnalysisStatisticActivity extends PagerActivity implements View.OnClickListener {

    /**
     * Source of the default period: onCreate reads "prefChartPeriod" from its prefs.
     */
    public BpSettings settingsHelper;

    /**
     * Chips whose text shows the period name and the tag selection; both are handled in onClick.
     */
    public Chip periodChip, tagChip;

    /**
     * Tag filter, passed to pages as "filter" and saved as "filterChart".
     */
    public FilterChart filterChart;

    /**
     * Period code; startDate and endDate hold the range PeriodFormatter.getDateRange returns for
     * it, as elements 0 and 1.
     */
    public int periodType;

    public String startDate, endDate;

    public static final int INITIAL_VALUE = 0;

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher =
                    registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new app.renbebex.listeners.AnalysisStatisticResultCallback(this));

    public List<Profile> profiles;
    public Profile selectedProfile;

    public MenuItem userMenuItem;
    public AdBanner adView;

    /**
     * Every page gets the same period, dates, profile and filter, and only page_position varies;
     * pages keep these copies until recreatePager().
     */
    @Override
    public final Fragment createFragment(int position) {

        Bundle bundle = new Bundle();
        bundle.putInt("periodType", periodType);
        bundle.putString("dateStart", startDate);
        bundle.putString("dateEnd", endDate);
        bundle.putInt("page_position", position);
        bundle.putParcelable("profile", selectedProfile);
        bundle.putParcelable("filter", filterChart);
        Fragment frag = new StatisticFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        setupToolbar(savedInstanceState, R.layout.activity_analysis_statistic, true);
        // Keeps the restore bundle in savedState before setupPager() runs at the end.
        savedState = savedInstanceState;
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

        setTitle(R.string.titleStats);

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        // The first-launch time is written only while the key is missing or 0.
        if (!FinanceApp.isAdFree()) {
            SharedPreferences shared = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstTime = shared.getLong("date_firstlaunch", 0);
            if (firstTime == 0) {
                PreferenceWriter.putLong(shared, "date_firstlaunch", System.currentTimeMillis());
            }
            long date_firstlaunch = System.currentTimeMillis();
            adView =
                    AdLoader.loadBanner(
                            this,
                            adContainerView,
                            AdLoader.chooseAdUnit(
                                    "ca-app-pub-0000000000000000/0000000003",
                                    "ca-app-pub-0000000000000000/0000000002"),
                            false);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        settingsHelper = new BpSettings(this);
        // Restored values take precedence. Without a saved bundle the period defaults to 30, the
        // filter starts empty and the profile is the app's current one.
        if (savedInstanceState != null) {
            filterChart = savedInstanceState.getParcelable("filterChart");
            startDate = savedInstanceState.getString("startDate");
            endDate = savedInstanceState.getString("endDate");
            periodType = savedInstanceState.getInt("periodType");
            selectedProfile = savedInstanceState.getParcelable("chooseProfile");
        } else {
            periodType = settingsHelper.prefs.getInt("prefChartPeriod", 30);
            String[] period = PeriodFormatter.getDateRange(periodType);
            startDate = period[0];
            endDate = period[1];

            filterChart = new FilterChart();
            selectedProfile = FinanceApp.instance.getCurrentProfile();
        }

        profiles = FinanceApp.instance.getProfiles();

        periodChip = findViewById(R.id.chipPeriod);
        periodChip.setOnClickListener(this);
        tagChip = findViewById(R.id.chipTag);
        tagChip.setOnClickListener(this);
        periodChip.setText(PeriodFormatter.getPeriodName(this, periodType));
        // Empty or null tag ids show the generic tag label.
        if (TextUtils.isEmpty(filterChart.getTagIds())) {
            tagChip.setText(R.string.lbTag);
        } else {
            tags.TagFormatter.setTagText(
                    this, tagChip, filterChart.getTagIds(), FinanceApp.instance.getTagMap());
        }

        // Called after every field is set, since createFragment reads them.
        setupPager();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys match the reads in onCreate.
        super.onSaveInstanceState(outState);
        outState.putParcelable("filterChart", filterChart);
        outState.putString("startDate", startDate);
        outState.putString("endDate", endDate);
        outState.putInt("periodType", periodType);
        outState.putParcelable("chooseProfile", selectedProfile);
    }

    /**
     * The profile picker is shown only when there is more than one profile. Submenu item ids are
     * indexes into profiles, and the icon shows the selected profile's first initial on its color.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.insight, menu);

        userMenuItem = menu.findItem(R.id.menuUser);
        if (profiles.size() > 1) {
            Drawable icon =
                    new CircleTextDrawable(
                            this,
                            ProfileInitials.initialAt(selectedProfile, 0),
                            selectedProfile.getColor(),
                            28);
            userMenuItem.setIcon(icon);

            Menu subMenu = userMenuItem.getSubMenu();
            for (int i = 0; i < profiles.size(); i++) {
                subMenu.add(R.id.groupUser, i, 0, profiles.get(i).getName());
            }
        } else {
            userMenuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Destroyed before super.onDestroy() and cleared, so a second call does nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The item id doubles as an index into profiles and is bounds-checked first; picking the
        // profile that is already selected skips the icon update and the rebuild.
        if (menuItem.getGroupId() == R.id.groupUser && menuItem.getItemId() < profiles.size()) {
            Profile clickedProfile = profiles.get(menuItem.getItemId());
            if (!clickedProfile.equals(selectedProfile)) {
                selectedProfile = clickedProfile;
                Drawable icon =
                        new CircleTextDrawable(
                                this,
                                ProfileInitials.initialAt(selectedProfile, 0),
                                selectedProfile.getColor(),
                                28);
                userMenuItem.setIcon(icon);
                recreatePager();
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {

        // Every tag in the map is offered, with the current tag ids preselected; the callback gets
        // the map.
        if (v == tagChip) {
            Map tags = FinanceApp.instance.getTagMap();
            ArrayList listTags = new ArrayList(tags.values());
            InputDialogBase dialog =
                    new TagSelectDialog(this, listTags, filterChart.getTagIds());
            dialog.callback = new StatisticTagSelectionCallback(this, tags);
            dialog.showDialog();

        } else if (v == periodChip) {
            // The dialog opens on the current periodType, with StatisticPeriodCallback acting on
            // this activity.
            PeriodChooseDialog dialog = new PeriodChooseDialog(this, periodType, false);
            dialog.setListener(new StatisticPeriodCallback(this));
            dialog.showDialog();
        }
    }
}
