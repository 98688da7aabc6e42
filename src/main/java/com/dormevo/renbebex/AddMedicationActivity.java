/*
 * Provides the form for adding or editing one medication for a profile: name, stock levels, dose
 * quantity, type, weekdays, notes and up to four daily dose times. The "bean" extra selects edit
 * mode; without it a new medication with defaults is built for the "profile" extra. Plan rows and
 * the medication share one MedicationPlan list, so adding or removing a row changes what gets
 * saved. Form values are copied into the medication only by updateMedicationFromForm, which
 * canDelete and onSave both call. The result is then compared with the clone taken at the end of
 * onCreate, or handed to an insert or update task.
 */
package com.dormevo.renbebex;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.util.OptionArrays;
import app.util.ClockAndScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.renbebex.util.BpHelper;
import util.InputValidator;
import app.renbebex.util.TextNumberUtils;

import app.renbebex.listeners.BaseEditActivity;
import app.renbebex.listeners.ExactAlarmClickListener;
import app.renbebex.listeners.MedicationDeleteHandler;
import app.renbebex.listeners.MedicationTypeSelectListener;
import app.renbebex.listeners.MenuPermissionCallback;
import app.calendar.DateFormatter;
import app.calendar.PreferenceSettings;
import app.chart.AlarmScheduler;
import app.data.MedicationInsertTask;
import app.data.MedicationDao;
import app.data.MedicationUpdateTask;
import app.storage.dao.BpDatabase;
import app.storage.dao.ReminderTable;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.MessageDeleteDialog;
import com.dormevo.ui.util.TimePickerUtil;
import ads.AdLoader;
import adview.AdBanner;

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationPlan;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.lite.renbebex.R;
import app.preference.PreferenceWriter;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddMedicationActivity extends BaseEditActivity {

    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * Its calendar field is cast to TaskExecutor in onSave to run the insert or update task.
     */
    public MedicationDao presenter;
    public Medication medication;
    /**
     * Snapshot taken once at the end of onCreate; canDelete compares the edited medication against
     * it.
     */
    public Medication originalMedication;
    /**
     * The same list object the medication holds, so changes made through the plan rows reach it
     * without being copied.
     */
    public ArrayList<MedicationPlan> medicationPlans;
    public String[] medicationTypes;
    public EditText nameField;

    public TextInputLayout nameLayout;
    public TextInputLayout quantityLayout;
    public EditText currentStockField;
    public EditText alarmStockField;
    public EditText quantityField;
    public EditText notesField;
    public LinearLayout planLayout;

    public ChipGroup weekChipGroup;
    public Chip sunChip;
    public Chip monChip;
    public Chip tueChip;
    public Chip wedChip;
    public Chip thuChip;
    public Chip friChip;
    public Chip satChip;

    public LayoutInflater inflater;
    public AdBanner adHandler;
    public PreferenceSettings preferences;

    public Profile profile;

    /**
     * Registered as a field initializer because AndroidX requires registration before the activity
     * is started.
     */
    public final ActivityResultLauncher timeResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new MenuPermissionCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come first, since every findViewById below depends on the inflated layout.
        initViews(R.layout.activity_medication_add, savedInstanceState);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            medication = b.getParcelable("bean");
            profile = b.getParcelable("profile");
        }

        FrameLayout adContainerView = findViewById(R.id.adContainerView);
        // Setup ads
        if (!FinanceApp.isAdFree()) {
            SharedPreferences prefs = getSharedPreferences("appInstall_prefs", MODE_PRIVATE);
            long firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (firstLaunch == 0) {
                PreferenceWriter.putLong(prefs, "date_firstlaunch", System.currentTimeMillis());
            }
            long currentTime = System.currentTimeMillis();
            String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            adHandler = AdLoader.loadBanner(this, adContainerView, adUnitId, false);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        preferences = new PreferenceSettings(this);
        presenter = new MedicationDao(this);
        inflater = LayoutInflater.from(this);

        medicationTypes = resources.getStringArray(R.array.medicationType);
        // New medications start with quantity 1, type index 0, all seven weekdays
        // ("1,2,3,4,5,6,7") and a single plan at the current time.
        if (medication == null) {
            setTitle(R.string.titleAddMedication);
            medication = new Medication();
            medication.setProfileId(profile.getId());
            medication.setQuantity(1);
            medication.setType(0);
            medication.setWeek("1,2,3,4,5,6,7");
            medicationPlans = new ArrayList<>();
            MedicationPlan plan = new MedicationPlan();
            plan.setTimeValue(ClockAndScreen.nowTime());
            medicationPlans.add(plan);
            medication.setMedicationPlanList(medicationPlans);

        } else {
            medicationPlans = medication.getMedicationPlanList();
            setTitle(R.string.titleUpdateMedication);
        }

        nameField = findViewById(R.id.etName);
        nameLayout = findViewById(R.id.layoutName);
        currentStockField = findViewById(R.id.etCurrentStock);
        alarmStockField = findViewById(R.id.etAlarmStock);
        quantityLayout = findViewById(R.id.layoutQuantity);
        quantityField = findViewById(R.id.etQuantity);
        notesField = findViewById(R.id.etNote);

        // Only a medication that already has a stored id (greater than 0) gets the delete button.
        if (medication.getId() > 0) {
            View btnDelete = findViewById(R.id.btnDelete);
            btnDelete.setVisibility(View.VISIBLE);
        }

        nameField.setSelectAllOnFocus(true);
        currentStockField.setSelectAllOnFocus(true);
        alarmStockField.setSelectAllOnFocus(true);
        quantityField.setSelectAllOnFocus(true);

        Button btnAddReminder = findViewById(R.id.btnAddReminder);
        btnAddReminder.setOnClickListener(new ExactAlarmClickListener(this));

        weekChipGroup = findViewById(R.id.chipGroupWeek);
        sunChip = findViewById(R.id.chipSun);
        monChip = findViewById(R.id.chipMon);
        tueChip = findViewById(R.id.chipTue);
        wedChip = findViewById(R.id.chipWed);
        thuChip = findViewById(R.id.chipThu);
        friChip = findViewById(R.id.chipFri);
        satChip = findViewById(R.id.chipSat);
        planLayout = findViewById(R.id.layoutPlan);

        nameField.setText(medication.getName());
        notesField.setText(medication.getNotes());
        currentStockField.setText(TextNumberUtils.formatPlainOrEmpty(medication.getCurrentStock()));
        alarmStockField.setText(TextNumberUtils.formatPlainOrEmpty(medication.getAlarmStock()));
        quantityField.setText(TextNumberUtils.formatPlainOrEmpty(medication.getQuantity()));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                R.layout.adapter_item,
                R.id.tvName,
                medicationTypes);
        AutoCompleteTextView textView = findViewById(R.id.atvType);
        textView.setAdapter(adapter);
        textView.setOnItemClickListener(new MedicationTypeSelectListener(this));
        // The stored type is used as an index into the adapter's items; passing false stops the
        // text change from filtering the dropdown.
        textView.setText(adapter.getItem(medication.getType()), false);

        // Ids map 1 to Sunday through 7 to Saturday; the leading zeros make octal literals with
        // those same values. For example, "2,4" checks only Monday and Wednesday.
        int[] weekDays = OptionArrays.parseIds(medication.getWeek());
        if (weekDays != null) {
            for (int day : weekDays) {
                switch (day) {
                    case 01 -> sunChip.setChecked(true);
                    case 02 -> monChip.setChecked(true);
                    case 03 -> tueChip.setChecked(true);
                    case 04 -> wedChip.setChecked(true);
                    case 05 -> thuChip.setChecked(true);
                    case 06 -> friChip.setChecked(true);
                    case 07 -> satChip.setChecked(true);
                }
            }
        }

        // Only the first row shows the add button; every later row gets a remove button instead.
        for (int i = 0; i < medicationPlans.size(); i++) {
            MedicationPlan plan = medicationPlans.get(i);
            addPlanRow(i == 0, plan);
        }
        // Taken after the fields are filled but before any edit is copied back, so it holds the
        // values as loaded.
        originalMedication = medication.clone();
    }

    /**
     * Inflates one time row into planLayout and ties it to its plan. Removing a row drops both the
     * view and that plan from the shared list. Adding is capped at four plans: with four already
     * present, a toast shows errorMoreThan formatted with 4 and nothing is added.
     */
    public final void addPlanRow(boolean showAdd, MedicationPlan plan) {
        View row = inflater.inflate(R.layout.include_add_medication_plan, planLayout, false);
        planLayout.addView(row);

        EditText timeField = row.findViewById(R.id.etTime);
        Button btnAdd = row.findViewById(R.id.btnAddPlan);
        Button btnRemove = row.findViewById(R.id.btnRemovePlan);

        if (showAdd) {
            btnAdd.setVisibility(View.VISIBLE);
            btnRemove.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.GONE);
            btnRemove.setVisibility(View.VISIBLE);
        }

        btnRemove.setOnClickListener(v -> {
            planLayout.removeView(row);
            medicationPlans.remove(plan);
        });

        btnAdd.setOnClickListener(v -> {
            if (medicationPlans.size() < 4) {
                MedicationPlan newPlan = new MedicationPlan();
                newPlan.setTimeValue(ClockAndScreen.nowTime());
                medicationPlans.add(newPlan);
                addPlanRow(false, newPlan);
            } else {
                Toast.makeText(this, String.format(resources.getString(R.string.errorMoreThan), 4),
                        Toast.LENGTH_LONG).show();
            }
        });

        // The listener keeps this row's plan and field, so a picked time updates both of them.
        timeField.setOnClickListener(new TimePickerClickListener(this, plan, timeField));
        timeField.setText(DateFormatter.reformatTime(plan.getTimeValue(), preferences.getTimeFormat()));
    }

    /**
     * Opens the time picker, seeded with the plan's current time. The 24-hour and input-style
     * flags come from default preferences and are false when unset.
     */
    public static final class TimePickerClickListener implements android.view.View.OnClickListener {
        public final AddMedicationActivity activity;
        public final MedicationPlan plan;
        public final EditText text;

        public TimePickerClickListener(
                AddMedicationActivity activity,
                MedicationPlan plan, EditText text) {
            this.activity = activity;
            this.plan = plan;
            this.text = text;
        }

        @Override
        public final void onClick(View v) {
            String timeValue = plan.getTimeValue();
            TimePickedCallback callback = new TimePickedCallback(this);
            SharedPreferences defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            TimePickerUtil.showTimePickerDialog(activity, timeValue,
                    defaultSharedPreferences.getBoolean("prefTimeFormat", false),
                    defaultSharedPreferences.getBoolean("prefInputTimePickerStyle", false), true,
                    callback);
        }

        /**
         * Stores the picked value on the plan, then shows it again in the time format set in
         * preferences.
         */
        public static final class TimePickedCallback
                implements TimePickerUtil.OnTimeSelectedListener {
            public final TimePickerClickListener listener;

            public TimePickedCallback(TimePickerClickListener listener) {
                this.listener = listener;
            }

            @Override
            public final void onTimeSelected(String timeValue) {
                listener.plan.setTimeValue(timeValue);
                listener.text.setText(DateFormatter.reformatTime(
                        listener.plan.getTimeValue(),
                        listener.activity.preferences.getTimeFormat()));
            }
        }
    }

    // Whether the form differs from the medication as it was loaded
    @Override
    public final boolean canDelete() {
        // Copies the form into the medication first, so unsaved edits count; the result depends on
        // Medication.equals.
        updateMedicationFromForm();
        return !originalMedication.equals(medication);
    }

    @Override
    public final void onDelete() {
        // Uses the medication's name as currently held, which includes form edits only if
        // updateMedicationFromForm ran before.
        String message =
                String.format(resources.getString(R.string.msgUnlinkDelete), medication.getName());
        MedicationDeleteHandler handler = new MedicationDeleteHandler(0, this);
        BaseMessageDialog msgDialog = new MessageDeleteDialog(this, handler);
        msgDialog.setMessage(message);
        msgDialog.showDialog();
    }

    @Override
    public final boolean validate() {
        if (!InputValidator.validateRequired(this, nameField, nameLayout)) {
            return false;
        }
        if (TextUtils.isEmpty(quantityField.getText().toString())) {
            quantityLayout.setError(resources.getString(R.string.errorEmpty));
            quantityLayout.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public final void onSave() {
        // The form has to be copied into the medication before the id check and before it is
        // passed to the task and the result intent. An id of 0 means the medication has never been
        // stored, so it is inserted; otherwise it is updated.
        updateMedicationFromForm();
        if (medication.getId() == 0) {
            ((TaskExecutor) presenter.calendar).execute(
                    new MedicationInsertTask(presenter, medication, medicationPlans));
        } else {
            ((TaskExecutor) presenter.calendar).execute(
                    new MedicationUpdateTask(presenter, medication, medicationPlans));
        }

        // Pass medication bean to the caller activity.
        Intent intent = new Intent();
        intent.putExtra("bean", medication);
        setResult(RESULT_OK, intent);
        // Finish this activity.
        finish();
    }

    /**
     * Adds one repeating reminder of type 2 for each plan, each in its own transaction, then
     * schedules alarms and shows a toast. The message joins the quantity text, the type name and
     * the name text with spaces: for quantity "2", type "X" and name "Y" it reads "2 X Y".
     */
    public final void scheduleReminders() {
        // Check whether there is custom sound or not
        File customSoundFile = new File(getFilesDir(), "reminderSound");
        for (MedicationPlan plan : medicationPlans) {
            Reminder reminder = new Reminder();
            reminder.setType(2);
            reminder.setTimeValue(plan.getTimeValue());
            reminder.setEnable(true);
            reminder.setTitle(resources.getString(R.string.msgRemindTakeMedication));
            var typeName =
                    OptionArrays.textAt(medicationTypes, medication.getType());
            reminder.setMessage(quantityField.getText().toString()
                    + " " + typeName
                    + " " + nameField.getText().toString());
            reminder.setHasRepeat(true);
            // Sound is set only when a file named reminderSound exists in the app's files
            // directory.
            reminder.setHasSound(customSoundFile.exists());
            // Vibration stays on unless the user turned prefAlarmVibration off.
            reminder.setHasVibration(preferences.prefs.getBoolean("prefAlarmVibration", true));
            // Reads the weekdays from the chips, not from the medication, so days checked but not
            // yet saved still apply.
            reminder.setWeek(BpHelper.checkedWeekDays(weekChipGroup));
            SQLiteDatabase db = BpDatabase.getInstance().openDatabase();
            ReminderTable reminderDao = new ReminderTable(db);
            if (db == null) {
                db = BpDatabase.getInstance().openDatabase();
            }
            try {
                db.beginTransaction();
                reminderDao.addReminder(reminder);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        AlarmScheduler.scheduleAlarm(this, true);
        Toast.makeText(this, R.string.msgSaveTranxSuccess, Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the form's name, stock, quantity, weekdays and notes into the medication; the number
     * fields go through parseFloatOrZero. The plans are not copied here, since they are already
     * edited in place through the shared list.
     */
    public final void updateMedicationFromForm() {
        medication.setName(nameField.getText().toString());
        medication.setCurrentStock(TextNumberUtils.parseFloatOrZero(currentStockField.getText().toString()));
        medication.setAlarmStock(TextNumberUtils.parseFloatOrZero(alarmStockField.getText().toString()));
        medication.setQuantity(TextNumberUtils.parseFloatOrZero(quantityField.getText().toString()));
        medication.setWeek(BpHelper.checkedWeekDays(weekChipGroup));
        medication.setNotes(notesField.getText().toString());
    }

    @Override
    public final void onDestroy() {
        // Nulling the banner after destroying it means a second call skips the destroy.
        if (adHandler != null) {
            adHandler.destroy();
            adHandler = null;
        }
        super.onDestroy();
    }

}
