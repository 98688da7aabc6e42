/*
 * Shows medication intakes for one profile and one date range in a ChartPagerFragment whose
 * arguments bundle carries the period type, start date, end date and profile. onCreate reads the
 * saved period (default 30), turns it into a date range with PeriodFormatter and builds those
 * arguments; later menu actions write new values into the same bundle and call reload, so the
 * fragment always reads its state from the arguments. A profile submenu appears only when more
 * than one profile exists. The fragment drives a selection mode through addIntakeToSelection and
 * exitContextMode, which share the selection list and the two toolbars with this activity.
 */
package com.dormevo.renbebex;

import com.dormevo.ui.util.ToolbarInsetsListener;
import app.util.ProfileInitials;

import activity.ToolbarActivity;

import adview.AdBanner;

import ads.AdLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import app.preference.PreferenceWriter;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.activity.result.contract.ActivityResultContracts;

import app.data.MedicationIntakeDao;

import app.renbebex.dialog.PeriodChooseDialog;

import app.ui.dialog.CircleTextDrawable;

import app.ui.ChartPagerFragment;

import intents.IntentLauncher;

import java.util.ArrayList;
import java.util.List;

import app.renbebex.listeners.MultiActionCallback;

import app.chart.BottomNavSetup;

import app.renbebex.util.PeriodFormatter;

import app.bloodpressure.BpSettings;

import androidx.core.view.ViewCompat;

public class RecordListIntakeActivity extends ToolbarActivity {

    public static final int DEFAULT_FLAGS = 0;

    public BpSettings appPrefs;
    public MedicationIntakeDao intakeHelper;
    public FloatingActionButton addButton;
    public MaterialToolbar toolbar;
    public MaterialToolbar contextToolbar;
    /**
     * Gates exitContextMode, which does nothing while this is false.
     */
    public boolean contextMode;

    public MenuItem userMenuItem;

    public String dateStart;
    public String dateEnd;
    public Profile selectedProfile;
    public int periodType;
    public Resources resources;
    public AdBanner adBanner;
    /**
     * Intakes picked in selection mode; its size drives the context toolbar title and it is
     * emptied when selection mode ends.
     */
    public ArrayList selectedIntakes;
    public List<Profile> profiles;

    public ChartPagerFragment intakeFragment;

