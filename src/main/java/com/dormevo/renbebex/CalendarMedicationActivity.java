/*
 * Shows a medication calendar as a pager of CalendarMedicationFragment pages for one profile and a
 * working date. onCreate picks the profile from saved state first, then from the launching intent,
 * then from the app's current profile. It takes the date from saved state, or today when none was
 * saved, and only then calls setupPager. createFragment copies that profile into every page it
 * builds. The action bar title opens a DateChooser whose callbacks move the pager. The overflow
 * menu switches profiles, which resets the pager, and unless the app is ad-free the bottom
 * container holds a promotional banner and a loaded ad banner.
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
import androidx.fragment.app.Fragment;

import activity.BackCallbacks;
import activity.PagerActivity;
import ads.AdLoader;
import adview.AdBanner;
import calendar.month.MonthCalendarView;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TryOtherAppBanner;
import app.preference.PreferenceWriter;
import androidx.activity.result.contract.ActivityResultContracts;
import app.ui.dialog.CircleTextDrawable;
import app.renbebex.listeners.CalendarMedicationFinisher;
import app.renbebex.listeners.CalendarMedicationResultCallback;
import picker.DateChooser;
import androidx.appcompat.app.ActionBar;
import app.ui.CalendarMedicationFragment;

import java.util.List;

public class CalendarMedicationActivity extends PagerActivity {

    public final static int DEFAULT_INDEX = 0;
    public String chooseDate;
    public TextView actionBarTitle;
    public MonthCalendarView.DayViewHolder pagerAdapter;
    public Profile selectedProfile;
    public List<Profile> profiles;
    public MenuItem userMenuItem;
    public AdBanner adView;
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires; results go to CalendarMedicationResultCallback.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CalendarMedicationResultCallback(this));

    @Override
    public final Fragment createFragment(int position) {
        // Each page keeps its pager position and the profile selected at the moment it is built,
        // so a later profile switch reaches only pages created after it.
        Bundle args = new Bundle();
        args.putInt("page_position", position);
        args.putParcelable("profile", selectedProfile);
        Fragment f = new CalendarMedicationFragment();
        f.setArguments(args);
        return f;
    }

    @Override
public final void onCreate(Bundle savedInstanceState) {
    setupToolbar(savedInstanceState, R.layout.activity_calendar_medication, true);
    EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

    setTitle(R.string.menuCalendar);

    FrameLayout adContainerView = findViewById(R.id.adContainerView);
    boolean isAdFree = FinanceApp.isAdFree();
    // The ad-free flag decides between filling the container and removing it from the layout with
    // GONE.
    if (!isAdFree) {
        SharedPreferences prefs = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
        long dateFirst = prefs.getLong("date_firstlaunch", 0L);
        // A stored 0 means the first-launch time was never written; it is written once here and
        // later launches leave it alone.
        if (dateFirst == 0L) {
            PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
        }
        System.currentTimeMillis();
        TryOtherAppBanner.showBanner(this, adContainerView, FinanceApp.otherApps);
        // The banner is kept in adView so onDestroy can release it.
        adView = AdLoader.loadBanner(this, adContainerView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", false);
    } else {
        adContainerView.setVisibility(View.GONE);
    }

    // get extra data from saved bundle
    if (savedInstanceState != null) {
        // Saved state is read before the intent extras, so a recreated screen keeps a profile the
        // user switched to rather than the one it was launched with.
        chooseDate = savedInstanceState.getString("chooseDate");
        selectedProfile = savedInstanceState.getParcelable("profile");
    }
    // get extra data from intent
    if (selectedProfile == null) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedProfile = bundle.getParcelable("profile");
        }
    }

    FinanceApp app = FinanceApp.instance;
    profiles = app.getProfiles();

    // This is the last fallback: when neither saved state nor the intent supplied a profile, the
    // app's current profile is used.
    if (selectedProfile == null) {
        selectedProfile = app.getCurrentProfile();
    }
    // chooseDate is null only when no saved state held it, for example on first launch.
    if (chooseDate == null) {
        chooseDate = ClockAndScreen.today();
    }

    // Runs after selectedProfile is settled, because createFragment reads that field for each page
    // it builds.
    setupPager();

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
        LayoutInflater inflater = LayoutInflater.from(this);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Inflated without a parent because setCustomView attaches it; the title view is kept so
        // the click listener can be set on it.
        View customView = inflater.inflate(R.layout.actionbar_title_clickable, null);
        actionBar.setCustomView(customView);
        actionBarTitle = customView.findViewById(R.id.tvActionbarTitle);
        actionBarTitle.setOnClickListener(new CalendarMedicationActivity.TitleClickListener(this));
    }

    // Back presses are routed through the activity's back dispatcher to
    // CalendarMedicationFinisher.
    BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), new CalendarMedicationFinisher(this));
}

    /**
     * Opens a date chooser from the action bar title, seeded with the date of the page now on
     * screen.
     */
    public static final class TitleClickListener implements View.OnClickListener {

    private final CalendarMedicationActivity calendarMedicationActivity;

    public TitleClickListener(CalendarMedicationActivity calendarMedicationActivity) {
            this.calendarMedicationActivity = calendarMedicationActivity;
    }

    @Override
    public void onClick(View view) {
        CalendarMedicationFragment fragment = (CalendarMedicationFragment) calendarMedicationActivity.getFragment(calendarMedicationActivity.pager.getCurrentItem());
        // When no fragment is found for the current pager item, the activity's chooseDate seeds
        // the chooser instead.
        String currentDate = fragment != null ? fragment.selectedDate : calendarMedicationActivity.chooseDate;
            DateChooser selector = new DateChooser(calendarMedicationActivity, currentDate);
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
            // The move is relative to the current item; for example, item 1000 with an offset of
            // -2 selects item 998.
            listener.calendarMedicationActivity.pager.setCurrentItem(listener.calendarMedicationActivity.pager.getCurrentItem() + pagesOffset);
        }

        @Override
        public void jumpToToday() {
            // Resets the stored date as well as the page, so a later title click that finds no
            // fragment also falls back to today.
            listener.calendarMedicationActivity.chooseDate = ClockAndScreen.today();
            listener.calendarMedicationActivity.pager.setCurrentItem(1000);
        }
      }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.medication_calendar, menu);
        // setup user list
        userMenuItem = menu.findItem(R.id.menuUser);

        // The profile switcher appears only with two or more profiles. Its icon is the first
        // initial of the selected profile, drawn in that profile's color at size 28. With zero or
        // one profile the item is hidden.
        if (profiles.size() > 1) {
            Drawable d = new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0), selectedProfile.getColor(), 28);
            userMenuItem.setIcon(d);

            // create sub menu for user menu
            Menu subMenu = userMenuItem.getSubMenu();
            for (int i = 0; i < profiles.size(); i++) {
                // Each submenu item's id is the profile's index in profiles, which
                // onOptionsItemSelected uses to look the profile up again.
                subMenu.add(R.id.groupUser, i, 0, profiles.get(i).getName());
            }
        } else {
            userMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Releases the banner and clears the reference before the superclass tears down; adView
        // stays null when the app is ad-free.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // save current state
        savedInstanceState.putString("chooseDate", chooseDate);
        // Stored under the same keys that onCreate reads back when the activity is recreated.
        savedInstanceState.putParcelable("profile", selectedProfile);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // user changed
        if (item.getGroupId() == R.id.groupUser && item.getItemId() < profiles.size()) {
            Profile p = profiles.get(item.getItemId());
            // Picking the profile already shown does nothing, so the pager is not reset
            // needlessly.
            if (!p.equals(selectedProfile)) {
                selectedProfile = p;
                Drawable d = new CircleTextDrawable(this, ProfileInitials.initialAt(selectedProfile, 0), selectedProfile.getColor(), 28);
                userMenuItem.setIcon(d);
                // resetPager comes after the field update, so pages that createFragment builds
                // afterwards receive the new profile.
                resetPager();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
