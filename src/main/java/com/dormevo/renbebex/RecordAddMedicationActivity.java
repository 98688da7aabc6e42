/*
 * Adds or edits one medication intake record for a profile, with date, time, notes, tags and a
 * checkable list of medications. An action_type of 2 opens an existing intake for editing: the
 * list is rebuilt from the intake's '#'-separated fields and delete is shown. Any other value
 * starts a new intake and loads the medications for the record date. The list, the adapter and the
 * choose dialog all work on the same medications list, and its checked flags and quantities are
 * edited in place. Saving validates the list, folds the checked items back into the intake, stores
 * it and finishes with RESULT_OK and the record date.
 */
package com.dormevo.renbebex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import common.CalendarUtil;
import common.FormatUtil;
import common.NumberUtil;
import dialog.MedicationChooseDialog;
import dialog.QuantityDialog;
import navigation.IntentNavigator;
import service.MedicationIntakeService;
import service.MedicationService;
import tags.TagFormatter;
import ui.ConfirmDialog;
import util.AdPolicy;
import util.ArrayUtil;
import widget.DatePickerUtil;
import widget.TimePickerUtil;

public class RecordAddMedicationActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private TextView dateText;
    private TextView timeText;
    private EditText noteField;
    private Profile profile;
    private Button saveButton, deleteButton, addButton;
    /**
     * Date given by the caller as chooseDate, or today when absent; new intakes and the add-mode
     * medication list use it.
     */
    private String recordDate;
    private MedicationIntakeService intakeStore;
    private MedicationService medicationStore;
    private MedicationIntake intake;
    private FlexboxLayout tagLayout;
    /**
     * 2 means an existing intake is being edited; any other value means a new one is being added.
     */
    private int actionType;
    private RecyclerView medicationList;
    /**
     * Shared by the adapter, the choose dialog and collectMedications; only items whose checked
     * flag is set end up in the saved intake.
     */
    private List<Medication> medications;
    private MedicationAdapter adapter;
    /**
     * Labels looked up by a medication's integer type through ArrayUtil.valueAt, for rows, the
     * quantity dialog and the stock warning.
     */
    private String[] medicationTypes;


    /**
     * Needs profile and recordDate already set, which is why onCreate calls it only after their
     * fallbacks; the record time starts at the current time.
     */
    private MedicationIntake createIntake() {
        MedicationIntake intake = new MedicationIntake();
        intake.setProfileId(profile.getId());
        intake.setRecordDate(recordDate);
        intake.setRecordTime(CalendarUtil.getCurrentTime());
        return intake;
    }

    /**
     * Confirm delete and delete from db.
     */
    private void confirmDelete() {

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.warmDelete);
        dialog.setOnConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                intakeStore.delete(intake.getId());
                IntentNavigator.onRecordChanged(RecordAddMedicationActivity.this);
                setResultAndFinish();
            }
        });
        dialog.show();
    }

    private void setResultAndFinish() {
        Intent result = new Intent();
        // The intake's date, possibly changed with the date picker, goes back as chooseDate, so
        // the caller gets the date the record now has.
        result.putExtra("chooseDate", intake.getRecordDate());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
    private void showStockWarning() {
        // Reads the '#'-joined ids written by collectMedications, so it only gives a result after
        // collectNotes has run; e.g. ids "3#7" looks up medications 3 and 7.
        String[] ids = intake.getMedicationIds().split("#");
        String text = "";
        for (String id : ids) {

            Medication item = medicationStore.getMedication(NumberUtil.toInt(id));
            // Ids with no stored medication are skipped; each one found adds a line with its name,
            // current stock and type label.
            if (item != null) {
                String typeText = ArrayUtil.valueAt(medicationTypes,
                        item.getType());
                text += "\n" + item.getName() + " "
                        + NumberUtil.formatNumber(item.getCurrentStock())
                        + " " + typeText;
            }
        }
        // No toast appears when none of the ids resolved to a medication.
        if (!TextUtils.isEmpty(text)) {
            String msg = resources.getString(R.string.msgAlarmSotck) + text;
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }
    private void saveAndReturn() {
        IntentNavigator.onRecordChanged(this);
        setResultAndFinish();

    }

    /**
     * Medications are folded into the intake together with the notes, so a save writes both from
     * the current screen.
     */
    private void collectNotes() {
        collectMedications();
        intake.setNotes(noteField.getText().toString());
    }

    private void populateViews() {
        noteField.setText(intake.getNotes());
        dateText.setText(FormatUtil.formatDate(intake.getRecordDate(), dateFormat));
        timeText.setText(FormatUtil.formatTime(intake.getRecordTime(), timeFormat));
        TagFormatter.showTags(this, tagLayout, intake.getTagIds(),
                FinanceApp.getInstance().getTagMap());

    }

    /**
     * Joins the checked medications into '#'-separated fields of the intake.
     */
    private void collectMedications() {
        // While name is still empty the item starts each string, and later checked items are
        // appended after '#'. For checked medications with ids 3 and 7 named A and B, ids becomes
        // "3#7" and names "A#B", and types and quantities are joined the same way.
        String ids = null;
        String name = null;
        String quantity = null;
        String type = null;
        for (Medication e : medications) {
            if (e.isChecked()) {
                if (TextUtils.isEmpty(name)) {
                    ids = "" + e.getId();
                    name = e.getName();
                    type = "" + e.getType();
                    quantity = NumberUtil.formatQuantity(e.getQuantity());
                } else {
                    ids += "#" + e.getId();
                    name += "#" + e.getName();
                    type += "#" + e.getType();
                    quantity += "#" + NumberUtil.formatQuantity(e.getQuantity());
                }
            }
        }
        // With nothing checked, all four fields become null; validateForm stops a save in that
        // case.
        intake.setMedicationIds(ids);
        intake.setNames(name);
        intake.setQuantities(quantity);
        intake.setTypes(type);
    }

    /**
     * initial screen view.
     */
    private void initViews() {
        noteField = findViewById(R.id.etNote);
        dateText = findViewById(R.id.valDate);
        timeText = findViewById(R.id.valTime);

        dateLayout = findViewById(R.id.btnDate);
        dateLayout.setOnClickListener(this);
        timeLayout = findViewById(R.id.btnTime);
        timeLayout.setOnClickListener(this);
        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        tagLayout = findViewById(R.id.flexboxTag);
        tagLayout.setOnClickListener(this);

        LinearLayout deleteLayout = findViewById(R.id.layoutDelete);
        // Delete is offered only when editing an existing intake.
        if (2 == actionType) {
            deleteLayout.setVisibility(View.VISIBLE);
        }

        medicationList = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        medicationList.setLayoutManager(linearLayoutManager);
        androidx.recyclerview.widget.d_2 dividerItemDecoration = new androidx.recyclerview.widget.d_2(this,
                1);
        medicationList.j(dividerItemDecoration);

        addButton = findViewById(R.id.btnAdd);
        addButton.setOnClickListener(this);

        // Needs medications already loaded, which onCreate does before it calls initViews.
        adapter = new MedicationAdapter(medications);
        medicationList.setAdapter(adapter);
    }

    private boolean validateForm() {
        boolean result = false;
        int count = 0;
        for (Medication e: medications) {
            if (e.isChecked()) {
                count++;
            }
        }

        // Checks run in order and only the first failure is reported: no checked item, more than
        // 15 checked items, then an empty date, then an empty time.
        if (count == 0) {
            Toast.makeText(this, R.string.errorMedicationIntake, Toast.LENGTH_LONG).show();
        } else if (count > 15) {
            // The limit 15 is filled into the errorMoreThan format string.
            String msg = String.format(resources.getString(R.string.errorMoreThan),
                    15);
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(intake.getRecordDate())) {
            // Date and time problems are flagged on their TextViews, which take focus, rather than
            // shown as a toast.
            dateText.setError(getResources().getString(R.string.errorEmpty));
            dateText.requestFocus();
        } else if (TextUtils.isEmpty(intake.getRecordTime())) {
            timeText.setError(getResources().getString(R.string.errorEmpty));
            timeText.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 20 is the tag list started from onClick; its ids replace the intake's tags
            // and the tag views are redrawn.
            if (requestCode == 20) {
                String reSelectedTagIds = data.getExtras().getString("ids");
                intake.setTagIds(reSelectedTagIds);
                TagFormatter.showTags(this, tagLayout, intake.getTagIds(),
                        FinanceApp.getInstance().getTagMap());
            } else if (requestCode == 13) {
                // Request 13 delivers one medication, which is appended with quantity 1; a fresh
                // adapter over the same list makes it appear.
                Medication item = (Medication) data.getParcelableExtra("medication");
                if (item != null) {
                    item.setQuantity(1);
                    medications.add(item);
                    adapter = new MedicationAdapter(medications);
                    medicationList.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tagLayout) {
            Intent intent = new Intent();
            intent.setClass(this, TagListActivity.class);
            // The current tag ids go along with action_type 4, and the reply comes back as request
            // 20.
            intent.putExtra("action_type", 4);
            intent.putExtra("ids", intake.getTagIds());
            startActivityForResult(intent, 20);
        } else if (v == dateLayout) {
            // Date and time pickers write straight into intake and reformat the label, so
            // validateForm and the save see the chosen values.
            DatePickerUtil.show(this,
                    intake.getRecordDate(), new DatePickerUtil.OnDateSetListener() {
                        @Override
                        public void onDateSet(String date) {
                            intake.setRecordDate(date);
                            dateText.setText(FormatUtil.formatDate(
                                    intake.getRecordDate(), dateFormat));
                        }
                    });
        } else if (v == timeLayout) {
            TimePickerUtil.show(this, intake.getRecordTime(),
                    new TimePickerUtil.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(String time) {
                            intake.setRecordTime(time);
                            timeText.setText(FormatUtil.formatTime(intake.getRecordTime(),
                                    timeFormat));
                        }
                    });
        } else if (v == saveButton) {
            // collectNotes runs before either store call, so the stored intake holds the current
            // checked medications and notes.
            if (validateForm()) {
                collectNotes();
                if (2 == actionType) {
                    intakeStore.update(intake);
                    saveAndReturn();
                } else {
                    // Only new intakes show the stock warning, which appears after the add and
                    // before the screen finishes.
                    intakeStore.add(intake);
                    showStockWarning();
                    saveAndReturn();
                }
            }
        } else if (v == deleteButton) {
            confirmDelete();
        } else if (v == addButton) {
            // The dialog gets the same medications list, and on select the adapter is rebuilt over
            // that list so the rows are redrawn from it.
            MedicationChooseDialog dialog = new MedicationChooseDialog(this, medications);
            dialog.setOnSelectListener(new MedicationChooseDialog.OnSelectListener() {
                @Override
                public void onSelect(Object object) {
                    adapter = new MedicationAdapter(medications);
                    medicationList.setAdapter(adapter);
                }
            });
            dialog.setOnAddListener(new MedicationChooseDialog.OnAddListener() {
                @Override
                public void onAdd() {
                    IntentNavigator.startMedicationAdd(RecordAddMedicationActivity.this);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_add_medication);

        // All extras are optional here and missing ones fall back below, except that edit mode
        // reads the intake before any fallback.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            actionType = extras.getInt("action_type");
            recordDate = extras.getString("chooseDate");
            profile = extras.getParcelable("profile");
            intake = extras.getParcelable("bean");
        }

        if (recordDate == null) {
            recordDate = CalendarUtil.getCurrentDate();
        }
        AdView mAdView = findViewById(R.id.adView);
        if (FinanceApp.isAdFree()) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdPolicy adPolicy = new AdPolicy(this);
            if (adPolicy.withInterval(1L).isDue()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }
        intakeStore = new MedicationIntakeService(this);
        medicationStore = new MedicationService(this);

        medicationTypes = resources.getStringArray(R.array.medicationType);
        // Edit mode needs a "bean" extra, since its fields are split here before the intake
        // fallback further down. One checked Medication is rebuilt for each quantities field,
        // paired by index with names and types; e.g. quantities "1#2" gives two items.
        if (actionType == 2) {
            setTitle(R.string.titleTranxUpdate);
            medications = new ArrayList<>();
            String[] names = intake.getNames().split("#");
            String[] quantities = intake.getQuantities().split("#");
            String[] types = intake.getTypes().split("#");
            for (int i = 0; i < quantities.length; i++) {
                Medication item = new Medication();
                item.setName(names[i]);
                item.setChecked(true);
                item.setQuantity(NumberUtil.toFloat(quantities[i]));
                item.setType(NumberUtil.toInt(types[i]));
                medications.add(item);
            }
        } else {
            setTitle(R.string.titleTranxAdd);
            // Add mode loads the medications for the record date from storage.
            medications = medicationStore.getMedications(recordDate);
        }
        // Profile falls back to the app's current profile; this must come before createIntake,
        // which reads its id.
        if (profile == null) {
            FinanceApp app = FinanceApp.getInstance();
            profile = app.getCurrentProfile();
        }
        if (intake == null) {
            intake = createIntake();
        }

        // initViews needs medications and actionType already set; populateViews then fills the
        // views from intake.
        initViews();
        populateViews();
    }

    /**
     * Draws rows straight from the list it is given, and edits made in a row change those
     * Medication objects in place, which validateForm and collectMedications later read.
     */
    private class MedicationAdapter extends RecyclerView.h_2<MedicationViewHolder> {

        private final List<Medication> medications;

        MedicationAdapter(List<Medication> medications) {
            this.medications = medications;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void o(MedicationViewHolder holder, int position) {
            // Each row shows the name, formatted quantity, type label and checked flag of the
            // medication at that position.
            Medication medication = medications.get(position);
            holder.nameText.setText(medication.getName());
            holder.quantityText.setText(NumberUtil.formatQuantity(medication.getQuantity()));
            String typeText = ArrayUtil.valueAt(medicationTypes,
                    medication.getType());
            holder.typeText.setText(typeText);
            holder.checkBox.setChecked(medication.isChecked());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public MedicationViewHolder q(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(RecordAddMedicationActivity.this);
            View view = inflater.inflate(R.layout.adapter_medication_intake, parent, false);
            final MedicationViewHolder holder = new MedicationViewHolder(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up when the row is clicked, not captured when the holder
                    // is made.
                    final Medication em = medications.get(holder.o());
                    String typeText = ArrayUtil.valueAt(medicationTypes,
                            em.getType());
                    QuantityDialog dialog = new QuantityDialog(RecordAddMedicationActivity.this,
                            em.getName(), em.getQuantity(),
                            typeText);
                    dialog.setOnQuantitySetListener(new QuantityDialog.OnQuantitySetListener() {
                        @Override
                        public void onQuantitySet(float quantity) {
                            // Setting a quantity also checks the item, so a medication given a
                            // dose is included on save.
                            em.setQuantity(quantity);
                            em.setChecked(true);
                            k();
                        }
                    });
                    dialog.show();
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Medication em = medications.get(holder.o());
                    // The checkbox flips the model's flag, so the list stays the one place that
                    // holds checked state.
                    em.setChecked(!em.isChecked());
                    k();
                }
            });

            return holder;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int f() {
            // Counts the shared list, so items appended to it appear once a fresh adapter is set.
            return medications.size();
        }
    }

    /**
     * Holds the four row views, found once per inflated row so that binding does not search the
     * layout again.
     */
    private static class MedicationViewHolder extends RecyclerView.f0_2 {
        final TextView nameText;
        final TextView quantityText;
        final TextView typeText;
        final CheckBox checkBox;


        /**
         * constructor method.
         * @param itemView view
         */
        MedicationViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tvName);
            quantityText = itemView.findViewById(R.id.tvQuantity);
            typeText = itemView.findViewById(R.id.tvType);
            checkBox = itemView.findViewById(R.id.checkBox);

        }
    }

}
