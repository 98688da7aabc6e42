/*
 * Lists every row of the REMINDER table, enabled rows first and then by next alarm, each with its
 * time, title, repeat description, next alarm and an enable switch. The list is re-read in each
 * onResume. An ad banner is shown, or reloaded, whose size depends on whether the list is expected
 * to fit on screen. When the list is empty, a placeholder view replaces the list. Row switches and
 * row clicks are handled by listener objects built per reminder. The adapter's
 * ensureNotificationPermission asks for the notification permission on Android 13 and later before
 * it re-lists and reschedules alarms through reloadList.
 */
package com.dormevo.renbebex;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import app.util.ClockAndScreen;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.renbebex.util.TextNumberUtils;
import app.renbebex.util.BpHelper;

import app.renbebex.listeners.ActivityFinishCallback;
import app.renbebex.listeners.ResetPermissionCallback;

import app.calendar.DateFormatter;
import app.calendar.PreferenceSettings;

import app.chart.AlarmScheduler;
import app.chart.AlarmTimeFormatter;

import app.data.ReminderDao;

import app.storage.dao.ReminderTable;

import activity.ToolbarActivity;
import ads.AdLoader;
import adview.AdBanner;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import app.preference.PreferenceWriter;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

import app.db.Database;

public class ReminderManageActivity extends ToolbarActivity {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public ReminderDao reminderRepository;
    public PreferenceSettings dateFormatter;
    public Resources resources;
    public AlarmTimeFormatter timeFormatter;
    public AdBanner adView;
    /**
     * Null until the first banner is loaded. After that it records whether that banner was
     * requested small, so a banner is only reloaded when the size choice changes.
     */
    public Boolean lastAdSmall = null;

