/*
 * Adds or edits one medication intake record for a profile. onCreate reads the date, time, profile
 * and an existing intake from the extras. For a new intake it fills in today's date and the
 * current time where missing, and offers the profile's medications scheduled for that weekday. For
 * an existing intake it rebuilds the rows from the '#'-joined names, quantities and types, all
 * checked. onClick handles the pickers, tags, delete, the extra-medication dialog, select-all and
 * save. Save checks the count and the date and time, packs the checked items onto the intake,
 * queues an insert or update task and, after an insert, warns about low stock.
 */
package com.dormevo.renbebex;

import app.calendar.DateMath;
import app.util.OptionArrays;
import app.util.SeparatorBuilder;
import app.util.ClockAndScreen;

import activity.BackCallbacks;
import activity.ToolbarActivity;

import ads.AdLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adview.AdBanner;

import app.calendar.DateFormatter;
import app.calendar.PreferenceSettings;

import callbacks.IntakeLoadTask;
import callbacks.RecordListPage;

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.BpPreferences;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TimePickerUtil;
import com.google.android.flexbox.FlexboxLayout;
import app.preference.PreferenceWriter;

import androidx.activity.result.contract.ActivityResultContracts;

import app.data.MedicationDao;
import app.data.MedicationIntakeDao;
import app.data.MedicationIntakeInsertTask;
import app.data.MedicationIntakeUpdateTask;

import app.db.Database;
import app.task.TaskRunner;

import app.dialog.DialogShowListener;
import app.dialog.MedicationIntakeDialog;

import intents.IntentLauncher;

import java.util.ArrayList;
import java.util.List;

import app.renbebex.listeners.AddIntakeResultCallback;

import pages.BaseIntakeFragment;

import app.storage.dao.MedicationTable;
import app.storage.dao.TaskExecutor;

import tags.TagFormatter;

import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MessageDeleteDialog;

import app.renbebex.util.TextNumberUtils;

