/*
 * Shows blood pressure, glucose or oxygen pie charts as pager pages for one profile, date range
 * and slot/tag filter. onCreate restores those fields from the saved bundle, or builds defaults
 * from preferences and the current profile, and then sets up the pager. createFragment copies the
 * fields into each page's arguments. The chips, the type toggle and the profile menu change a
 * field, directly or through a dialog callback that receives this activity, and the pager is then
 * rebuilt. onSaveInstanceState writes the same fields under the keys onCreate reads back.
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
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.bloodpressure.BpSettings;
import app.bloodpressure.MeasurementSlotManager;
import app.renbebex.dialog.PeriodChooseDialog;
import app.renbebex.listeners.AnalysisPeriodCallback;
import app.renbebex.listeners.AnalysisSlotSelectionCallback;
import app.renbebex.listeners.AnalysisTagSelectionCallback;
import app.renbebex.util.BpHelper;
import app.renbebex.util.PeriodFormatter;
import app.dialog.TagSelectDialog;
import app.ui.AnalysisPieChartFragment;
import app.ui.AnalysisPieChartPage;
import app.ui.PieChartFragment;
import app.ui.dialog.CircleTextDrawable;
import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MultiChoiceDialog;

import com.dormevo.renbebex.bean.FilterChart;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TryOtherAppBanner;
import app.preference.PreferenceWriter;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pager of pie chart pages for one profile, period and slot/tag filter. Each page is built from
 * the fields below, so a change to any of them is followed by recreatePager() to rebuild the pages.
 */
public class AnalysisPieChartActivity extends PagerActivity implements View.OnClickListener {

    /**
     * Holds the chart preferences; onCreate reads the default period from its prefs.
     */
    public BpSettings settingsHelper;

    /**
     * Filter chips; each shows either a generic label or the current choice, and opens its dialog
     * through onClick.
     */
    public Chip slotChip;
    public Chip periodChip;
    public Chip tagChip;

    /**
     * Selected slots and tag ids; passed to every page under "filter" and saved under
     * "filterChart".
     */
    public FilterChart filterChart;
    /**
     * Period code, from the "prefChartPeriod" preference or the default 30; startDate and endDate
     * are elements 0 and 1 of the range PeriodFormatter.getDateRange returns for it.
     */
    public int periodType;
    public String startDate, endDate;

    public List<Profile> profiles;
    public Profile selectedProfile;

    /**
     * Chart type set by the toggle: 1 for the blood pressure button, 2 for glucose, 5 for oxygen.
     * It starts at 1 to match the button checked in onCreate, and createFragment picks the page
     * class from it.
     */
    public int measureType = 1;

    /**
     * Enabled measurement slots, loaded once in onCreate and used here only to build the slot chip
     * text.
     */
    public ArrayList slotConfigs;

    public static final int INITIAL_VALUE = 0;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires; ReloadOnResultCallback is given 1 and this activity.
     */
    public final ActivityResultLauncher<Intent> resultLauncher =
                    registerForActivityResult(
                            new ActivityResultContracts.StartActivityForResult(),
                            new app.renbebex.listeners.ReloadOnResultCallback(1, this));

    /**
     * Kept from onCreateOptionsMenu so that a profile change can swap its icon.
     */
    public MenuItem userMenuItem;
    /**
     * Banner created only when ads are shown; released and cleared in onDestroy.
     */
    public AdBanner adView;

