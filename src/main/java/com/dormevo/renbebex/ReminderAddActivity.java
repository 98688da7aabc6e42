/*
 * Edits a single Reminder, which comes from saved instance state, from the launching intent's
 * extras, or is built fresh with defaults, and binds its fields to the views in onCreate. Picker
 * clicks write the chosen value into the reminder at once and refresh the matching label. Text
 * fields and switches are copied in only by syncReminderFromViews, which runs at save time and in
 * onSaveInstanceState. Saving first validates the title and the repeat fields, then runs a chain:
 * exact-alarm check on API 31+, notification permission on API 33+, then saveReminder.
 * saveReminder writes the row, reschedules alarms, returns RESULT_OK and finishes.
 */
package com.dormevo.renbebex;

import app.calendar.DateMath;
import app.util.OptionArrays;
import app.util.ClockAndScreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.renbebex.util.BpHelper;
import app.renbebex.util.TextNumberUtils;

import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;
import app.preference.PreferenceWriter;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import activity.ToolbarActivity;
import activity.BackCallbacks;
import androidx.activity.result.contract.ActivityResultContracts;
import app.calendar.DateFormatter;
import androidx.core.content.ContextCompat;
import app.renbebex.dialog.MonthRepeatDialog;
import app.renbebex.dialog.ReminderAddTask;
import app.renbebex.listeners.ReminderAddHandler;
import app.renbebex.listeners.ReminderDeleteHandler;
import app.renbebex.listeners.ReminderPermissionResultListener;
import app.renbebex.listeners.RepeatTypeDialogListener;
import app.renbebex.listeners.ReminderRepeatCheckListener;
import app.renbebex.listeners.RepeatChipCheckListener;
import app.renbebex.listeners.TagDeleteHandler;
import app.chart.AlarmScheduler;
import app.data.ReminderDao;
import app.data.ReminderUpdateTask;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.MessageDeleteDialog;
import adview.AdBanner;
import ads.AdLoader;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dormevo.ui.util.BpPreferences;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TimePickerUtil;

import java.io.File;

public class ReminderAddActivity extends ToolbarActivity implements View.OnClickListener {


    /**
     * Equals Activity.RESULT_CANCELED, the result a caller receives when this activity finishes
     * without saveReminder setting RESULT_OK.
     */
    public static final int defaultCode = Activity.RESULT_CANCELED;

    /**
     * reminder is the working object that every picker and the save path mutate; originalReminder
     * is the value of reminder.clone() taken at the very end of onCreate, after any restore or
     * default setup.
     */
    public Reminder reminder, originalReminder;
    public ReminderDao reminderRepo;
    public Resources res;
    /**
     * Patterns chosen from default preferences in onCreate; every time and start-date label is
     * rendered through them.
     */
    public String timeFormat, dateFormat;

    public EditText titleEdit, messageEdit;
    public TextView timeView, typeView;
    public MaterialCardView repeatDetailCard;
    public LinearLayout hourMinuteLayout, monthLayout;
    public TextView hourMinuteView, monthView, monthDayView, startDateView;
    public SwitchMaterial repeatSwitch, soundSwitch, vibrationSwitch;
    public ChipGroup repeatTypeGroup, weekChipGroup;
    public Chip sunChip, monChip, tueChip, wedChip, thuChip, friChip, satChip;
    /**
     * Points to "reminderSound" in the app's files directory; whether it exists decides the
     * default hasSound of a new reminder and whether the sound switch is shown at all.
     */
    public File reminderSoundFile;
    public AdBanner adController;