    /**
     * Registered as a field initialiser so registration happens before the activity reaches the
     * started state, as the result API requires; the add button launches through it.
     */
    public final ActivityResultLauncher intakeLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiActionCallback(1, this));

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_list_intake, menu);

        userMenuItem = menu.findItem(R.id.menuUser);
        // profiles is filled in onCreate, which runs before the menu is created.
        if (profiles.size() > 1) {
            CircleTextDrawable circleTextDrawable =
                    new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0), selectedProfile.getColor(), 28);
            userMenuItem.setIcon(circleTextDrawable);

            Menu subMenu = userMenuItem.getSubMenu();
            for (int i = 0; i < profiles.size(); i++) {
                // Each profile's list index becomes its item id, so the selection handler maps the
                // id straight back, e.g. with profiles [A, B] the entry for B has id 1 and selects
                // profiles.get(1).
                subMenu.add(R.id.groupUser, i, 0, profiles.get(i).getName());
            }
        } else {
            userMenuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuCalendar) {
            Profile profile = selectedProfile;
            Intent calendarIntent = new Intent();
            calendarIntent.setClass(this, CalendarMedicationActivity.class);
            // With this flag, a calendar screen already in the back stack is brought forward and
            // the activities above it are closed instead of a second copy being stacked.
            calendarIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putParcelable("profile", profile);
            calendarIntent.putExtras(bundle);
            startActivity(calendarIntent);
        } else if (item.getItemId() == R.id.menuMedication) {
            IntentLauncher.startMedicationList(this, selectedProfile);
        } else if (item.getItemId() == R.id.menuPrev) {
            ViewPager2 viewPager2 = intakeFragment.viewPager;
            // The pager belongs to the fragment's view, which may not exist yet, so both paging
            // items skip a null pager.
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1);
            }
        } else if (item.getItemId() == R.id.menuNext) {
            ViewPager2 viewPager2 = intakeFragment.viewPager;
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
            }
        } else if (item.getItemId() == R.id.menuCustomDate) {
            PeriodChooseDialog d = new PeriodChooseDialog(this, periodType, true);
            PeriodChooseDialog.PeriodListener periodListener =
                    (period, startDate, endDate) -> {
                        dateStart = startDate;
                        dateEnd = endDate;
                        periodType = period;
                        // Every period except 7 and 41 is saved as the default that onCreate reads
                        // on the next launch.
                        if (period != 7 && period != 41) {
                            appPrefs.putInt(period, "prefChoosePeriod");
                        }
                        // getArguments returns the bundle set in onCreate, so writing into it
                        // before reload is how the fragment sees the new range.
                        BaseBundle extras = intakeFragment.getArguments();
                        extras.putInt("periodType", periodType);
                        extras.putString("dateStart", dateStart);
                        extras.putString("dateEnd", dateEnd);
                        intakeFragment.reload();
                    };
            d.setListener(periodListener);
            d.showDialog();
        } else if (item.getGroupId() == R.id.groupUser) {
            // Guards against an item id in this group with no matching profile index, which would
            // make get throw.
            if (item.getItemId() >= profiles.size()) {
                return super.onOptionsItemSelected(item);
            }

            Profile newProfile = profiles.get(item.getItemId());
            // Choosing the profile already shown changes nothing and avoids a needless reload.
            if (!newProfile.equals(selectedProfile)) {
                selectedProfile = newProfile;
                CircleTextDrawable circleTextDrawable =
                        new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0), selectedProfile.getColor(), 28);
                userMenuItem.setIcon(circleTextDrawable);
                intakeFragment.getArguments().putParcelable("profile", selectedProfile);
                intakeFragment.reload();
            }
        }

        // Handled items still return the base handler's result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The SHOW_BOTTOM_NAV extra chooses between the layout with a bottom bar, where the intake
        // tab is marked checked, and the layout without one.
        if (getIntent().getBooleanExtra("SHOW_BOTTOM_NAV", false)) {
            setupToolbar(savedInstanceState, R.layout.activity_record_list_intake, false);
            BottomNavSetup.setupBottomNav(this);
            BottomNavigationView bottomNavigationView =
                    (BottomNavigationView) findViewById(R.id.bottom_nav_view);
            if (bottomNavigationView != null) {
                bottomNavigationView.getMenu().findItem(R.id.navigation_intake).setChecked(true);
            }
        } else {
            setupToolbar(savedInstanceState, R.layout.activity_record_list_intake_no_nav, true);
            EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        }
        toolbar = findViewById(R.id.toolbar);
        contextToolbar = findViewById(R.id.toolbarContextMode);
        // The context toolbar gets its own insets listener because it is a separate view from the
        // main toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(contextToolbar, new ToolbarInsetsListener());
        setTitle(R.string.menuMedicationIntake);

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        boolean hasProVersion = FinanceApp.isAdFree();
        if (!hasProVersion) {
            SharedPreferences preferences = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // A stored value of 0 means no first-launch time has been recorded, so the current
            // time is written only once.
            long saveMillis = preferences.getLong("date_firstlaunch", 0L);
            if (saveMillis == 0L) {
                PreferenceWriter.putLong(preferences, "date_firstlaunch",
                        System.currentTimeMillis());
            }
            System.currentTimeMillis();
            adBanner =
                    AdLoader.loadBanner(
                            this, adContainerView, "ca-app-pub-0000000000000000/0000000000", false);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        resources = getResources();
        appPrefs = new BpSettings(this);
        // With no saved choice the period type is 30.
        periodType =
                appPrefs.preferences.getInt("prefChoosePeriod", 30);
        // The returned array holds the start date at index 0 and the end date at index 1.
        String[] custom_month = PeriodFormatter.getDateRange(periodType);
        dateStart = custom_month[0];
        dateEnd = custom_month[1];
        selectedIntakes = new ArrayList();
        intakeHelper = new MedicationIntakeDao(this);

        FinanceApp application = FinanceApp.instance;
        profiles = application.getProfiles();
        selectedProfile = application.getCurrentProfile();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment is created only on first start; after recreation the restored instance is
        // looked up in the container so intakeFragment points at the fragment actually shown.
        if (savedInstanceState == null) {
            intakeFragment = new ChartPagerFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("periodType", periodType);
            bundle.putString("dateStart", dateStart);
            bundle.putString("dateEnd", dateEnd);
            bundle.putParcelable("profile", selectedProfile);
            intakeFragment.setArguments(bundle);
            ft.add(R.id.container, intakeFragment, null);
            ft.commit();
        } else {
            intakeFragment = (ChartPagerFragment) fragmentManager.findFragmentById(R.id.container);
        }

        addButton = findViewById(R.id.fabAdd);
        addButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Launching through intakeLauncher routes the add screen's result to the
                        // registered MultiActionCallback.
                        IntentLauncher.launchRecordAddIntake(
                                RecordListIntakeActivity.this,
                                intakeLauncher,
                                selectedProfile,
                                null,
                                null);
                    }
                });
    }

    @Override
    public final void onDestroy() {
        // The banner exists only when ads were loaded in onCreate; clearing the field keeps a
        // later call from destroying it twice.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }

    public final void exitContextMode() {
        // Returning early makes repeated calls harmless once selection mode has already ended.
        if (!contextMode) {
            return;
        }

        contextMode = false;
        toolbar.setVisibility(View.VISIBLE);
        contextToolbar.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        selectedIntakes.clear();
        // Both the activity's list and the fragment's own selection are cleared so the two stay in
        // step.
        intakeFragment.clearSelection();
    }

    public final void addIntakeToSelection(MedicationIntake intake) {
        // The list is not checked for duplicates, so the count is the number of calls since the
        // last clear.
        selectedIntakes.add(intake);
        // The count both picks the plural form and fills the format, e.g. after the third call the
        // title is built from the plural for 3 with 3 inserted.
        contextToolbar.setTitle(
                String.format(
                        resources.getQuantityString(
                                R.plurals.rowSelect, selectedIntakes.size()),
                        selectedIntakes.size()));
    }
}
