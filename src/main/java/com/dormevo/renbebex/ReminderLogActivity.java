/*
 * Shows a reminder log inside a tab-pager fragment for a date range worked out from a period type.
 * The period comes from the launching intent, or else from the stored preference. The fragment is
 * handed the period and range as arguments. The Prev and Next menu items step the fragment's pager
 * one page at a time. The custom-date item opens a dialog whose result updates this activity's
 * fields and the fragment's arguments, then reloads the fragment. Unless the app is ad-free, a
 * banner is loaded and the first-launch time is recorded once.
 */
package com.dormevo.renbebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.renbebex.util.PeriodFormatter;

import app.bloodpressure.BpSettings;
import app.renbebex.dialog.PeriodChooseDialog;
import app.ui.TabPagerFragment;
import app.util.PreferenceBase;
import activity.ToolbarActivity;
import ads.AdLoader;
import adview.AdBanner;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import app.preference.PreferenceWriter;

public class ReminderLogActivity extends ToolbarActivity {

    /**
     * Start and end of the current range, taken from PeriodFormatter.getDateRange or from the
     * dialog, and passed to the fragment as "dateStart" and "dateEnd".
     */
    public String startDate;
    public String endDate;
    public BpSettings preferences;
    public TabPagerFragment logFragment;
    /**
     * The period code in use; it becomes the dialog's initial selection and the fragment's
     * "periodType" argument.
     */
    public int periodType;
    /**
     * Set only when ads are shown; onDestroy releases it and clears the reference.
     */
    public AdBanner adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_reminder_log_pager, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(this.findViewById(R.id.layout_root));
        this.setTitle(R.string.titleReminderLog);

        FrameLayout adContainer = findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = this.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // A missing key reads back as 0, so the timestamp is written only on the first run
            // that reaches this point and is never overwritten later.
            long firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (firstLaunch == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }

            System.currentTimeMillis();
            adView = AdLoader.loadBanner(
                    this,
                    adContainer,
                    "YOUR_REMINDER_LOG_AD_UNIT_ID",
                    false
            );
        } else {
            adContainer.setVisibility(View.GONE);
        }

        preferences = new BpSettings(this);
        // An intent extra takes priority over the saved preference, and the saved preference over
        // 30. For example, with no extra and nothing saved, the period is 30.
        periodType = getIntent().getIntExtra("periodType", preferences.prefs.getInt("prefChoosePeriod", 30));
        String[] dates = PeriodFormatter.getDateRange(periodType);
        startDate = dates[0];
        endDate = dates[1];

        // The transaction is begun on every create but only committed on a fresh start.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // After recreation the FragmentManager has already restored the fragment, so adding
        // another would stack a second one in the container. The restored instance is looked up
        // instead, so the menu handlers have a reference to it.
        if (savedInstanceState == null) {
            logFragment = new TabPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("periodType", periodType);
            bundle.putString("dateStart", startDate);
            bundle.putString("dateEnd", endDate);
            logFragment.setArguments(bundle);
            transaction.add(R.id.container, logFragment, null);
            transaction.commit();
        } else {
            logFragment = (TabPagerFragment) fragmentManager.findFragmentById(R.id.container);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reminder_log, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed before super.onDestroy so it is released while the activity
        // still exists.
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The pager is null until the fragment has built its view, so both arrows do nothing in
        // that state. ViewPager2 clamps the target index to its page range, so Prev on the first
        // page stays put.
        if (item.getItemId() == R.id.menuPrev) {
            ViewPager2 viewPager = logFragment.viewPager;
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem - 1);
            }
        } else if (item.getItemId() == R.id.menuNext) {
            ViewPager2 viewPager = logFragment.viewPager;
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem + 1);
            }
        } else if (item.getItemId() == R.id.menuCustomDate) {
            PeriodChooseDialog dialog = new PeriodChooseDialog(this, this.periodType, true);
            dialog.setListener(new PeriodChooseDialog.PeriodListener() {
                @Override
                public final void onPeriodSelected(int period, String startDate, String endDate) {

                    ReminderLogActivity.this.startDate = startDate;
                    ReminderLogActivity.this.endDate = endDate;
                    ReminderLogActivity.this.periodType = period;
                    // The settings object is read through the outer field, so a choice is saved to
                    // the same preferences that onCreate reads on its next start.
                    PreferenceBase settings = preferences;
                    // Periods 7 and 41 are not stored as the default period
                    if (period != 7 && period != 41) {
                        settings.saveInt(period, "prefChoosePeriod");
                    }
                    // The bundle already attached to the fragment is edited in place, because
                    // Fragment.setArguments throws once the fragment's state is saved. The new
                    // values are in the arguments before reload() runs and stay with the fragment
                    // if it is recreated.
                    BaseBundle bundle = logFragment.getArguments();
                    bundle.putInt("periodType", periodType);
                    bundle.putString("dateStart", startDate);
                    bundle.putString("dateEnd", endDate);
                    logFragment.reload();
                }
            });
            dialog.show();
        }

        // Every item, including the ones handled above, also falls through to the superclass, and
        // its result is returned.
        return super.onOptionsItemSelected(item);
    }

}
