/*
 * Lists the stored reminders, shows the next upcoming alarm and, when ads are allowed, a banner.
 * onResume reloads both the next-alarm line and the list from the reminder manager, so the list is
 * first filled there rather than in onCreate. Toggling a row's switch changes that reminder's
 * enabled flag in memory, remembers it in selectedReminder, then passes through the exact-alarm
 * and notification permission checks. Only when both pass does saveSelectedReminder store the flag
 * and reschedule every alarm. The add button and row taps open the reminder editor, and a
 * RESULT_OK with request code 21 reloads the list.
 */
package com.dormevo.renbebex;

import helper.AlarmTimeFormatter;
import helper.Navigator;
import helper.AppConfig;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.util.AlarmPersistentReceiver;
import com.dormevo.ui.util.ViewHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import ad.AdManager;
import base.BaseActivity;
import core.NotificationHelper;
import core.ExactAlarmHelper;
import core.TimeUtil;
import core.FormatUtil;

import java.util.List;

public class ReminderListActivity extends BaseActivity {


    private TextView emptyView;
    private manager.ReminderManager reminderManager;
    /**
     * Holds the reminder whose switch was toggled last, so saveSelectedReminder can still find it
     * when the permission answer arrives later in onRequestPermissionsResult.
     */
    private Reminder selectedReminder;
    private AlarmTimeFormatter alarmTimeFormatter;
    private RecyclerView recyclerView;
    private LinearLayout nextAlarmLayout;
    private TextView nextAlarmText;
    private Resources appResources;
    /**
     * Supplies the 12/24-hour time format used for each row's time text.
     */
    private NotificationHelper settings;
    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the activity reaches the started state.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onNotificationPermissionResult);
    private AdView adView;


    /**
     * Stores only the id and enabled flag, then refreshes the next-alarm line and the rows so they
     * show the new schedule, and finally reschedules all alarms. It needs selectedReminder to be
     * set, which the switch listener does before any path reaches here.
     */
    private void saveSelectedReminder() {
        reminderManager.updateEnable(selectedReminder.getId(),
                selectedReminder.isEnable());
        updateNextAlarmText();
        refreshReminderList();
        AlarmPersistentReceiver.scheduleAlarms(this, true);
    }

    /**
     * A grant reschedules the alarms without writing any reminder, and a denial only shows a long
     * toast.
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        if (isGranted) {
            AlarmPersistentReceiver.scheduleAlarms(this, true);
        } else {
            Toast.makeText(this, R.string.errorNotificationPermission, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads every reminder and rebuilds the banner on each call, sizing the ad from the reminder
     * count, then swaps in a new adapter instead of notifying the old one.
     */
    private void refreshReminderList() {
        List<Reminder> reminders = reminderManager.fetchAll();

        FrameLayout adContainer = findViewById(R.id.adContainer);
        // The previous banner is destroyed first, so repeated refreshes never leave more than one
        // live AdView held by this activity.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (!FinanceApp.isAdFree() &&
                new config.AdRule(this).setCode(1L).isAllowed()) {
            adView = AdManager.showListBanner(this, adContainer,
                    "ca-app-pub-0000000000000000/0000000000",
                    helper.AdHelper.getAdSize(this, reminders.size()));
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // When the list is empty the old adapter stays attached but hidden, and the empty view is
        // shown in its place.
        if (!reminders.isEmpty()) {
            ReminderAdapter adapter = new ReminderAdapter(reminders);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the next reminder due from the manager and fills the template with two values, the
     * formatted date-time first and the title second; a null result hides the whole line.
     */
    private void updateNextAlarmText() {
        Reminder r = reminderManager.fetchNextReminder();
        if (r != null) {
            String timeDateStr = alarmTimeFormatter.format(r.getNextAlarm());
            String str = String.format(appResources.getString(R.string.dateNextAlarm), timeDateStr, r.getTitle());
            nextAlarmText.setText(str);
            nextAlarmLayout.setVisibility(View.VISIBLE);
        } else {
            nextAlarmLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a RESULT_OK with request code 21 reloads the list; every result still reaches the
        // superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 21) {
                refreshReminderList();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling closes the screen.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the helpers and binds the views but loads no data, because onResume runs after
     * onCreate and does the loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.activity_main);
        ViewHelper.applyInsets(findViewById(R.id.contentLayout));
        setTitle(R.string.reminders);
        appResources = getResources();
        alarmTimeFormatter = new AlarmTimeFormatter(this);
        settings = new NotificationHelper(this);
        reminderManager = new manager.ReminderManager(this);
        recyclerView = findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        nextAlarmLayout = findViewById(R.id.nextAlarmLayout);
        nextAlarmText = findViewById(R.id.nextAlarmText);
        emptyView = findViewById(R.id.emptyView);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A null reminder opens the editor for a new reminder.
                Navigator.showReminderEdit(ReminderListActivity.this, null);
            }
        });

    }


    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Code 200 is the one used by ensureNotificationPermission. On a denial the switch's change
     * stays only in the in-memory reminder, and the next reload from the manager shows the stored
     * state again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // An empty result array, as returned when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveSelectedReminder();
                } else {
                    Toast.makeText(this, R.string.errorNotificationPermission, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // Runs on every return to the screen, so edits made in the editor show up without an extra
        // result.
        updateNextAlarmText();
        refreshReminderList();
        super.onResume();
    }

    /**
     * Binds a fixed list snapshot; a refresh replaces the whole adapter instead of changing this
     * list.
     */
    private class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder> {
        private final List<Reminder> reminders;

        ReminderAdapter(List<Reminder> reminders) {
            this.reminders = reminders;
        }

        // The notification permission only exists from Android 13 on
        private void ensureNotificationPermission() {
            // Before Android 13, or when the permission is already granted, the save happens at
            // once; otherwise the save waits for onRequestPermissionsResult with code 200.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(ReminderListActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ReminderListActivity.this.requestPermissions(
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 200);
                } else {
                    saveSelectedReminder();
                }
            } else {
                saveSelectedReminder();
            }
        }

        @Override
        public void onBindViewHolder(ReminderViewHolder holder, int position) {
            final Reminder reminder = reminders.get(position);
            String timeStr = TimeUtil.formatTime(reminder.getTimeValue(),
                    settings.getTimeFormat());

            holder.timeText.setText(timeStr);
            holder.titleText.setText(reminder.getTitle());
            String repeatStr;
            // Repeat text is chosen by type: no repeat gives a fixed string, type 1 an interval in
            // hours and minutes, type 0 the weekday names, type 2 a month and a day passed as two
            // format arguments, and any other type an empty string.
            if (!reminder.isHasRepeat()) {
                repeatStr = getString(R.string.reminderDoNotRepeat);
            } else if (reminder.getRepeatType() == 1) {
                String timeRepeat = FormatUtil.formatHourMinute(reminder
                        .getRepeatHourMinute(), 0);
                repeatStr = String.format(getString(R.string.reminderEveryX), timeRepeat);
            } else if (reminder.getRepeatType() == 0) {
                repeatStr = AppConfig.formatWeekDays(appResources, reminder.getWeek());
            } else if (reminder.getRepeatType() == 2) {
                repeatStr = String.format(getString(R.string.reminderMonthRepeatDesc),
                        reminder.getRepeatMonth(),
                        reminder.getRepeatMonthDay());
            } else {
                repeatStr = "";
            }
            holder.repeatText.setText(repeatStr);
            // Each row shows the reminder's own next alarm time, formatted the same way as the
            // next-alarm line at the top.
            String timeDateStr = alarmTimeFormatter.format(reminder.getNextAlarm());
            String nextAlarmStr = String.format(appResources.getString(R.string.doseTime), timeDateStr);
            holder.nextAlarmText.setText(nextAlarmStr);


            // A recycled holder still carries the listener of its previous reminder
            holder.enableSwitch.setOnCheckedChangeListener(null);
            // The checked state is set while no listener is attached, so binding a row never
            // triggers a save.
            holder.enableSwitch.setChecked(reminder.isEnable());
            holder.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The change is written straight into the reminder object held in the
                    // adapter's list.
                    reminder.setEnable(isChecked);
                    selectedReminder = reminder;
                    // Exact alarms need the user's consent from Android 12 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // When exact alarms are not permitted, only the system permission request
                        // is started and nothing is saved, so the user has to toggle the switch
                        // again after granting it.
                        if (!alarmMgr.canScheduleExactAlarms()) {
                            ExactAlarmHelper.requestPermission(ReminderListActivity.this);
                        } else {
                            ensureNotificationPermission();
                        }
                    } else {
                        ensureNotificationPermission();
                    }
                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bound reminder so the editor opens on that entry.
                    Navigator.showReminderEdit(ReminderListActivity.this, reminder);
                }
            });
        }

        @Override
        public ReminderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(ReminderListActivity.this).inflate(R.layout.list_item_reminder, viewGroup, false);
            return new ReminderViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return reminders.size();
        }

        /**
         * Looks up each row's views once, so binding does not search the view tree again.
         */
        static class ReminderViewHolder extends RecyclerView.ViewHolder {
            final LinearLayout container;
            final TextView timeText;
            final TextView nextAlarmText;
            final TextView repeatText;
            final TextView titleText;
            final SwitchMaterial enableSwitch;

            ReminderViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.container);
                timeText = view.findViewById(R.id.timeText);
                nextAlarmText = view.findViewById(R.id.nextTimeText);
                repeatText = view.findViewById(R.id.repeatText);
                titleText = view.findViewById(R.id.titleText);
                enableSwitch = view.findViewById(R.id.enableSwitch);
            }
        }
    }

}