    public Button saveButton, deleteButton;

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; the settings result is handled by a TagDeleteHandler built on
     * this activity.
     */
    public final ActivityResultLauncher<Intent> exactAlarmLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new TagDeleteHandler(this)
    );

    /**
     * Also registered at construction; the permission grant or denial goes to a
     * ReminderPermissionResultListener built on this activity.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ReminderPermissionResultListener(this)
    );

    /**
     * First step of the save chain. Below API 31 there is nothing to check, so it goes straight to
     * the notification step; on 31+ it continues only when exact alarms are already allowed, and
     * otherwise opens the system screen and returns without saving.
     */
    public final void checkExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (API 31) and above
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager.canScheduleExactAlarms()) {
                checkNotificationPermission();
            } else {
                // Redirect user to "Alarms & Reminders" settings
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // The "package:" URI scopes the exact-alarm settings screen to this app rather
                // than the full list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                exactAlarmLauncher.launch(intent);
            }
        } else {
            checkNotificationPermission();
        }
    }

    /**
     * Second step. POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
     * save directly; on 33+ a missing grant launches the request and returns, leaving any save to
     * the result listener.
     */
    public final void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and above: Request Notification Permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                saveReminder();
            }
        } else {
            // Android 12 and below: Proceed normally
            saveReminder();
        }
    }

    /**
     * Final step, reached only after the permission checks. BpHelper.computeNextAlarm runs before
     * the write, so whatever it sets on the reminder is persisted with it.
     */
    public final void saveReminder() {

        BpHelper.computeNextAlarm(reminder);

        // A positive id marks an existing row, which is updated through a ReminderUpdateTask
        // handed to the DAO's executor; an id of zero or less is inserted directly on this thread.
        if (reminder.getId() > 0) {
            ((TaskExecutor) reminderRepo.calendar).execute(new ReminderUpdateTask(reminderRepo, reminder));
        } else {
            SQLiteDatabase database = ((TaskExecutor) reminderRepo.calendar).getDatabase();
            // Standard SQLite pattern: if addReminder throws, endTransaction runs without
            // setTransactionSuccessful and the insert is rolled back.
            try {
                database.beginTransaction();
                reminderRepo.store.addReminder(reminder);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        AlarmScheduler.scheduleAlarm(this, true);
        // RESULT_OK with an empty intent tells the caller a save happened; finish then closes the
        // editor.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Copies only the values the pickers don't write directly. The week string is re-read from the
     * chips only when repeat is on and repeatType is 0 (weekly); for other types the stored week
     * string is kept unchanged.
     */
    public final void syncReminderFromViews() {

        reminder.setTitle(titleEdit.getText().toString());
        reminder.setMessage(messageEdit.getText().toString());
        reminder.setHasSound(soundSwitch.isChecked());
        reminder.setHasVibration(vibrationSwitch.isChecked());
        reminder.setHasRepeat(repeatSwitch.isChecked());
        if(reminder.isHasRepeat() && reminder.getRepeatType() == 0) {
            reminder.setWeek(BpHelper.checkedWeekDays(weekChipGroup));
        }
    }

    @Override
    public void onClick(View v) {

        if (v == timeView) {

            // The callback stores the picked value first and then renders the label from the
            // stored value, so the label always matches what will be saved.
            TimePickerUtil.showTimePickerWithPrefs(this, reminder.getTimeValue(),
                    timeValue -> {
                        reminder.setTimeValue(timeValue);
                        timeView.setText(DateFormatter.reformatTime(reminder.getTimeValue(), timeFormat));
                    });

        } else if (v == typeView) {

            // The dialog lists types in the order 1, 2, 3, 0. selected is the index of the
            // reminder's current type, e.g. type 3 gives index 2; a type not in the array leaves
            // index 0, type 1. The listener gets the same array to map a tapped index back to a
            // type.
            final int[] types = {1, 2, 3, 0};
            String[] items = new String[types.length];
            int selected = 0;

            for (int i = 0; i < types.length; i++) {
                items[i] = BpHelper.sourceLabel(res, types[i]);
                if (types[i] == reminder.getType()) {
                    selected = i;
                }
            }

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.lbType);
            builder.setSingleChoiceItems(items, selected, new RepeatTypeDialogListener(this, types));
            builder.create().show();

        } else if (v == hourMinuteView) {

            // The repeat interval is stored as a number and shown through formatDuration; the
            // picked time is converted back with DateMath.minutesBetween from "00:00".
            TimePickerUtil.showTimePicker(this, TextNumberUtils.formatDuration(reminder.getRepeatHourMinute()),
                    timeValue -> {
                        int parsed = DateMath.minutesBetween("00:00", timeValue);
                        reminder.setRepeatHourMinute(parsed);
                        hourMinuteView.setText(TextNumberUtils.formatDuration(reminder.getRepeatHourMinute()));
                    });

        } else if (v == monthView) {

            MonthRepeatDialog dialog = new MonthRepeatDialog(this,
                    reminder.getRepeatMonth(), true);
            dialog.setTitle(R.string.months);
            dialog.callback = result -> {
                reminder.setRepeatMonth(result);
                // Label is the stored month count followed by the localized months word.
                monthView.setText(reminder.getRepeatMonth() + " " + res.getString(R.string.months));
            };
            dialog.showDialog();

        } else if (v == monthDayView) {

            MonthRepeatDialog dialog = new MonthRepeatDialog(this,
                    reminder.getRepeatMonthDay(), false);
            dialog.setTitle(R.string.atTheDay);
            dialog.callback = result -> {
                reminder.setRepeatMonthDay(result);
                // Appending "" passes a String; handing the int to setText would make TextView
                // treat it as a resource id.
                monthDayView.setText(reminder.getRepeatMonthDay() + "");
            };
            dialog.showDialog();

        } else if (v == startDateView) {

            BpPreferences.showDatePicker(this,
                    null,
                    reminder.getRepeatMonthStartDate(),
                    false,
                    dateValue -> {
                        reminder.setRepeatMonthStartDate(dateValue);
                        startDateView.setText(DateFormatter.reformatDate(reminder.getRepeatMonthStartDate(), dateFormat));
                    });

        } else if (v == saveButton) {

            // A blank title stops the save before any repeat checks, showing the error on the
            // title and moving focus there.
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                titleEdit.setError(res.getString(R.string.errorEmpty));
                titleEdit.requestFocus();
                return;
            }

            // Checks follow repeatType alone, not the repeat switch: type 1 needs a nonzero
            // interval; type 2 needs a month count, a day and a start date, checked in that order,
            // stopping at the first missing one; other types have no extra check here.
            if (reminder.getRepeatType() == 1) {

                if (reminder.getRepeatHourMinute() == 0) {
                    hourMinuteView.setError(res.getString(R.string.errorEmpty));
                    hourMinuteView.requestFocus();
                    return;
                }

            } else if (reminder.getRepeatType() == 2) {

                if (reminder.getRepeatMonth() == 0) {
                    monthView.setError(res.getString(R.string.errorEmpty));
                    monthView.requestFocus();
                    return;
                }

                if (reminder.getRepeatMonthDay() == 0) {
                    monthDayView.setError(res.getString(R.string.errorEmpty));
                    monthDayView.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(reminder.getRepeatMonthStartDate())) {
                    startDateView.setError(res.getString(R.string.errorEmpty));
                    startDateView.requestFocus();
                    return;
                }
            }

            // Runs after validation and before the enable branch, so both the direct chain and the
            // prompt path work on the latest text and switch values.
            syncReminderFromViews();

            // A disabled reminder triggers a prompt. Activating enables it and runs the permission
            // chain. Declining keeps it disabled and saves it through the same chain.
            if (reminder.isEnable()) {
                checkExactAlarmPermission();
            } else {
                ReminderAddTask confirmDialog = new ReminderAddTask(this);
                MaterialAlertDialogBuilder builder = confirmDialog.builder;
                builder.setTitle(R.string.msgActivateReminder);
                // The buttons get null listeners here; the outcome is acted on by the dialog's
                // onConfirm/onDismiss.
                builder.setPositiveButton(R.string.btnActivateSave, null);
                builder.setNeutralButton(R.string.btnNotActivateSave, null);
                // The created dialog and the parent activity must be assigned before showDialog,
                // since the dialog's confirm and dismiss handling relies on them.
                confirmDialog.dialog = builder.create();
                confirmDialog.parent = this;
                confirmDialog.showDialog();
            }

        } else if (v == deleteButton) {

            // Deletion is confirmed through MessageDeleteDialog; the ReminderDeleteHandler built
            // on this activity receives the confirmation.
            ReminderDeleteHandler handler = new ReminderDeleteHandler(this);
            MessageDeleteDialog dialog = new MessageDeleteDialog(this, handler);
            dialog.showDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Inflates the layout, so it must precede every findViewById below.
        setupToolbar(savedInstanceState, R.layout.activity_reminder_add, true);
        setTitle(R.string.menuReminder);
        EdgeToEdgeUtil.applyInsetsPadding(findViewById(R.id.layout_root));

        // Saved state wins over the intent extra, so unsaved edits survive recreation; the
        // intent's "reminder" is only read on a fresh start.
        if (savedInstanceState != null) {
            reminder = savedInstanceState.getParcelable("bean");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                reminder = bundle.getParcelable("reminder");
            }
        }

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = getSharedPreferences("appInstall_prefs", MODE_PRIVATE);
            long installTime = prefs.getLong("date_firstlaunch", 0);
            // The first-launch timestamp is written only while it is still 0, so later opens keep
            // the earliest value.
            if (installTime == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            adController = AdLoader.loadBanner(this, adContainerView, "YOUR_AD_UNIT_ID", false);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        res = getResources();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        dateFormat = sharedPreferences.getString("prefDateFormat", "yyyy-MM-dd");

        boolean is24 = sharedPreferences.getBoolean("prefTimeFormat", false);
        // With prefTimeFormat true a time renders like 14:05; with false, the default, like 2:05
        // PM.
        timeFormat = is24 ? "HH:mm" : "h:mm a";

        reminderSoundFile = new File(getFilesDir(), "reminderSound");
        // Defaults for a new reminder: current time, enabled, type 1, weekly repeat on all seven
        // days, sound only if the sound file exists, vibration from prefAlarmVibration (default
        // true).
        if (reminder == null) {
            reminder = new Reminder();
            reminder.setTimeValue(ClockAndScreen.nowTime());
            reminder.setHasRepeat(true);
            reminder.setHasSound(reminderSoundFile.exists());
            reminder.setHasVibration(sharedPreferences.getBoolean("prefAlarmVibration", true));
            reminder.setRepeatType(0);
            reminder.setEnable(true);
            reminder.setType(1);
            reminder.setWeek("1,2,3,4,5,6,7");
        }

        titleEdit = findViewById(R.id.etTitle);
        messageEdit = findViewById(R.id.etMessage);
        timeView = findViewById(R.id.etTime);
        typeView = findViewById(R.id.tvType);
        repeatSwitch = findViewById(R.id.scRepeat);
        soundSwitch = findViewById(R.id.scSound);
        vibrationSwitch = findViewById(R.id.scVibration);
        repeatDetailCard = findViewById(R.id.cardViewRepeatDetail);
        weekChipGroup = findViewById(R.id.chipGroupWeek);
        sunChip = findViewById(R.id.chipSun);
        monChip = findViewById(R.id.chipMon);
        tueChip = findViewById(R.id.chipTue);
        wedChip = findViewById(R.id.chipWed);
        thuChip = findViewById(R.id.chipThu);
        friChip = findViewById(R.id.chipFri);
        satChip = findViewById(R.id.chipSat);
        repeatTypeGroup = findViewById(R.id.chipGroupRepeatType);
        hourMinuteLayout = findViewById(R.id.layoutHourMinute);
        hourMinuteView = findViewById(R.id.tvEveryHourMinute);
        monthLayout = findViewById(R.id.layoutMonth);
        monthView = findViewById(R.id.tvEveryMonth);
        monthDayView = findViewById(R.id.tvMonthDay);
        startDateView = findViewById(R.id.tvStartDate);

        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        timeView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        hourMinuteView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        monthDayView.setOnClickListener(this);
        startDateView.setOnClickListener(this);

        titleEdit.setText(reminder.getTitle());
        messageEdit.setText(reminder.getMessage());
        timeView.setText(DateFormatter.reformatTime(reminder.getTimeValue(), timeFormat));
        typeView.setText(BpHelper.sourceLabel(res, reminder.getType()));

        // Without the sound file the switch is hidden and left unset from the reminder.
        if (reminderSoundFile.exists()) {
            soundSwitch.setChecked(reminder.isHasSound());
        } else  {
            soundSwitch.setVisibility(View.GONE);
        }

        vibrationSwitch.setChecked(reminder.isHasVibration());

        // The week chips show the stored days (1 = Sunday .. 7 = Saturday); save reads them back.
        int[] weekDays = OptionArrays.parseIds(reminder.getWeek());
        // A null parse leaves every chip as laid out; values outside 1..7 are skipped, so "1,3,9"
        // checks only Sunday and Tuesday.
        if (weekDays != null) {
            Chip[] dayChips = {sunChip, monChip, tueChip, wedChip, thuChip, friChip, satChip};
            for (int day : weekDays) {
                if (day >= 1 && day <= 7) dayChips[day - 1].setChecked(true);
            }
        }

        // The checked state is set before the listener is attached, so restoring it does not fire
        // ReminderRepeatCheckListener.
        repeatSwitch.setChecked(reminder.isHasRepeat());
        repeatSwitch.setOnCheckedChangeListener(new ReminderRepeatCheckListener(this));

        // This listener is attached before the check call below, so the initial chip selection is
        // also delivered to it.
        repeatTypeGroup.setOnCheckedChangeListener(new RepeatChipCheckListener(this));

        if (reminder.isHasRepeat()) {
            repeatTypeGroup.setVisibility(View.VISIBLE);

            // repeatType 1 selects the hour-minute chip, 2 the month chip, and any other value,
            // including 0, the week chip.
            repeatTypeGroup.check(
                    reminder.getRepeatType() == 1 ? R.id.chipRepeatHourMinute :
                            reminder.getRepeatType() == 2 ? R.id.chipRepeatMonth :
                                    R.id.chipRepeatWeek
            );

            repeatDetailCard.setVisibility(View.VISIBLE);
        } else {
            repeatTypeGroup.setVisibility(View.GONE);
            repeatDetailCard.setVisibility(View.GONE);
        }

        // Delete is only made visible for stored reminders; new ones keep the layout's own
        // visibility.
        if (reminder.getId() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        reminderRepo = new ReminderDao(this);
        // Taken last, after defaults and restore, so it holds the state the screen opened with.
        originalReminder = reminder.clone();

        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), new ReminderAddHandler(this));
    }

    @Override
    public final void onDestroy() {
        // The banner is released and the field cleared so a second onDestroy pass cannot destroy
        // it twice.
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super runs first, then the sync puts current text and switch values into the reminder
        // before it is parceled under "bean", the key onCreate reads back.
        syncReminderFromViews();
        outState.putParcelable("bean", reminder);
    }
}