    /**
     * Both launchers are registered as field initializers, so registration happens before the
     * activity is started, as the Activity Result API requires.
     */
    public final ActivityResultLauncher alarmPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityFinishCallback(this)
    );

    public final ActivityResultLauncher notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ResetPermissionCallback(this)
    );

    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_reminder_manage, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(this.findViewById(R.id.layout_root));
        this.setTitle(R.string.titleReminderManage);

        resources = getResources();
        timeFormatter = new AlarmTimeFormatter(this);
        dateFormatter = new PreferenceSettings(this);
        reminderRepository = new ReminderDao(this);

        recyclerView = this.findViewById(R.id.recyclerView);
        // Row content does not change the RecyclerView's own size, so adapter changes need not
        // trigger a re-layout of the list itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        emptyView = this.findViewById(R.id.emptyView);
    }

    @Override
    public final void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        super.onDestroy();
    }

    /**
     * Refreshes the list and then reschedules alarms, so the schedule follows the current rows.
     */
    public final void reloadList() {
        this.loadReminders();
        AlarmScheduler.scheduleAlarm(this, true);
    }

    public final void loadReminders() {
        ArrayList<Reminder> reminders;
        // The query runs while holding the lock on the repository's calendar object, so it cannot
        // overlap other code that synchronizes on that same object.
        synchronized (reminderRepository.calendar) {
            try {
                Database database = reminderRepository.store;
                reminders = new ArrayList<>();
                // All rows are read with no filter. The order "enable desc, nextAlarm" puts rows
                // with the higher enable value first, and within each group the earliest next
                // alarm comes first.
                Cursor cursor = ((SQLiteDatabase) database.database)
                        .query(false, "REMINDER", ReminderTable.columns, null, null, null, null, "enable desc, nextAlarm", null);
                // moveToFirst returns false for an empty result, which leaves the list empty and
                // leads to the placeholder view below.
                if (cursor.moveToFirst()) {
                    do {
                        reminders.add(ReminderTable.cursorToReminder(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                // Any database failure is rethrown unchecked, so a failed read stops the activity
                // instead of showing an empty list.
                throw new RuntimeException(e);
            }
        }
        FrameLayout adContainer = this.findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = this.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (firstLaunch == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }

            System.currentTimeMillis();
            adContainer.setVisibility(View.VISIBLE);
            int reminderCount = reminders.size();
            // Estimate how many reminder rows fit on screen
            int maxRows = Math.round((ClockAndScreen.screenHeightDp(this) - 250 - 192.0F) / 88.0F);
            float fontScale = this.getResources().getConfiguration().fontScale;
            // The thresholds are tested from largest to smallest, so each font scale gets a single
            // reduction. Continuing the example, scale 1.3 leaves 3 rows, scale 2.0 leaves 2,
            // scale 2.5 leaves 1, and any scale below 1.3 keeps 4.
            if (fontScale >= 2.5F) {
                maxRows -= 3;
            } else if (fontScale >= 2) {
                maxRows -= 2;
            } else if (fontScale >= 1.3F) {
                maxRows -= 1;
            }

            // True when every reminder fits within the estimate. With 3 reminders and 4 estimated
            // rows, for example, the small banner is requested.
            boolean smallAd = reminderCount <= maxRows;
            // Because onResume calls this method on every return to the screen, an existing banner
            // is kept unless the small/large choice has changed. An old banner is destroyed before
            // its replacement is loaded into the same container.
            if (adView == null || lastAdSmall == null || lastAdSmall != smallAd) {
                if (adView != null) {
                    adView.destroy();
                }
                adView = AdLoader.loadBanner(
                        this,
                        adContainer,
                        "YOUR_REMINDER_MANAGE_AD_UNIT_ID",
                        smallAd
                );
                lastAdSmall = smallAd;
            }

        } else {
            adContainer.setVisibility(View.GONE);
        }

        if (!reminders.isEmpty()) {
            // A fresh adapter is installed on each load, so the rows always match the query just
            // made.
            ReminderAdapter adapter = new ReminderAdapter(reminders);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        // The list is reloaded before super.onResume, so changes made on other screens show
        // whenever this screen comes back.
        this.loadReminders();
        super.onResume();
    }

    public final class ReminderAdapter extends RecyclerView.Adapter {

        /**
         * Holds the list passed in by loadReminders. The adapter reads from that list and does not
         * copy it.
         */
        public final ArrayList reminders;
        public final ReminderManageActivity activity = ReminderManageActivity.this;

        public ReminderAdapter(ArrayList list) {
            reminders = list;
        }

        /**
         * Static, so it reaches the outer activity through getActivity. On API 33 and later
         * without the permission, it only launches the request and returns. Any reload after that
         * depends on the launcher's callback. In every other case the list is reloaded and alarms
         * rescheduled at once.
         */
        public static void ensureNotificationPermission(ReminderManageActivity.ReminderAdapter adapter) {
            ReminderManageActivity activity = adapter.getActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    return;
                }
                activity.reloadList();
            } else {
                activity.reloadList();
            }
        }

        @Override
        public final int getItemCount() {
            return reminders.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReminderViewHolder viewHolder = (ReminderViewHolder) holder;

            Reminder reminder = (Reminder) reminders.get(position);
            SwitchMaterial switchEnable = viewHolder.enableSwitch;
            // The stored time value is reformatted using the time format from the user's
            // preferences.
            viewHolder.timeText.setText(DateFormatter.reformatTime(reminder.getTimeValue(), dateFormatter.getTimeFormat()));
            viewHolder.titleText.setText(reminder.getTitle());
            // A reminder without repeat shows "once". Otherwise repeat type 1 shows an hour-minute
            // interval, type 0 the selected weekdays, and type 2 the month and day. Any other type
            // shows an empty string.
            String repeatText = !reminder.isHasRepeat()
                    ? getString(R.string.once)
                    : (reminder.getRepeatType() == 1
                    ? String.format(
                    getString(R.string.msgRepeatHourMinute),
                    TextNumberUtils.formatDuration(reminder.getRepeatHourMinute()))
                    : (reminder.getRepeatType() == 0
                    ? BpHelper.describeRepeatDays(resources, reminder.getWeek())
                    : (reminder.getRepeatType() == 2
                    ? String.format(
                    getString(R.string.msgRepeatMonth),
                    reminder.getRepeatMonth(),
                    reminder.getRepeatMonthDay()
            )
                    : "")));
            viewHolder.frequencyText.setText(repeatText);

            String nextAlarm = String.format(resources.getString(R.string.hintNextAlarm), timeFormatter.formatAlarmTime(reminder.getNextAlarm()));
            viewHolder.nextAlarmText.setText(nextAlarm);

            // A recycled holder still carries the previous row's listener, so it is removed before
            // setChecked. Otherwise binding would fire a change for the wrong reminder.
            switchEnable.setOnCheckedChangeListener(null);
            switchEnable.setChecked(reminder.isEnable());
            switchEnable.setOnCheckedChangeListener(new ReminderSwitchListener(this, reminder));

            viewHolder.layoutItem.setOnClickListener(new ReminderEditListener(this, reminder));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(ReminderManageActivity.this)
                    .inflate(R.layout.adapter_reminder, parent, false);
            return new ReminderViewHolder(view);
        }

        private ReminderManageActivity getActivity() {
            return ReminderManageActivity.this;
        }

        /**
         * Looks up each row's views once per inflated layout, so binding does not search the view
         * tree again.
         */
        public static final class ReminderViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout layoutItem;
            public final TextView timeText;
            public final TextView nextAlarmText;
            public final TextView frequencyText;
            public final TextView titleText;
            public final SwitchMaterial enableSwitch;

            public ReminderViewHolder(View view) {
                super(view);
                layoutItem = view.findViewById(R.id.layoutItem);
                timeText = view.findViewById(R.id.tvTime);
                nextAlarmText = view.findViewById(R.id.tvNextAlarm);
                frequencyText = view.findViewById(R.id.tvFrequency);
                titleText = view.findViewById(R.id.tvTitle);
                enableSwitch = view.findViewById(R.id.swEnable);
            }
        }
    }
}
