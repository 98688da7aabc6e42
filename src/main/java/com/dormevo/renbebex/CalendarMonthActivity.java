/*
 * Shows a month calendar through a ChartPagerFragment2 hosted in the container, for the app's
 * current profile, with today as the working date. The launch intent's SHOW_BOTTOM_NAV extra
 * chooses a layout with bottom navigation or one without. Unless the app is ad-free, a promotional
 * banner is shown. A Firebase Remote Config fetch then hands the ad decision to AdBannerCallback,
 * which reaches the activity and container through AbTestCallback. The title opens a DateChooser
 * that moves or refreshes the hosted fragment. The menu opens the filter screen or the day view,
 * or switches profile by writing the new profile into the fragment's arguments and then refreshing
 * it.
 */
package com.dormevo.renbebex;

import app.util.ProfileInitials;
import app.util.ClockAndScreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TryOtherAppBanner;
import app.preference.PreferenceWriter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.List;

import activity.BackCallbacks;
import activity.ToolbarActivity;
import adview.AdBanner;
import calendar.month.MonthCalendarView;
import app.chart.AppPreferences;
import app.chart.BottomNavSetup;
import app.util.AdBannerCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import app.ui.dialog.CircleTextDrawable;
import app.renbebex.listeners.ActivityFinishCallback;
import picker.DateChooser;
import androidx.appcompat.app.ActionBar;
import app.ui.CalendarMonthFragment;
import app.ui.ChartPagerFragment2;

public class CalendarMonthActivity extends ToolbarActivity {