public class RecordAddIntakeActivity extends ToolbarActivity implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;

    // selected profile
    public Profile profile;

    // application's resources - copied from this.getResources()
    public Resources resources;

    // user preferences
    public PreferenceSettings formatSettings;

    // database access component
    public MedicationDao medicationDao;
    /**
     * Its calendar object is cast to TaskExecutor to queue the insert and update tasks.
     */
    public MedicationIntakeDao intakeRepository;

    public EditText notesInput;

    public TextView dateView;
    public TextView timeView;

    public Button saveButton;
    public Button deleteButton;

    public LinearLayout dateButton;
    public LinearLayout timeButton;

    public FlexboxLayout tagsLayout;

    // intake date
    public String chooseDate;
    // intake time
    public String chooseTime;

    /**
     * Clone of intake taken at the end of onCreate, after every default is filled in; the pickers
     * and save change only intake.
     */
    public MedicationIntake originalIntake;
    public MedicationIntake intake;
    /**
     * The checked flag on these objects is what save, select-all and collectCheckedMedications
     * read.
     */
    public ArrayList<Medication> medications;

    public Button moreButton;
    public Button selectAllButton;
    public RecyclerView medicationList;
    public MedicationAdapter medicationAdapter;

    /**
     * Both launchers are registered in the constructor, before start; tag results go to
     * RecordListPage and resultLauncher results go to AddIntakeResultCallback.
     */
    public final ActivityResultLauncher resultLauncher;
    public final ActivityResultLauncher tagLauncher;
    /**
     * Dose labels, indexed by a medication's type through OptionArrays.textAt.
     */
    public String[] medicationTypes;
    /**
     * Kept only so onDestroy can release it; it stays null when the app is ad-free.
     */
    public AdBanner adBanner;

    public RecordAddIntakeActivity() {
        super();
        this.tagLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RecordListPage(this));
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AddIntakeResultCallback(this));
    }

    /**
     * Joins the checked medications, in list order, into four parallel '#'-separated strings. For
     * example, checked A (id 3) and B (id 7) give ids "3#7" and names "A#B". Position i in each
     * string belongs to the same medication, which is how onCreate rebuilds rows when editing.
     */
    public final void collectCheckedMedications() {
        String ids = null;
        String names = null;
        String types = null;
        String quantities = null;
        for (Medication medication : medications) {
            if (medication.isChecked()) {
                // names stays empty until the first checked medication is stored, so that one
                // starts each string and later ones follow a '#'.
                if (TextUtils.isEmpty(names)) {
                    ids = medication.getId() + "";
                    names = medication.getName();
                    types = medication.getType() + "";
                    quantities = TextNumberUtils.formatPlainOrEmpty(medication.getQuantity());
                } else {
                    ids = SeparatorBuilder.start(ids, "#").append(medication.getId()).toString();
                    names = SeparatorBuilder.start(names, "#").append(medication.getName()).toString();
                    types = SeparatorBuilder.start(types, "#").append(medication.getType()).toString();
                    quantities = SeparatorBuilder.start(quantities, "#").append(TextNumberUtils.formatPlainOrEmpty(medication.getQuantity())).toString();
                }
            }
        }
        MedicationIntake metric = this.intake;
        metric.setMedicationIds(ids);
        metric.setNames(names);
        metric.setQuantities(quantities);
        metric.setTypes(types);
        // Notes are copied here too, so the intake holds the text as it was at save time.
        metric.setNotes(notesInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the widgets onCreate registered with this
        // listener.
        if (v == tagsLayout) {
            String tagIds = intake.getTagIds();
            // Passes the current tag ids to the tag list; its result is handled by RecordListPage.
            IntentLauncher.launchTagList(this, tagLauncher, tagIds);
        } else if (v == dateButton) {
            // date button, show date picker
            BpPreferences.showDatePicker(this, null,
                    intake.getRecordDate(), false, new BpPreferences.OnDateSelectedListener() {
                        @Override
                        public final void onDateSelected(String date) {
                            // The intake keeps the picker's raw date string, while the label shows
                            // it in the user's date format.
                            intake.setRecordDate(date);
                            dateView.setText(
                                    DateFormatter.reformatDate(intake.getRecordDate(), formatSettings.getDateFormat()));
                        }
                    });
        } else if (v == timeButton) {
            // time button, show time picker
            TimePickerUtil.showTimePickerWithPrefs(
                    this, intake.getRecordTime(), new TimePickerUtil.OnTimeSelectedListener() {
                        @Override
                        public final void onTimeSelected(String time) {
                            // Same pattern as the date: the raw time is stored and the label uses
                            // the user's time format.
                            intake.setRecordTime(time);
                            timeView.setText(DateFormatter.reformatTime(intake.getRecordTime(), formatSettings.getTimeFormat()));
                        }
                    });
        } else if (v == saveButton) {
            int checkedCount = 0;
            for (Medication medication : medications) {
                if (medication.isChecked()) {
                    checkedCount++;
                }
            }

            // At least one medication must be checked; saving with none only shows a toast.
            if (checkedCount == 0) {
                Toast.makeText(this, R.string.errorMedicationIntake, Toast.LENGTH_LONG).show();
                return;
            }

            // The cap is 15, so 16 checked items show errorMoreThan with 15 filled in.
            if (checkedCount > 15) {
                String msg = String.format(resources.getString(R.string.errorMoreThan), 15);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }

            // check date field
            if (TextUtils.isEmpty(intake.getRecordDate())) {
                dateView.setError(resources.getString(R.string.errorEmpty));
                dateView.requestFocus();
                return;
            }
            // check time field
            if (TextUtils.isEmpty(intake.getRecordTime())) {
                timeView.setError(resources.getString(R.string.errorEmpty));
                timeView.requestFocus();
                return;
            }
            // Runs only after every check passes, so a failed save leaves the intake's medication
            // strings as they were.
            collectCheckedMedications();

            // save medication
            String alarmMsg = "";
            // A non-zero id means an intake passed in for editing; zero means a new record.
            if (intake.getId() != 0) {
                ((TaskExecutor) intakeRepository.calendar).execute(new MedicationIntakeUpdateTask(intakeRepository, intake));
                IntentLauncher.updateMonthWidget(this);
                Intent result = new Intent();
                // Both branches return the record date to the caller as "chooseDate".
                result.putExtra("chooseDate", intake.getRecordDate());
                setResult(RESULT_OK, result);
                finish();
            } else {
                ((TaskExecutor) intakeRepository.calendar).execute(new MedicationIntakeInsertTask(intakeRepository, intake));

                // check if stock quantity is below alert alarmStock quantity.
                // show message if necessary.
                String[] medicationIds = intake.getMedicationIds().split("#");
                for (String medicationId : medicationIds) {
                    MedicationDao dao = medicationDao;
                    // A piece that does not parse as a number becomes 0.
                    long rowId = TextNumberUtils.parseIntOrZero(medicationId);
                    Object lock = dao.calendar;
                    Medication medication;
                    try {
                        // Read on the database thread, after the queued insert has lowered the stock.
                        medication = (Medication) TaskRunner.run(() -> {
                        Database database = dao.medicationStore;
                        // A row matches only if an alarm level is set and the stock is at or below
                        // it. For example, stock 3 with alarmStock 5 matches, while alarmStock 0
                        // never matches.
                        String selection = " currentStock<=alarmStock and alarmStock>0 and rowid=" + rowId;
                        Cursor cursor = ((SQLiteDatabase) database.database)
                                .query(false, "MEDICATION", MedicationTable.columns, selection, null, null, null, null, null);
                        Medication found = null;
                        // Only the first row is read; the rowid condition selects a single
                        // medication.
                        if (cursor.moveToFirst()) {
                            found = MedicationTable.fromCursor(cursor);
                        }
                        cursor.close();
                        return found;
                        });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } catch (Throwable t) {
                        throw t;
                    }
                    // Null means the stock is above its alarm level or no row matched. Each low
                    // medication adds a newline-separated line of name, stock and dose label.
                    if (medication != null) {
                        int typeIndex = medication.getType();
                        String dose = OptionArrays.textAt(medicationTypes, typeIndex);
                        alarmMsg = SeparatorBuilder.start(alarmMsg, "\n").append(medication.getName()).append(" ").append(TextNumberUtils.formatPlain(medication.getCurrentStock())).append(" ").append(dose).toString();
                    }
                }
                // One toast after the loop lists every low medication after the msgAlarmSotck
                // text.
                if (!TextUtils.isEmpty(alarmMsg)) {
                    Toast.makeText(
                            this, resources.getString(R.string.msgAlarmSotck) + alarmMsg, Toast.LENGTH_LONG).show();
                }
                IntentLauncher.updateMonthWidget(this);
                Intent result = new Intent();
                result.putExtra("chooseDate", intake.getRecordDate());
                setResult(RESULT_OK, result);
                finish();
            }
        } else if (v == deleteButton) {
            // BaseIntakeFragment is the callback the delete confirmation dialog calls.
            BaseIntakeFragment callback = new BaseIntakeFragment(this);
            MessageDeleteDialog deleteDialog = new MessageDeleteDialog(this, callback);
            deleteDialog.showDialog();
        } else if (v == moreButton) {
            // The dialog gets the profile and the current rows, and its result list becomes the
            // new adapter.
            MedicationIntakeDialog dialog = new MedicationIntakeDialog(this, profile, medications);
            dialog.callback =
                    new InputDialogBase.ResultCallback() {
                        @Override
                        public final void onResult(Object result) {
                            medicationAdapter = new MedicationAdapter((List) result);
                            medicationList.setAdapter(medicationAdapter);
                        }
                    };
            // The show listener is attached to the underlying dialog before showDialog is called.
            dialog.dialog.setOnShowListener(new DialogShowListener(dialog));
            dialog.owner = this;
            dialog.showDialog();
        } else if (v == selectAllButton) {
            // Select-all toggles: if every row is checked, all are unchecked, otherwise all are
            // checked. For example, 2 of 3 checked makes all 3 checked; an empty list leaves
            // isAllChecked true and changes nothing.
            boolean isAllChecked = true;
            for (Medication medication : medications) {
                if (!medication.isChecked()) {
                    isAllChecked = false;
                    break;
                }
            }

            for (Medication medication : medications) {
                medication.setChecked(!isAllChecked);
            }
            // Rebinds every row so the checkboxes show the new flags.
            medicationAdapter.notifyItemRangeChanged(0, medicationAdapter.medications.size(), null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_medication_intake_add, true);
        EdgeToEdgeUtil.applyInsetsPadding(findViewById(R.id.layout_root));

        // get data from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.chooseDate = extras.getString("chooseDate");
            this.chooseTime = extras.getString("chooseTime");
            this.profile = extras.getParcelable("profile");
            // A "bean" extra means an existing intake is being edited.
            this.intake = extras.getParcelable("bean");
        }

        // if chooseDate is null, use the default date
        if (chooseDate == null) {
            chooseDate = ClockAndScreen.today();
        }

        final FrameLayout adContainerView = findViewById(R.id.adContainerView);

        boolean isProVersion = FinanceApp.isAdFree();
        if (!isProVersion) {
            SharedPreferences mySharedPreferences =
                    getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // remember the time of the first launch
            if (mySharedPreferences.getLong("date_firstlaunch", 0) == 0) {
                // Written only while the stored value is 0, so the first launch time is kept
                // afterwards.
                PreferenceWriter.putLong(mySharedPreferences, "date_firstlaunch", System.currentTimeMillis());
            }

            long currentDate = System.currentTimeMillis();
            adBanner = AdLoader.loadBanner(this, adContainerView, "ca-app-pub-0000000000000000/0000000000",
                    false);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        resources = getResources();
        formatSettings = new PreferenceSettings(this);

        intakeRepository = new MedicationIntakeDao(this);
        medicationDao = new MedicationDao(this);

        medicationTypes = resources.getStringArray(R.array.medicationType);

        // A new intake needs the "profile" extra, since its id is read here.
        if (intake == null) {
            intake = new MedicationIntake();
            intake.setProfileId(profile.getId());
            intake.setRecordDate(chooseDate);
            // The "chooseTime" extra wins; without it the current time is used.
            if (!TextUtils.isEmpty(chooseTime)) {
                intake.setRecordTime(chooseTime);
            } else {
                intake.setRecordTime(ClockAndScreen.nowTime());
            }
        }
        if (intake.getId() != 0) {
            setTitle(R.string.titleTranxUpdate);
            medications = new ArrayList<>();

            // Rebuilds rows from the parallel strings. The loop length comes from quantities, so
            // names and types need at least as many pieces. Rebuilt rows carry name, quantity,
            // type and a checked flag.
            String[] names = intake.getNames().split("#");
            String[] quantities = intake.getQuantities().split("#");
            String[] types = intake.getTypes().split("#");
            for (int i = 0; i < quantities.length; i++) {
                Medication medication = new Medication();
                medication.setName(names[i]);
                medication.setChecked(true);
                medication.setQuantity(TextNumberUtils.parseFloatOrZero(quantities[i]));
                medication.setType(TextNumberUtils.parseIntOrZero(types[i]));
                medications.add(medication);
            }
        } else {
            setTitle(R.string.titleTranxAdd);
            // medications scheduled for the weekday of the chosen date
            MedicationDao dao = medicationDao;
            int profileId = this.profile.getId();
            String date = this.chooseDate;
            Object lock = dao.calendar;
            ArrayList list;
            try {
                // Selects the profile's medications whose week column contains the chosen date's
                // weekday value, matched with LIKE.
                String selection = "profileId=" + profileId + " and week like '%" + DateMath.dayOfWeek(date) + "%'";
                list = dao.medicationStore.queryMedications(selection);
            } catch (Exception e) {
                throw new RuntimeException(e);
            } catch (Throwable t) {
                throw t;
            }
            medications = list;
        }

        notesInput = (EditText) findViewById(R.id.etNote);

        dateView = (TextView) findViewById(R.id.valDate);
        timeView = (TextView) findViewById(R.id.valTime);

        dateButton = (LinearLayout) findViewById(R.id.btnDate);
        dateButton.setOnClickListener(this);
        timeButton = (LinearLayout) findViewById(R.id.btnTime);
        timeButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        tagsLayout = (FlexboxLayout) findViewById(R.id.flexboxTag);
        tagsLayout.setOnClickListener(this);

        // Delete appears only when editing an existing intake.
        if (intake.getId() != 0) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        medicationList = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        medicationList.setLayoutManager(linearLayoutManager);
        medicationList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        moreButton = (Button) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
        selectAllButton = (Button) findViewById(R.id.btnAll);
        selectAllButton.setOnClickListener(this);

        // The adapter shares the same list object, so checked flags changed through it are seen by
        // save.
        medicationAdapter = new MedicationAdapter(medications);
        medicationList.setAdapter(medicationAdapter);

        notesInput.setText(intake.getNotes());
        dateView.setText(
                DateFormatter.reformatDate(intake.getRecordDate(), formatSettings.getDateFormat()));
        timeView.setText(
                DateFormatter.reformatTime(intake.getRecordTime(), formatSettings.getTimeFormat()));

        String tags = intake.getTagIds();
        // Draws tag chips from the intake's tag ids using the app's tag map.
        TagFormatter.showTags(this, tagsLayout, tags, FinanceApp.instance.getTagMap());

        originalIntake = intake.clone();

        // Back presses go to IntakeLoadTask through the dispatcher.
        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), new IntakeLoadTask(this));
    }

    @Override
    public final void onDestroy() {
        // Releases the banner and drops the reference before the activity goes away.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }

    // adapter for recycler view
    public final class MedicationAdapter extends RecyclerView.Adapter {

        public final List<Medication> medications;
        public final RecordAddIntakeActivity activity = RecordAddIntakeActivity.this;

        public MedicationAdapter(List<Medication> medications) {
            this.medications = medications;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(RecordAddIntakeActivity.this)
                    .inflate(R.layout.adapter_medication_intake, parent, false);
            MedicationViewHolder holder = new MedicationViewHolder(view);
            // Row clicks go to MedicationQuantityClickListener and checkbox clicks go to
            // MedicationCheckListener; both get the adapter and the holder rather than a position.
            view.setOnClickListener(new MedicationQuantityClickListener(this, holder));
            CheckBox checkBox = holder.checkBox;
            MedicationCheckListener listener = new MedicationCheckListener(this, holder);
            checkBox.setOnClickListener(listener);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            MedicationViewHolder viewHolder = (MedicationViewHolder) holder;
            Medication medication = medications.get(i);
            viewHolder.nameView.setText(medication.getName());

            String quantity =
                    TextNumberUtils.formatPlainOrEmpty(medication.getQuantity());
            viewHolder.quantityView.setText(quantity);

            String dose = OptionArrays.textAt(medicationTypes, medication.getType());
            viewHolder.typeView.setText(dose);

            // The checkbox is set from the model on every bind because holders are reused across
            // rows.
            viewHolder.checkBox.setChecked(medication.isChecked());
        }

        @Override
        public final int getItemCount() {
            return medications.size();
        }
    }

    // view holder for recycler view
    public static final class MedicationViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView quantityView;
        public final TextView typeView;
        public final CheckBox checkBox;

        public MedicationViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvName);
            quantityView = view.findViewById(R.id.tvQuantity);
            typeView = view.findViewById(R.id.tvType);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }
}