    /**
     * Every page gets the same period, dates, filter and profile, and pages differ only in
     * page_position. measureType decides the class: 2 gives AnalysisPieChartPage, 5 gives
     * PieChartFragment, and 1 or any other value gives AnalysisPieChartFragment. The values are
     * copied into arguments, so pages built earlier keep the old values until recreatePager()
     * runs.
     */
    @Override
    public final Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("periodType", periodType);
        bundle.putString("dateStart", startDate);
        bundle.putString("dateEnd", endDate);
        bundle.putInt("page_position", position);
        bundle.putParcelable("filter", filterChart);
        bundle.putParcelable("profile", selectedProfile);
        Fragment frag;
        if (measureType == 2) {
            frag = new AnalysisPieChartPage();
        } else if (measureType == 5) {
            frag = new PieChartFragment();
        } else {
            frag = new AnalysisPieChartFragment();
        }
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_analysis_pie_chart, true);
        // Keeps the restore bundle in savedState before setupPager() runs below.
        savedState = savedInstanceState;
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

        setTitle(R.string.btnPieChart);

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        // The first-launch time is stored only while the key is missing or 0, so later launches
        // keep the first value.
        if (!FinanceApp.isAdFree()) {
            SharedPreferences shared = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstTime = shared.getLong("date_firstlaunch", 0);
            if (firstTime == 0) {
                PreferenceWriter.putLong(shared, "date_firstlaunch", System.currentTimeMillis());
            }
            long date_firstlaunch = System.currentTimeMillis();
            // The other-app banner and the ad banner both use adContainerView.
            TryOtherAppBanner.showBanner(this, adContainerView, FinanceApp.otherApps);
            adView =
                    AdLoader.loadBanner(
                            this,
                            adContainerView,
                            AdLoader.chooseAdUnit(
                                    "ca-app-pub-0000000000000000/0000000001",
                                    "ca-app-pub-0000000000000000/0000000002"),
                            false);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        // Default preferences, read only for the glucose and oxygen switches at the end of
        // onCreate.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        settingsHelper = new BpSettings(this);

        MeasurementSlotManager slotManager = new MeasurementSlotManager(this);
        slotConfigs = slotManager.getEnabledSlots();

        // Every field that createFragment reads must be set before setupPager() below, either from
        // the saved bundle or from defaults.
        if (savedInstanceState != null) {
            filterChart = savedInstanceState.getParcelable("filterChart");
            startDate = savedInstanceState.getString("startDate");
            endDate = savedInstanceState.getString("endDate");
            selectedProfile = savedInstanceState.getParcelable("chooseProfile");
            periodType = savedInstanceState.getInt("periodType");
            measureType = savedInstanceState.getInt("measureType");
        } else {
            // With no saved state the period defaults to 30; getDateRange returns a two-element
            // array of start then end.
            periodType = settingsHelper.prefs.getInt("prefChartPeriod", 30);
            String[] period = PeriodFormatter.getDateRange(periodType);
            startDate = period[0];
            endDate = period[1];

            filterChart = new FilterChart();
            selectedProfile = FinanceApp.instance.getCurrentProfile();
        }

        slotChip = findViewById(R.id.chipSlot);
        slotChip.setOnClickListener(this);
        periodChip = findViewById(R.id.chipPeriod);
        periodChip.setOnClickListener(this);
        tagChip = findViewById(R.id.chipTag);
        tagChip.setOnClickListener(this);

        // The menu methods read profiles, and their submenu item ids index into it.
        profiles = FinanceApp.instance.getProfiles();
        setupPager();

        periodChip.setText(PeriodFormatter.getPeriodName(this, periodType));

        // isAllTime shows the generic slot title; otherwise BpHelper describes the selected slots
        // against slotConfigs.
        if (filterChart.isAllTime()) {
            slotChip.setText(R.string.titleMeasurementSlot);
        } else {
            slotChip.setText(BpHelper.describeSlots(slotConfigs, filterChart));
        }

        // An empty or null tag id string shows the generic tag label.
        if (TextUtils.isEmpty(filterChart.getTagIds())) {
            tagChip.setText(R.string.lbTag);
        } else {
            tags.TagFormatter.setTagText(
                    this, tagChip, filterChart.getTagIds(), FinanceApp.instance.getTagMap());
        }

        MaterialButtonToggleGroup btnGroup = findViewById(R.id.toggleGroupType);
        // The button is checked before the listener is added, so this initial check does not call
        // recreatePager().
        btnGroup.check(R.id.btnBloodPressure);
        MaterialButtonToggleGroup.OnButtonCheckedListener listener =
                new MaterialButtonToggleGroup.OnButtonCheckedListener() {
                    @Override
                    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                        // Calls with isChecked false are ignored. A checked id outside the three
                        // buttons leaves measureType unchanged but still rebuilds the pager.
                        if (isChecked) {
                            if (checkedId == R.id.btnBloodPressure) {
                                measureType = 1;
                            } else if (checkedId == R.id.btnGlucose) {
                                measureType = 2;
                            } else if (checkedId == R.id.btnOxygen) {
                                measureType = 5;
                            }
                            recreatePager();
                        }
                    }
                };
        btnGroup.addOnButtonCheckedListener(listener);

        // if the Oxygen is disabled, hide the button.
        if (!pref.getBoolean("prefOxygenEnable", false)) {
            // Both switches default to false when the key is unset, so these buttons stay hidden
            // unless the preference is turned on.
            View button = btnGroup.findViewById(R.id.btnOxygen);
            button.setVisibility(View.GONE);
        }

        // if the glucose is disabled, hide the button.
        if (!pref.getBoolean("prefGlucoseEnable", false)) {
            View button = btnGroup.findViewById(R.id.btnGlucose);
            button.setVisibility(View.GONE);
        }

        // if Oxygen and glucose are disabled, hide the blood pressure button.
        if (!pref.getBoolean("prefOxygenEnable", false)
                && !pref.getBoolean("prefGlucoseEnable", false)) {
            View button = btnGroup.findViewById(R.id.btnBloodPressure);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * These keys must match the reads in onCreate; the profile is saved under "chooseProfile" here
     * but goes under "profile" in page arguments.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("filterChart", filterChart);
        outState.putString("startDate", startDate);
        outState.putString("endDate", endDate);
        outState.putParcelable("chooseProfile", selectedProfile);
        outState.putInt("periodType", periodType);
        outState.putInt("measureType", measureType);
    }

    /**
     * The profile picker appears only when there is more than one profile. Each submenu item id is
     * the profile's index in profiles, which onOptionsItemSelected uses to look it up. The icon
     * shows the selected profile's first initial on its color, at size 28.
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

    /**
     * The banner is destroyed before super.onDestroy() and the field is cleared, so a second call
     * skips it.
     */
    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    /**
     * Only groupUser items whose id is a valid index are handled. Example: with profiles [A, B]
     * and A selected, item id 1 selects B, updates the icon and rebuilds the pager; choosing A
     * again changes nothing. Every item still falls through to super.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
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

        // The enabled slots are read again here rather than taken from slotConfigs.
        if (v == slotChip) {
            MeasurementSlotManager manager = new MeasurementSlotManager(this);
            ArrayList<MeasurementSlotConfig> slots = manager.getEnabledSlots();
            String[] itemNames = new String[slots.size()];
            boolean[] itemSelected = new boolean[slots.size()];
            for (int i = 0; i < slots.size(); i++) {
                MeasurementSlotConfig slot = slots.get(i);
                itemNames[i] = slot.getName();
                // Slot ids 0 to 3 map to the morning, afternoon, night and midnight flags, and a
                // slot with any other id starts unchecked. Example: with slot ids [0, 2] and only
                // night set, the dialog opens with [false, true].
                if (slot.getId() == 0) {
                    itemSelected[i] = filterChart.isMorning();
                } else if (slot.getId() == 1) {
                    itemSelected[i] = filterChart.isAfternoon();
                } else if (slot.getId() == 2) {
                    itemSelected[i] = filterChart.isNight();
                } else if (slot.getId() == 3) {
                    itemSelected[i] = filterChart.isMidnight();
                }
            }
            MultiChoiceDialog dialog = new MultiChoiceDialog(this, itemNames, itemSelected, true);
            dialog.setTitle(R.string.titleMeasurementSlot);
            // The callback gets the same slots list, so dialog positions line up with it.
            dialog.callback = new AnalysisSlotSelectionCallback(this, slots);
            dialog.showDialog();

        } else if (v == tagChip) {
            // Every tag in the map is offered, with the current tag id string preselected; the
            // callback receives the map.
            Map tags = FinanceApp.instance.getTagMap();
            ArrayList listTags = new ArrayList(tags.values());

            String selectedTagStr = filterChart.getTagIds();

            InputDialogBase dialog = new TagSelectDialog(this, listTags, selectedTagStr);
            dialog.callback = new AnalysisTagSelectionCallback(this, tags);
            dialog.showDialog();

        } else if (v == periodChip) {
            // The dialog opens on the current periodType, and AnalysisPeriodCallback is given this
            // activity.
            PeriodChooseDialog dialog = new PeriodChooseDialog(this, periodType, false);
            dialog.setListener(new AnalysisPeriodCallback(this));
            dialog.showDialog();
        }
    }
}