    public final static int DEFAULT_INDEX = 0;
    public String chooseDate;
    public Profile selectedProfile;
    public TextView actionBarTitle;
    public MonthCalendarView.DayViewHolder pagerAdapter;
    public List<Profile> profiles;
    public MenuItem userMenuItem;
    public AdBanner adView;
    public AppPreferences bannerHelper;
    public ChartPagerFragment2 calendarFragment;
    /**
     * FilterActivity and CalendarDayActivity are both started through this launcher, so their
     * results reach CalendarMonthResultCallback; the field initializer registers it before the
     * activity starts.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new app.renbebex.listeners.CalendarMonthResultCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A missing or false extra selects the no-nav layout, which gets the edge-to-edge padding;
        // only the nav layout marks the calendar tab as checked.
        if (getIntent().getBooleanExtra("SHOW_BOTTOM_NAV", false)) {
            setupToolbar(savedInstanceState, R.layout.activity_calendar_month, false);
            BottomNavSetup.setupBottomNav(this);
            BottomNavigationView navView = findViewById(R.id.bottom_nav_view);
            // The navigation view is looked up after setupBottomNav and null-checked before its
            // calendar item is checked.
            if (navView != null) {
                navView.getMenu().findItem(R.id.navigation_calendar).setChecked(true);
            }
        } else {
            setupToolbar(savedInstanceState, R.layout.activity_calendar_month_no_nav, true);
            EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        }

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        boolean isAdFree = FinanceApp.isAdFree();
        if (!isAdFree) {
            SharedPreferences prefs = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long dateFirst = prefs.getLong("date_firstlaunch", 0L);
            // A stored 0 means the first-launch time was never recorded, so it is written only on
            // that first pass.
            if (dateFirst == 0L) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            TryOtherAppBanner.showBanner(this, adContainerView, FinanceApp.otherApps);
            // The only default is a single boolean flag set to false, which applies until a fetch
            // activates a remote value. Fetches time out after 10 seconds and run at most once per
            // 3600 seconds, one hour, with cached values served in between. The complete listener
            // fires on success or failure and passes the defaults, the config instance and an
            // AbTestCallback to AdBannerCallback.
            Object obj = new Object() { }; HashMap<String, Object> defaultsForActivity = new HashMap<>(); defaultsForActivity.put("SHOW_ADS_MEDIUM_60_VARIANT_BP_V1", false); FirebaseRemoteConfig ftc = FirebaseRemoteConfig.getInstance(); ftc.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setFetchTimeoutInSeconds(10L).setMinimumFetchIntervalInSeconds(3600L).build()); ftc.setDefaultsAsync(defaultsForActivity); ftc.fetchAndActivate().addOnCompleteListener(new AdBannerCallback(defaultsForActivity, ftc, new AbTestCallback(this, adContainerView)));
        } else {
            adContainerView.setVisibility(View.GONE);
        }
        // Created whether or not the app is ad-free.
        bannerHelper = new AppPreferences(this);

        // chooseDate is always reset to ClockAndScreen.today() on create. This activity saves no instance state
        // of its own, so recreation also starts from this value.
        chooseDate = ClockAndScreen.today();

        FinanceApp app = FinanceApp.instance;
        profiles = app.getProfiles();
        // The profile is taken from the app's current profile on every create, recreation
        // included, since no profile is saved in instance state here.
        selectedProfile = app.getCurrentProfile();

        // Add the ChartPagerFragment2
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // On first creation the fragment is built with the profile in its arguments and added.
        // After recreation the FragmentManager has already restored it into the container, so it
        // is looked up instead of adding a second copy.
        if (savedInstanceState == null) {
            calendarFragment = new ChartPagerFragment2();
            Bundle calendarArgs = new Bundle();
            calendarArgs.putParcelable("profile", selectedProfile);
            calendarFragment.setArguments(calendarArgs);

            fTransaction.add(R.id.container, calendarFragment, null);
            fTransaction.commit();
        } else {
            calendarFragment = (ChartPagerFragment2) fManager.findFragmentById(R.id.container);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // Inflated without a parent because setCustomView attaches it; the title view is kept
            // so the click listener can be set on it.
            View customView = inflater.inflate(R.layout.actionbar_title_clickable, null);
            actionBar.setCustomView(customView);
            actionBarTitle = customView.findViewById(R.id.tvActionbarTitle);
            actionBarTitle.setOnClickListener(new CalendarMonthActivity.TitleClickListener(this));
        }

        // Back presses go through the back dispatcher to ActivityFinishCallback.
        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), new ActivityFinishCallback(this));
    }

    public static final class TitleClickListener implements View.OnClickListener {

        private final CalendarMonthActivity calendarMonthActivity;

        public TitleClickListener(CalendarMonthActivity calendarMonthActivity) {
            this.calendarMonthActivity = calendarMonthActivity;
        }

        @Override
        public void onClick(View view) {
            // The hosted pager's current page is cast to CalendarMonthFragment, and its
            // currentDate seeds the chooser; when no page is current, the chooser gets null.
            CalendarMonthFragment fragment = (CalendarMonthFragment) calendarMonthActivity.calendarFragment.getCurrentFragment();
            DateChooser selector = new DateChooser(calendarMonthActivity, fragment != null ? fragment.currentDate : null);
            selector.listener = new TitleClickListener.PageChangeListener(this);
            selector.show();
        }

        public static final class PageChangeListener implements DateChooser.Listener {

            private final TitleClickListener listener;

            public PageChangeListener(TitleClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void scrollPagerBy(int pagesOffset) {
                ChartPagerFragment2 fragment = listener.calendarMonthActivity.calendarFragment;
                // For example, position 5 with an offset of 2 selects page 7; false jumps there
                // without a smooth scroll. Nothing happens while the fragment's pager is null.
                int position = fragment.getCurrentPosition() + pagesOffset;
                ViewPager2 pager = fragment.pager;
                if (pager != null) {
                    pager.setCurrentItem(position, false);
                }
            }

            @Override
            public void jumpToToday() {
                // Does not move the pager itself; it resets the working date and leaves it to the
                // fragment's refresh to show today.
                listener.calendarMonthActivity.chooseDate = ClockAndScreen.today();
                listener.calendarMonthActivity.calendarFragment.refresh();
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.calendar_month, menu);
        // setup user list
        userMenuItem = menu.findItem(R.id.menuUser);

        // The switcher is shown only with two or more profiles; its icon is the selected profile's
        // first initial in its color at size 28.
        if (profiles.size() > 1) {
            Drawable d = new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0), selectedProfile.getColor(), 28);
            userMenuItem.setIcon(d);

            // create sub menu for user menu
            Menu subMenu = userMenuItem.getSubMenu();
            for (int i = 0; i < profiles.size(); i++) {
                // Each submenu item's id is the profile's index in profiles, which the group
                // branch of onOptionsItemSelected reads back.
                subMenu.add(R.id.groupUser, i, 0, profiles.get(i).getName());
            }
        } else {
            userMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuFilter) {
            Intent intent = new Intent();
            intent.setClass(this, FilterActivity.class);
            Bundle args = new Bundle();
            // filterType 1 is sent to FilterActivity, and its result comes back through
            // resultLauncher.
            args.putInt("filterType", 1);
            intent.putExtras(args);
            resultLauncher.launch(intent);
        } // user changed
        else if (item.getGroupId() == R.id.groupUser) {
            // Guards the item id before using it as an index into profiles.
            if (item.getItemId() < profiles.size()) {
                Profile p = profiles.get(item.getItemId());
                // Re-picking the shown profile causes no refresh.
                if (!p.equals(selectedProfile)) {
                    selectedProfile = p;
                    Drawable d = new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0), selectedProfile.getColor(), 28);
                    userMenuItem.setIcon(d);
                    // Writes into the fragment's existing arguments bundle, so its refresh reads
                    // the new profile from the same Bundle it was created with.
                    calendarFragment.getArguments().putParcelable("profile", selectedProfile);
                    calendarFragment.refresh();
                }
            }
        } else if (item.getItemId() == R.id.menuDay) {
            Profile profile = selectedProfile;
            String chooseDate = this.chooseDate;
            Intent intent = new Intent();
            intent.setClass(this, CalendarDayActivity.class);
            // If a CalendarDayActivity is already in the task, the activities above it are cleared
            // instead of another copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle args = new Bundle();
            args.putString("chooseDate", chooseDate);
            args.putParcelable("profile", profile);
            intent.putExtras(args);
            resultLauncher.launch(intent);
        }
        // The superclass is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /** The screen and ad container that AdBannerCallback fills once the Remote Config fetch ends. */
    public static final class AbTestCallback {
        public final CalendarMonthActivity activity;
        public final FrameLayout layout;

        public AbTestCallback(CalendarMonthActivity activity, FrameLayout layout) {
            this.activity = activity;
            this.layout = layout;
        }
    }
}
