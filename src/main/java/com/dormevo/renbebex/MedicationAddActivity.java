/*
 * Lets the user create or edit a medication. onCreate takes the medication and profile from the
 * intent extras, or builds a new medication with one dose time set to the current time. bindViews
 * then fills the form, the weekday chips and one row per dose time. The dose times live in
 * planList, which the rows' add and delete buttons and the time pickers change in place. Saving
 * copies the form back into the medication and hands it and planList to MedicationDao, while the
 * schedule button turns each dose time into a repeating Reminder. A clone taken at the end of
 * onCreate is the baseline that hasChanges compares against.
 */
package com.dormevo.renbebex;

import helper.OptionUtil;
import helper.FeatureGate;

import config.AppConfig;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationPlan;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.util.AlarmPersistentReceiver;
import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import ads.AdManager;

import common.AlarmPermission;
import common.ClockUtil;
import common.DateFormatUtil;
import common.NotificationHelper;
import common.NumberFormatUtil;

import dao.MedicationDao;
import dao.ReminderManager;

import dialog.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MedicationAddActivity extends BaseActivity {

    private Medication medication;
    private Medication originalMedication;
    private MedicationDao medicationDao;
    private EditText nameEdit;
    private TextInputLayout nameLayout;
    private EditText currentStockEdit;
    private EditText alarmStockEdit;
    private EditText quantityEdit;
    private EditText notesEdit;
    private ChipGroup weekGroup;
    private Chip weekdayChip1;
    private Chip weekdayChip2;
    private Chip weekdayChip3;
    private Chip weekdayChip4;
    private Chip weekdayChip5;
    private Chip weekdayChip6;
    private Chip weekdayChip7;

    private List<MedicationPlan> planList;
    private LinearLayout planContainer;
    private LayoutInflater inflater;
    private String[] typeNames;
    private Profile profile;
    private AdView adView;
    private NotificationHelper settings;
    private TextInputLayout quantityLayout;

    /**
     * Package-level accessor used by TimePickedListener, which lives outside this class, to read
     * the time format when it redraws a picked dose time.
     */
    static NotificationHelper getSettings(MedicationAddActivity activity) {
        return activity.settings;
    }

    /**
     * Copies the typed fields into medication: numbers pass through NumberFormatUtil.parseNumber
     * and the weekdays through AppConfig.encodeWeek over the chip group. The type is not read here
     * because the dropdown writes it at selection time. hasChanges and saveMedication both call
     * this, so each sees the text as currently typed.
     */
    private void readFormIntoMedication() {
        medication.setName(nameEdit.getText().toString());
        medication.setCurrentStock(NumberFormatUtil.parseNumber(currentStockEdit.getText().toString()));
        medication.setAlarmStock(NumberFormatUtil.parseNumber(alarmStockEdit.getText().toString()));
        medication.setQuantity(NumberFormatUtil.parseNumber(quantityEdit.getText().toString()));
        medication.setWeek(AppConfig.encodeWeek(weekGroup));
        medication.setNotes(notesEdit.getText().toString());
    }

    /**
     * check weekday.
     *
     * @param weekday 1-7
     */
    private void checkWeekday(int weekday) {
        // Maps the Calendar constants, Sunday being 1 through Saturday being 7, onto chips one to
        // seven, so weekdayChip1 is Sunday and weekdayChip7 is Saturday. A value outside 1 to 7
        // checks nothing, and this method only ever checks chips, never clears them.
        switch (weekday) {
            case Calendar.SUNDAY:
                weekdayChip1.setChecked(true);
                break;
            case Calendar.MONDAY:
                weekdayChip2.setChecked(true);
                break;
            case Calendar.TUESDAY:
                weekdayChip3.setChecked(true);
                break;
            case Calendar.WEDNESDAY:
                weekdayChip4.setChecked(true);
                break;
            case Calendar.THURSDAY:
                weekdayChip5.setChecked(true);
                break;
            case Calendar.FRIDAY:
                weekdayChip6.setChecked(true);
                break;
            case Calendar.SATURDAY:
                weekdayChip7.setChecked(true);
                break;
        }
    }

    /**
     * Must run after medication, planList, typeNames and settings are set, since it reads all of
     * them while filling the form.
     */
    private void bindViews() {
        nameEdit = findViewById(R.id.nameEdit);
        nameLayout = findViewById(R.id.nameLayout);
        currentStockEdit = findViewById(R.id.currentStockEdit);
        alarmStockEdit = findViewById(R.id.alarmStockEdit);
        quantityLayout = findViewById(R.id.quantityLayout);
        quantityEdit = findViewById(R.id.quantityEdit);
        notesEdit = findViewById(R.id.notesEdit);

        // The delete button is offered only for a medication that already has a positive database
        // id.
        if (medication.getId() > 0) {
            findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
        }

        nameEdit.setSelectAllOnFocus(true);
        currentStockEdit.setSelectAllOnFocus(true);
        alarmStockEdit.setSelectAllOnFocus(true);
        quantityEdit.setSelectAllOnFocus(true);

        Button scheduleButton = findViewById(R.id.scheduleButton);
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is scheduled while the form is invalid. From Android 12 (API 31) exact
                // alarms need the user's permission, so when it is missing the permission request
                // is shown instead of scheduling.
                if (validateInput()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        if (alarmManager.canScheduleExactAlarms()) {
                            scheduleReminders();
                        } else {
                            //Request Alarm Permission
                            AlarmPermission.requestPermission(MedicationAddActivity.this);
                        }
                    } else {
                        scheduleReminders();
                    }
                }
            }

            // Builds one repeating reminder per dose time on the chosen weekdays, then refreshes
            // the stored alarms. The message joins the quantity text, the type label and the name
            // with spaces; for example quantity "2" and name "Iron" give "2 <type label> Iron".
            private void scheduleReminders() {
                // Sound is enabled only when a file named reminderSound exists in the app's
                // private files directory.
                File soundFile = new File(getFilesDir(), "reminderSound");
                for (MedicationPlan medicationPlan : planList) {
                    Reminder reminder = new Reminder();
                    reminder.setTimeValue(medicationPlan.getTimeValue());
                    reminder.setEnable(true);
                    reminder.setTitle(resources.getString(R.string.labelMedicationReminder));
                    String medicationType = OptionUtil.labelFor(typeNames, medication.getType());
                    String message = quantityEdit.getText().toString() + " " +
                            medicationType + " " + nameEdit.getText().toString();
                    reminder.setMessage(message);
                    reminder.setHasRepeat(true);
                    reminder.setHasSound(soundFile.exists());
                    reminder.setHasVibration(settings.isVibrationEnabled());
                    reminder.setWeek(AppConfig.encodeWeek(weekGroup));
                    new ReminderManager(MedicationAddActivity.this).schedule(reminder);
                }
                AlarmPersistentReceiver.refreshAlarms(MedicationAddActivity.this, true);
            }
        });

        // These are bound after the click listener above is set, which works because the listener
        // reads weekGroup only when clicked.
        weekGroup = findViewById(R.id.weekGroup);
        weekdayChip1 = findViewById(R.id.weekdayChip1);
        weekdayChip2 = findViewById(R.id.weekdayChip2);
        weekdayChip3 = findViewById(R.id.weekdayChip3);
        weekdayChip4 = findViewById(R.id.weekdayChip4);
        weekdayChip5 = findViewById(R.id.weekdayChip5);
        weekdayChip6 = findViewById(R.id.weekdayChip6);
        weekdayChip7 = findViewById(R.id.weekdayChip7);
        planContainer = findViewById(R.id.planContainer);

        nameEdit.setText(medication.getName());
        notesEdit.setText(medication.getNotes());
        currentStockEdit.setText(NumberFormatUtil.formatNumber(medication.getCurrentStock()));
        alarmStockEdit.setText(NumberFormatUtil.formatNumber(medication.getAlarmStock()));
        quantityEdit.setText(NumberFormatUtil.formatNumber(medication.getQuantity()));
        // The dropdown lists typeNames and the medication stores the chosen position, so the type
        // is an index into that array.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, R.id.spinnerText, typeNames);
        AutoCompleteTextView typeAutoComplete = findViewById(R.id.typeAutoComplete);
        typeAutoComplete.setAdapter(spinnerArrayAdapter);
        typeAutoComplete.setOnItemClickListener((parent, arg1, position, arg3) -> medication.setType(position));
        // Passing false stops the adapter from filtering the list to the current text, so every
        // type stays on offer. setText does not fire the item click listener, so loading the form
        // leaves the type unchanged.
        typeAutoComplete.setText(spinnerArrayAdapter.getItem(medication.getType()), false);

        // Checks the chip for each weekday parsed from the stored week string; a null result
        // leaves every chip unchecked.
        int[] weekdayList = OptionUtil.parseWeekdays(medication.getWeek());
        if (weekdayList != null) {
            for (int weekday : weekdayList) {
                checkWeekday(weekday);
            }
        }

        // Only the first row gets the add button; each later row gets a delete button instead.
        for (int i = 0; i < planList.size(); i++) {
            addPlanRow(i == 0, planList.get(i));
        }
    }

    /**
     * Inflates one dose-time row bound to planItem and appends it to planContainer. The first row
     * has no delete button, so it can never be removed.
     */
    private void addPlanRow(boolean isFirst, final MedicationPlan planItem) {
        final View row = inflater.inflate(R.layout.row_plan, planContainer, false);
        planContainer.addView(row);
        final EditText timeEdit = row.findViewById(R.id.timeEdit);
        Button addButton = row.findViewById(R.id.addButton);
        Button deleteButton = row.findViewById(R.id.removeButton);
        if (isFirst) {
            addButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the view and the plan object are removed, keeping the rows and planList in
                // step.
                planContainer.removeView(row);
                planList.remove(planItem);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most four dose times: with four plans already listed, the add button shows
                // the limit message and adds nothing. Otherwise a new plan starts at the current
                // time and gets a deletable row.
                if (planList.size() >= 4) {
                    Toast.makeText(MedicationAddActivity.this,
                            String.format(resources.getString(R.string.outRangeLimit), 4),
                            Toast.LENGTH_LONG).show();
                } else {
                    MedicationPlan obj = new MedicationPlan();
                    obj.setTimeValue(ClockUtil.currentTime());
                    planList.add(obj);
                    addPlanRow(false, obj);
                }
            }
        });

        // The picker writes the chosen time straight into planItem through PlanTimeClickListener
        // and TimePickedListener.
        timeEdit.setOnClickListener(new PlanTimeClickListener(this, planItem, timeEdit));
        timeEdit.setText(DateFormatUtil.formatTime(planItem.getTimeValue(), settings.getTimeFormat()));
    }

    @Override
    protected boolean hasChanges() {
        // Reading the form first means text that has been typed but not yet saved counts as a
        // change.
        readFormIntoMedication();
        return !originalMedication.equals(medication);
    }

    @Override
    protected void saveMedication() {
        readFormIntoMedication();
        // A zero id means the medication has never been stored, so it is inserted; any other id
        // updates the stored record together with its dose times.
        if (medication.getId() != 0) {
            medicationDao.update(medication, planList);
        } else {
            medicationDao.insert(medication, planList);
        }
        // The saved medication is passed back to the caller under the "bean" extra.
        Intent intent = new Intent();
        intent.putExtra("bean", medication);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean validateInput() {
        // The name is checked before the quantity, so only the first empty field gets its error
        // and the focus.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            nameLayout.setError(resources.getString(R.string.emptyInput));
            nameLayout.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
            quantityLayout.setError(resources.getString(R.string.emptyInput));
            quantityLayout.requestFocus();
            return false;
        }

        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(nameEdit.getText().toString());
        if (matcher.find()) {
            nameLayout.setError(resources.getString(R.string.errorInvalidChar));
            nameLayout.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupContent must run first so the layout exists before any findViewById below.
        super.setupContent(savedInstanceState, R.layout.activity_medication_add);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            medication = bundle.getParcelable("bean");
            profile = bundle.getParcelable("profile");
        }

        FrameLayout adContainerView = findViewById(R.id.ad_container);
        // The banner loads only for non-premium users when the feature gate allows it. Otherwise
        // its container is hidden and adView stays null, which the lifecycle methods below check
        // for.
        if (!FinanceApp.isPremium() && new FeatureGate(this).check(1L).isAvailable()) {
            adView = AdManager.loadBanner(this, adContainerView, "");
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        // settings is created before bindViews because addPlanRow uses its time format.
        settings = new NotificationHelper(this);

        medicationDao = new MedicationDao(this);
        inflater = LayoutInflater.from(this);
        typeNames = resources.getStringArray(R.array.medicationTypeNames);
        // No medication in the extras means a new one. It belongs to the profile passed in,
        // defaults to a quantity of 1 and the first type, and starts with a single dose time at
        // the current time.
        if (medication == null) {
            setTitle(R.string.addMedication);
            medication = new Medication();
            medication.setProfileId(profile.getId());
            medication.setQuantity(1f);
            medication.setType(0);
            medication.setWeek("");

            planList = new ArrayList<>();
            MedicationPlan planItem = new MedicationPlan();
            planItem.setTimeValue(ClockUtil.currentTime());
            planList.add(planItem);
            medication.setMedicationPlanList(planList);
        } else {
            // An existing medication keeps the dose times it arrived with.
            planList = medication.getMedicationPlanList();
            setTitle(R.string.editMedication);
        }

        bindViews();
        // The clone is taken after the form is filled, so it matches what the user first sees, and
        // hasChanges reports only later edits.
        originalMedication = medication.clone();
    }

    @Override
    protected void onDestroy() {
        // When a banner was loaded, it is destroyed, paused and resumed along with the activity.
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

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Delete medication after confirmation.
     */
    @Override
    protected void confirmDelete() {
        // Asks for confirmation naming the medication. Only when the user confirms is it deleted
        // through the DAO and the activity closed with RESULT_OK and no extras.
        DialogBuilder deleteDialogFragment = new DialogBuilder(this);
        deleteDialogFragment.setTitle(R.string.dialog_tile_delete);
        deleteDialogFragment.setMessage(String.format(resources.getString(R.string.msgConfirmDelete), medication.getName()));
        deleteDialogFragment.setOnConfirmListener(new DialogBuilder.OnConfirmListener() {
            @Override
            public void onConfirm() {
                medicationDao.delete(medication);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        deleteDialogFragment.show();
    }

}
