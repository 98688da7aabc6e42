package chart;

import app.util.ProfileInitials;

import activity.PagerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import adview.AdBanner;

import app.chart.AppPreferences;
import app.renbebex.dialog.PeriodChooseDialog;
import app.renbebex.listeners.ReminderDeleteHandler;
import app.renbebex.listeners.ReminderFilterResultCallback;
import app.renbebex.util.PeriodFormatter;
import app.ui.dialog.CircleTextDrawable;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.AnalysisLineChartBPActivity;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.FilterChart;
import com.dormevo.renbebex.bean.Profile;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;

import intents.IntentLauncher;

import java.util.List;

/**
 * Base of the trend chart pagers (blood pressure, glucose/SpO2, weight): one page per period of
 * the chosen length, the period chip, the compare check box, the profile menu, the chart filter
 * and the record-link screen opened from a page. Each page reads these fields when it is built or
 * loads its data.
 */
public abstract class ChartPagerActivity extends PagerActivity<Fragment> implements View.OnClickListener {
    /** Request code of the filter screen. */
    public static final int requestCode = 14;

    public AppPreferences settings;
    public int periodType;
    public String startDate;
    public String endDate;
    public List<Profile> profiles;
    public Profile selectedProfile;
    /** Filter of the charted readings, and of the compared ones when compareType is not 0. */
    public FilterChart filterChart;
    public FilterChart compareFilter;
    public MaterialCheckBox compareCheck;
    /** 0 compares with the previous period, 1 with the same period under compareFilter. */
    public int compareType;
    public Chip periodChip;
    public MenuItem userMenuItem;
    public AdBanner adLoader;

    /** Filter screen, then the records behind a page. */
    public final ActivityResultLauncher<Intent> filterState = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new ReminderFilterResultCallback(this));
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new ReminderDeleteHandler(this));

    /** Sets the layout and toolbar and the period, filter and profile state; call it in onCreate. */
    public final void setupLayout(int layoutResId, Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, layoutResId, true);
        savedState = savedInstanceState;
        settings = new AppPreferences(this);
        profiles = FinanceApp.instance.getProfiles();
        if (savedInstanceState != null) {
            periodType = savedInstanceState.getInt("periodType");
            startDate = savedInstanceState.getString("startDate");
            endDate = savedInstanceState.getString("endDate");
            filterChart = savedInstanceState.getParcelable("filterChart");
            compareFilter = savedInstanceState.getParcelable("compareFilter");
            compareType = savedInstanceState.getInt("compareType");
            selectedProfile = savedInstanceState.getParcelable("chooseProfile");
        } else {
            // 30 is the fallback when no chart period is stored; the home chart card hands its
            // period and profile in the intent.
            periodType = getIntent().getIntExtra("periodType", settings.prefs.getInt("prefChartPeriod", 30));
            String[] period = PeriodFormatter.getDateRange(periodType);
            startDate = period[0];
            endDate = period[1];
            filterChart = new FilterChart();
            selectedProfile = getIntent().getParcelableExtra("profile");
            if (selectedProfile == null) {
                selectedProfile = FinanceApp.instance.getCurrentProfile();
            }
        }

        periodChip = findViewById(R.id.chipPeriod);
        periodChip.setText(PeriodFormatter.getPeriodName(this, periodType));
        periodChip.setOnClickListener(this);
        compareCheck = findViewById(R.id.compareCheck);
        compareCheck.setOnCheckedChangeListener((button, checked) -> recreatePager());
    }

    /** The period chip opens the period choice; a new period rebuilds the pages from the middle. */
    @Override
    public void onClick(View v) {
        if (v == periodChip) {
            PeriodChooseDialog dialog = new PeriodChooseDialog(this, periodType, false);
            dialog.setListener((period, start, end) -> {
                periodType = period;
                startDate = start;
                endDate = end;
                periodChip.setText(PeriodFormatter.getPeriodName(this, periodType));
                resetPager();
            });
            dialog.showDialog();
        }
    }

    /** Position of the page on screen; a page loads its data only while it is this one. */
    public final int getCurrentPage() {
        return getCurrentPosition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("periodType", periodType);
        outState.putString("startDate", startDate);
        outState.putString("endDate", endDate);
        outState.putParcelable("filterChart", filterChart);
        outState.putParcelable("compareFilter", compareFilter);
        outState.putInt("compareType", compareType);
        outState.putParcelable("chooseProfile", selectedProfile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chart_pager, menu);
        userMenuItem = menu.findItem(R.id.menuUser);
        // With a single profile there is nothing to switch to. Submenu item ids are indices into
        // profiles.
        if (profiles.size() > 1) {
            userMenuItem.setIcon(new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0),
                selectedProfile.getColor(), 28));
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == R.id.groupUser && item.getItemId() < profiles.size()) {
            Profile clicked = profiles.get(item.getItemId());
            if (!clicked.equals(selectedProfile)) {
                selectedProfile = clicked;
                userMenuItem.setIcon(new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0),
                    selectedProfile.getColor(), 28));
                recreatePager();
            }
            return true;
        }
        // The glucose/SpO2 and weight screens open their own filter before this runs.
        if (item.getItemId() == R.id.menuFilter && this instanceof AnalysisLineChartBPActivity) {
            // The blood pressure pages use the line chart filter (type 3).
            IntentLauncher.launchFilter(this, filterState, 3, filterChart);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        super.onDestroy();
    }
}
