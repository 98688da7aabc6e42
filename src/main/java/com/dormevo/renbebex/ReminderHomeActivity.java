/*
 * Home screen for reminders with a progress card, a next-reminder card and a list of today's
 * reminders. onCreate inflates the layout, sets up the banner, creates the two DAOs and the
 * AlarmTimeFormatter, fixes today's date and wires the list and card click listeners. Data is not
 * loaded there: each onResume, including the first, submits two loader tasks to a two-thread pool,
 * and they receive this activity and its public fields. onDestroy releases the banner and shuts
 * the pool down.
 */
package com.dormevo.renbebex;

import app.util.ClockAndScreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import app.preference.PreferenceWriter;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import activity.ToolbarActivity;
import adapter.ReminderLogAdapter;
import app.renbebex.listeners.ReminderHomeAddListener;
import app.renbebex.listeners.ReminderEditClickListener;
import app.renbebex.listeners.ReminderHomeRefreshListener;
import app.renbebex.listeners.ReminderHomeUpdateListener;
import app.renbebex.listeners.ReminderHomeLoader;
import app.renbebex.listeners.ReminderHomeStatsLoader;
import app.chart.AlarmTimeFormatter;
import app.data.ReminderDao;
import app.data.ReminderLogDao;
import adview.AdBanner;
import ads.AdLoader;

public class ReminderHomeActivity extends ToolbarActivity {


    /**
     * Equals Activity.RESULT_CANCELED.
     */
    public static final int defaultCode = Activity.RESULT_CANCELED;

    public ReminderDao reminderRepo;
    public ReminderLogDao logRepo;
    public AlarmTimeFormatter progressCalculator;
    public AdBanner adController;
    /**
     * Two threads let the two onResume loaders run side by side; the pool is shut down in
     * onDestroy.
     */
    public final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2);

    public RecyclerView todayList;
    public LinearProgressIndicator progressIndicator;
    public TextView emptyTodayView;
    public TextView progressRatioView;
    public TextView progressStatusView;
    public TextView nextReminderTimeView;
    public TextView nextReminderTitleView;
    public ReminderLogAdapter reminderAdapter;
    public Reminder nextReminder;
    /**
     * Set once in onCreate from ClockAndScreen.today() and not refreshed in onResume, so it keeps
     * the date from when the activity was created.
     */
    public String todayDate;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        setupToolbar(savedInstanceState, R.layout.activity_reminder_home, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.menuReminder);

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = getSharedPreferences("appInstall_prefs", MODE_PRIVATE);
            long installTime = prefs.getLong("date_firstlaunch", 0);
            if (installTime == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            adController = AdLoader.loadBanner(this, adContainerView, "YOUR_AD_UNIT_ID", true);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        reminderRepo = new ReminderDao(this);
        logRepo = new ReminderLogDao(this);
        progressCalculator = new AlarmTimeFormatter(this);
        todayDate = ClockAndScreen.today();

        // Progress card views
        progressIndicator = findViewById(R.id.progressIndicator);
        progressRatioView = findViewById(R.id.tvProgressRatio);
        progressStatusView = findViewById(R.id.tvProgressStatus);
        nextReminderTimeView = findViewById(R.id.tvNextReminderTime);
        nextReminderTitleView = findViewById(R.id.tvNextReminderTitle);

        // Today's reminders section
        todayList = findViewById(R.id.rvTodayReminders);
        emptyTodayView = findViewById(R.id.tvEmptyToday);
        todayList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; rows arrive only once the loaders have run.
        reminderAdapter = new ReminderLogAdapter(this, new ArrayList<>(), 29, true);
        todayList.setAdapter(reminderAdapter);
        // Row events from the adapter are routed through a ReminderRowHost built on this activity.
        reminderAdapter.listener = new app.adapter.ReminderRowHost(this);

        // FAB: Add reminder
        findViewById(R.id.fabAddReminder).setOnClickListener(new ReminderHomeAddListener(this));

        findViewById(R.id.cardNextReminder).setOnClickListener(new ReminderEditClickListener(this));

        findViewById(R.id.cardProgress).setOnClickListener(new ReminderHomeRefreshListener(this));

        findViewById(R.id.cardTodayReminder).setOnClickListener(new ReminderHomeUpdateListener(this));
    }

    @Override
    public final void onResume() {
        Executor executor = backgroundExecutor;
        // Both loaders are queued on every resume, so returning from the editor or manage screen
        // reloads the list and stats; they run on pool threads, not the main thread.
        executor.execute(new ReminderHomeLoader(this));
        executor.execute(new ReminderHomeStatsLoader(this));
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        // shutdown accepts no new tasks but lets loaders already queued finish.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reminder_home, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuManage) {
            Intent intent = new Intent();
            intent.setClass(this, ReminderManageActivity.class);
            // CLEAR_TOP brings an existing ReminderManageActivity forward and closes the
            // activities above it instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            return true;
        } else if (id == R.id.menuLog) {
            Intent intent = new Intent();
            intent.setClass(this, ReminderLogActivity.class);
            // Adds NEW_TASK to CLEAR_TOP when opening the log screen, unlike the manage entry.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
