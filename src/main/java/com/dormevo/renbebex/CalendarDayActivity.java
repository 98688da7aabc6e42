/*
 * Shows one pager page per day for a profile, opening on the date passed in the launching intent.
 * The extras give the date under "chooseDate" and the profile under "profile", and the profile
 * falls back to the app's current one. Today sits at page position 1000, so onCreate moves to the
 * chosen day by its day offset, and the Prev and Next menu items step one page either way. The
 * result launcher, the back callback and the add button each receive this activity.
 */
package com.dormevo.renbebex;

import androidx.activity.result.ActivityResultLauncher;
import app.calendar.DateMath;
import app.util.ClockAndScreen;

import activity.BackCallbacks;
import activity.PagerActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import ads.AdLoader;
import adview.AdBanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.bloodpressure.MeasurementSlotManager;
import app.renbebex.listeners.CalendarDayCloseListener;
import app.ui.CalendarDayFragment;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import app.preference.PreferenceWriter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import intents.IntentLauncher;

public class CalendarDayActivity extends PagerActivity {

    /**
     * Profile passed to every day page; comes from the intent or the current profile.
     */
    public Profile selectedProfile;
    /**
     * Day the pager opens on, compared with today's date string.
     */
    public String chosenDate;

    public static final int INITIAL_VALUE = 0;

    /**
     * Registered during construction, before the activity starts, as registerForActivityResult
     * requires; it is also passed to the add-record launch.
     */
    public final ActivityResultLauncher resultLauncher =
            registerForActivityResult(
                            new ActivityResultContracts.StartActivityForResult(),
                            new app.renbebex.listeners.ReloadOrDeleteCallback(this));

    public AdBanner adView;

    /**
     * Pages differ only by page_position; every page gets the same profile.
     */
    @Override
    public final Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_position", position);
        bundle.putParcelable("profile", selectedProfile);
        Fragment frag = new CalendarDayFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_calendar_day, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        // The first-launch time is written only while the key is missing or 0.
        if (!FinanceApp.isAdFree()) {
            SharedPreferences shared = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstTime = shared.getLong("date_firstlaunch", 0);
            if (firstTime == 0) {
                PreferenceWriter.putLong(shared, "date_firstlaunch", System.currentTimeMillis());
            }
            long date_firstlaunch = System.currentTimeMillis();
            MeasurementSlotManager slotManager = new MeasurementSlotManager(this);
            if (slotManager.getEnabledSlots().size() > 2) {
                adView =
                        AdLoader.loadBanner(
                                this,
                                adContainerView,
                                "ca-app-pub-0000000000000000/0000000004",
                                true);
            } else {
                adView =
                        AdLoader.loadBanner(
                                this,
                                adContainerView,
                                "ca-app-pub-0000000000000000/0000000004",
                                true);
            }
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        // Either value may be missing; only the profile gets a fallback below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chosenDate = bundle.getString("chooseDate");
            selectedProfile = bundle.getParcelable("profile");
        }

        if (selectedProfile == null) {
            selectedProfile = FinanceApp.instance.getCurrentProfile();
        }

        setupPager();

        // pages are counted from today's page at position 1000
        String today = ClockAndScreen.today();
        if (!today.equals(chosenDate)) {
            // When chosenDate equals today, the pager is left on its current item. Otherwise the
            // offset is added to 1000. For example, if daysBetween returns -3, the pager opens on
            // page 997, without animation because of the false argument.
            pager.setCurrentItem(DateMath.daysBetween(today, chosenDate) + 1000, false);
        }

        FloatingActionButton fab = findViewById(R.id.fabAdd);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentLauncher.launchRecordAdd(
                                CalendarDayActivity.this,
                                resultLauncher,
                                selectedProfile,
                                null,
                                chosenDate);
                    }
                });
        // The button is hidden right after its listener is set, so the add-record launch runs only
        // once the button is made visible.
        fab.setVisibility(View.GONE);

        // Back presses go to CalendarDayCloseListener, which is given this activity.
        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), new CalendarDayCloseListener(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.calendar_day, menu);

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
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        // Prev and Next move one page at a time, so from page 1000 Prev goes to 999; the null
        // check skips the move when pager is null.
        if (menuItem.getItemId() == R.id.menuPrev) {
            if (pager != null) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        } else if (menuItem.getItemId() == R.id.menuNext) {
            if (pager != null) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
