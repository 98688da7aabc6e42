/*
 * Adds or edits one medication intake: its date, time, notes and tags, plus a checked list of
 * medications with quantities. onCreate reads the profile, an optional existing intake and a date
 * from the extras. An intake with a nonzero id rebuilds its medication list from '#'-separated
 * names, quantities and types, while a new intake loads the profile's medications for the chosen
 * date from MedicationDao. All clicks go through onClick; saving validates, packs the checked
 * medications into the intake via collectFields, then updates or inserts and returns the record
 * date. A clone taken at the end of onCreate is compared with freshly collected fields on back, to
 * decide whether to ask before discarding.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.ui.util.MaterialDatePickerUtil;
import com.dormevo.ui.util.MaterialTimePickerUtil;
import com.dormevo.ui.util.ViewUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import base.BaseActivity;
import common.ArrayUtil;
import common.PromotionManager;
import dao.MedicationDao;
import dao.MedicationIntakeDao;
import medication.MedicationSelectDialog;
import medication.QuantityDialog;
import nav.Navigator;
import tags.TagFormatter;
import util.DateUtil;
import util.FormatUtil;
import util.NumberUtil;
import util.PreferenceUtil;
import widget.BaseDialog;
import widget.ConfirmDialog;

public class MedicationIntakeAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code whose result appends the returned medication to the list.
     */
    private static final int REQ_QUICK_ADD_MEDICATION = 13;
    /**
     * Request code whose result carries the chosen tag ids under "ids".
     */
    private static final int REQ_TAG = 20;

    private TextView dateView, timeView;
    private EditText notesView;
    private LinearLayout dateLayout, timeLayout;
    private Button saveButton;
    private Button deleteButton;
    private MedicationIntake intake;
    /**
     * Unit names looked up by a medication's type index, for rows and for the save summary.
     */
    private String[] typeNames;
    /**
     * Supplies the user's date and time formats for the date and time labels.
     */
    private PreferenceUtil formatter;
    private FlexboxLayout tagLayout;
    private MedicationIntakeDao intakeDao;
    private MedicationDao medicationDao;
    private Resources resources;
    private RecyclerView recyclerView;
    private Button addButton, selectAllButton;

    /**
     * The list that validateInput, collectMedications and select-all read; for edits it is rebuilt
     * from the stored fields, for new intakes it comes from MedicationDao.
     */
    private List<Medication> medications;
    private Profile profile;
    private MedicationAdapter adapter;
    /**
     * Date for a new intake; defaults to today when the extras carry none.
     */
    private String chooseDate;
    private AdView adView;
    /**
     * Snapshot taken after setup; hasChanges compares it with the intake using equals.
     */
    private MedicationIntake originalIntake;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first, and only successful results are handled.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_TAG) {
                // The tag ids are stored on the intake before the tags are redrawn, because
                // showTags reads them back from the intake.
                final String tagIds = intent.getExtras().getString("ids");
                intake.setTagIds(tagIds);
                TagFormatter.showTags(this, tagLayout,
                        intake.getTagIds(), FinanceApp.getInstance().getTagMap());
            } else if (requestCode == REQ_QUICK_ADD_MEDICATION) {
                Medication medication = intent.getParcelableExtra("bean");
                if (medication != null) {
                    // The medication is appended to the shared list and a new adapter is set on
                    // that list.
                    medications.add(medication);
                    adapter = new MedicationAdapter(medications);
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // hasChanges writes the current fields into the intake as a side effect before comparing.
        if (hasChanges()) {
            ConfirmDialog builder = new ConfirmDialog(this);
            builder.setMessage(R.string.dialogDiscard);
            builder.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            builder.showDialog();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tagLayout) {
            Intent tagIntent = new Intent();
            tagIntent.setClass(this, TagListActivity.class);
            tagIntent.putExtra("action_type", 1);
            tagIntent.putExtra("ids", intake.getTagIds());
            startActivityForResult(tagIntent, REQ_TAG);
        } else if (v == dateLayout) {
            // The picker starts from the intake's date; the chosen date is stored and then shown
            // in the user's format.
            MaterialDatePickerUtil.show(this, intake.getRecordDate(), new MaterialDatePickerUtil.OnDateSelectListener() {
                @Override
                public void onSelect(String date) {
                    intake.setRecordDate(date);
                    dateView.setText(FormatUtil.formatDate(intake.getRecordDate(), formatter.getDateFormat()));
                }
            });
        } else if (v == timeLayout) {
            MaterialTimePickerUtil.show(this, (intake.getRecordTime()),
                    new MaterialTimePickerUtil.OnTimeSelectListener() {
                        @Override
                        public void onSelect(String time) {
                            intake.setRecordTime(time);
                            timeView.setText(FormatUtil.formatTime(intake.getRecordTime(), formatter.getTimeFormat()));
                        }
                    });
        } else if (v == saveButton) {
            // Validation runs before collectFields, so nothing is written to the intake when input
            // is rejected.
            if (validateInput()) {
                collectFields();
                // A nonzero id means an existing record that is updated; otherwise the intake is
                // inserted and a stock summary is shown, for new intakes only.
                if (intake.getId() != 0) {
                    intakeDao.update(intake);
                    saveAndExit();
                } else {
                    intakeDao.insert(intake);
                    showSummary();
                    saveAndExit();
                }
            }
        } else if (v == deleteButton) {
            confirmDelete();
        } else if (v == addButton) {
            // The dialog gets the profile and the current list; its result replaces the adapter
            // with the returned items.
            MedicationSelectDialog dialog = new MedicationSelectDialog(this, profile, medications);
            dialog.setOnResultListener(new BaseDialog.OnResultListener<List<Medication>>() {
                @Override
                public void onResult(List<Medication> items) {
                    adapter = new MedicationAdapter(items);
                    recyclerView.setAdapter(adapter);
                }
            });
            dialog.setOnAddListener(new MedicationSelectDialog.OnAddListener() {
                @Override
                public void onAdd() {
                    // Opens the add-medication screen for this profile with null as the third
                    // argument.
                    Navigator.openMedicationAdd(MedicationIntakeAddActivity.this, profile, null);
                }
            });
            dialog.showDialog();
        } else if (v == selectAllButton) {
            // selectAll stays true only when every medication is checked; an empty list also
            // leaves it true, and then the second loop has nothing to do.
            boolean selectAll = true;
            for (Medication m : medications) {
                if (!m.isChecked()) {
                    selectAll = false;
                    break;
                }
            }
            // This toggles the whole list: if all are checked, all become unchecked; otherwise all
            // become checked, e.g. three items with one unchecked end with all three checked.
            for (Medication m : medications) {
                m.setChecked(!selectAll);
            }
            adapter.o(0, adapter.getItemCount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.createLayout(savedInstanceState, R.layout.activity_profile_details);
        View view = findViewById(R.id.rootLayout);
        ViewUtil.initRootView(view);

        Bundle b = getIntent().getExtras();
        // Without extras, profile and intake stay null and only chooseDate gets a default.
        if (b != null) {
            chooseDate = b.getString("chooseDate");
            profile = b.getParcelable("profile");
            intake = b.getParcelable("bean");
        }
        if (chooseDate == null) {
            chooseDate = DateUtil.getToday();
        }

        FrameLayout adContainer = findViewById(R.id.adContainer);
        // A banner is created only when the app is not ad-free and promotion 1 is active;
        // otherwise the container is hidden.
        if (!FinanceApp.isAdFree()) {
            PromotionManager promotionManager = new PromotionManager(this);
            if (promotionManager.getPromotion(1L).isActive()) {
                // create ads mob
                adView = AdManager.createBanner(this, adContainer, "");
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        resources = getResources();
        formatter = new PreferenceUtil(this);
        intakeDao = new MedicationIntakeDao(this);
        medicationDao = new MedicationDao(this);
        typeNames = resources.getStringArray(R.array.listUnits);
        // A missing intake is built from the profile, so a profile must have been passed in that
        // case.
        if (intake == null) {
            intake = createIntake();
        }

        if (intake.getId() != 0) {
            setTitle(R.string.title_medication_intake_edit);
            medications = new ArrayList<>();
            // The three fields share index positions: names "A#B", quantities "1#0.5" and types
            // "0#2" give two medications, A with quantity 1 and type 0, and B with quantity 0.5
            // and type 2, both checked.
            String[] names = intake.getNames().split("#");
            String[] quantities = intake.getQuantities().split("#");
            String[] types = intake.getTypes().split("#");
            // The loop count comes from the quantities field, and each index is read from the
            // other two arrays as well.
            for (int i = 0; i < quantities.length; i++) {
                Medication m = new Medication();
                m.setName(names[i]);
                m.setChecked(true);
                m.setQuantity(NumberUtil.toFloat(quantities[i]));
                m.setType(NumberUtil.toInt(types[i]));
                medications.add(m);
            }
        } else {
            setTitle(R.string.title_medication_intake_add);
            // New intakes list the profile's medications for chooseDate, so profile must be
            // non-null here too.
            medications = medicationDao.getList(profile.getId(), chooseDate);
        }

        // initViews must run before updateViews, which writes into the views it finds, and the
        // clone comes last so the snapshot holds the defaults set above.
        initViews();
        updateViews();
        originalIntake = intake.clone();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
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

    private MedicationIntake createIntake() {
        // A new intake gets the profile id, the chosen date and the current time; its id stays at
        // the default that marks it as not yet stored.
        MedicationIntake i = new MedicationIntake();
        i.setProfileId(profile.getId());
        i.setRecordDate(chooseDate);
        i.setRecordTime(DateUtil.getCurrentTime());
        return i;
    }

    private void confirmDelete() {
        // The record is deleted by id only after the user confirms; then the data-change notice is
        // sent and the date is returned.
        ConfirmDialog builder = new ConfirmDialog(this);
        builder.setMessage(R.string.dialogDeletePrompt);
        builder.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                intakeDao.delete(intake.getId());
                Navigator.onDataChanged(MedicationIntakeAddActivity.this);
                returnResult();
            }
        });
        builder.showDialog();
    }

    private void returnResult() {
        // Returns the record date under "chooseDate" with RESULT_OK and finishes.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("chooseDate", intake.getRecordDate());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void showSummary() {
        // validateInput guarantees at least one checked medication, so collectMedications has set
        // medicationIds before this runs after an insert.
        String[] selectedNames = intake.getMedicationIds().split("#");
        String summary = "";
        for (String selectedName : selectedNames) {
            int id = NumberUtil.toInt(selectedName);
            // Each id is looked up again in MedicationDao; ids with no stored medication add
            // nothing, and the toast appears only if at least one was found.
            Medication m = medicationDao.get(id);
            if (m != null) {
                String unitName = ArrayUtil.getItem(typeNames, m.getType());
                // Each line holds the name, the current stock from the DAO record and the unit
                // name for its type.
                summary += "\n" + m.getName() + " " + NumberUtil.formatStock(m.getCurrentStock()) + " " + unitName;
            }
        }
        if (!TextUtils.isEmpty(summary)) {
            Toast.makeText(this, resources.getString(R.string.msgIntakeSummary) + summary, Toast.LENGTH_LONG).show();
        }
    }

    private boolean hasChanges() {
        // collectFields changes the intake, so after this call the intake matches the screen even
        // if the user then discards.
        collectFields();
        return !originalIntake.equals(intake);
    }

    private void saveAndExit() {
        // Sends the data-change notice before returning the result and finishing.
        Navigator.onDataChanged(this);
        returnResult();
    }

    private void collectFields() {
        // Medication fields are rebuilt from the check marks, and notes are copied from the text
        // field.
        collectMedications();
        intake.setNotes(notesView.getText().toString());
    }

    private void updateViews() {
        // Fills every view from the intake, with date and time formatted by the user's
        // preferences.
        notesView.setText(intake.getNotes());
        dateView.setText(FormatUtil.formatDate(intake.getRecordDate(), formatter.getDateFormat()));
        timeView.setText(FormatUtil.formatTime(intake.getRecordTime(), formatter.getTimeFormat()));
        TagFormatter.showTags(this, tagLayout, intake.getTagIds(), FinanceApp.getInstance().getTagMap());
    }

    // joins the checked medications into '#'-separated fields of the intake
    private void collectMedications() {
        // All four strings stay null when nothing is checked. Otherwise index i of each field
        // belongs to the same medication, e.g. checked ids 4 and 7 with types 1 and 0 give ids
        // "4#7" and types "1#0".
        String ids = null;
        String names = null;
        String quantities = null;
        String types = null;
        for (Medication m : medications) {
            if (m.isChecked()) {
                // An empty names value marks the first checked item, which starts the strings
                // without a leading '#'.
                if (TextUtils.isEmpty(names)) {
                    ids = "" + m.getId();
                    names = m.getName();
                    types = "" + m.getType();
                    quantities = NumberUtil.formatQuantity(m.getQuantity());
                    continue;
                }
                ids = ids + "#" + m.getId();
                names = names + "#" + m.getName();
                types = types + "#" + m.getType();
                quantities = quantities + "#" + NumberUtil.formatQuantity(m.getQuantity());
            }
        }
        // The fields are overwritten even when null, so unchecking everything clears the intake's
        // medication data.
        intake.setMedicationIds(ids);
        intake.setNames(names);
        intake.setQuantities(quantities);
        intake.setTypes(types);
    }

    private void initViews() {
        notesView = findViewById(R.id.edtNotes);
        dateView = findViewById(R.id.tvDate);
        timeView = findViewById(R.id.tvTime);
        dateLayout = findViewById(R.id.dateLayout);
        dateLayout.setOnClickListener(this);
        timeLayout = findViewById(R.id.timeLayout);
        timeLayout.setOnClickListener(this);
        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);

        tagLayout = findViewById(R.id.tagBox);
        tagLayout.setOnClickListener(this);

        // The delete button is made visible only for stored intakes.
        if (intake.getId() != 0) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        recyclerView = findViewById(R.id.listView);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        recyclerView.j(dividerItemDecoration);
        addButton = findViewById(R.id.btnAdd);
        addButton.setOnClickListener(this);
        selectAllButton = findViewById(R.id.btnSelectAll);
        selectAllButton.setOnClickListener(this);

        // The adapter shares the medications list, so check and quantity changes made in rows
        // change the same objects that are validated and saved.
        adapter = new MedicationAdapter(medications);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requires between 1 and 15 checked medications, a date and a time; the first failing check
     * shows its message and returns false.
     */
    private boolean validateInput() {
        //ensure there is at least one medication
        int selectedCount = 0;
        for (Medication m : medications) {
            if (m.isChecked()) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            Toast.makeText(this, R.string.msgIntakeNo, Toast.LENGTH_LONG).show();
            return false;
        }
        // The same limit of 15 is passed into the message format.
        if (selectedCount > 15) {
            Toast.makeText(this,
                    String.format(resources.getString(R.string.msgIntakeMax), 15),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(intake.getRecordDate())) {
            dateView.setError(resources.getString(R.string.errorEmpty));
            dateView.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(intake.getRecordTime())) {
            timeView.setError(resources.getString(R.string.errorEmpty));
            timeView.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Holds the name, quantity, unit and checkbox views of one row.
     */
    private static class MedicationViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView, quantityView, typeView;
        private final CheckBox checkBox;

        MedicationViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.nameView);
            quantityView = v.findViewById(R.id.quantityView);
            typeView = v.findViewById(R.id.typeView);
            checkBox = v.findViewById(R.id.checkBox);
        }
    }

    /**
     * Adapter over the list it is given; it keeps that reference rather than building its own.
     */
    private class MedicationAdapter extends RecyclerView.Adapter<MedicationViewHolder> {

        private final List<Medication> items;

        MedicationAdapter(List<Medication> mItems) {
            items = mItems;
        }

        @Override
        public void onBindViewHolder(MedicationViewHolder viewHolder, int position) {
            // The unit name comes from typeNames using the medication's type as the index.
            Medication i = items.get(position);
            viewHolder.nameView.setText(i.getName());
            viewHolder.quantityView.setText(NumberUtil.formatQuantity(i.getQuantity()));
            String unitName = ArrayUtil.getItem(typeNames, i.getType());
            viewHolder.typeView.setText(unitName);
            viewHolder.checkBox.setChecked(i.isChecked());
        }

        @Override
        public MedicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(MedicationIntakeAddActivity.this).inflate(R.layout.activity_medication_intake_add_item, parent,
                    false);
            final MedicationViewHolder holder = new MedicationViewHolder(v);
            // A row click opens a quantity dialog; a confirmed quantity is stored, the item is
            // checked, and all rows are redrawn.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Medication item = items.get(holder.q());
                    String unitName = ArrayUtil.getItem(typeNames, item.getType());
                    BaseDialog dialog = new QuantityDialog(MedicationIntakeAddActivity.this,
                            item.getName(), item.getQuantity(), unitName);
                    dialog.setOnResultListener(new BaseDialog.OnResultListener<Float>() {
                        @Override
                        public void onResult(Float quantity) {
                            item.setQuantity(quantity);
                            item.setChecked(true);
                            notifyDataSetChanged();
                        }
                    });
                    dialog.showDialog();
                }
            });

            final CheckBox checkBox = v.findViewById(R.id.checkBox);
            // The checkbox flips the item's flag and then redraws all rows, so the box shows the
            // model's state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Medication item = items.get(holder.q());
                    item.setChecked(!item.isChecked());
                    notifyDataSetChanged();
                }
            });

            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
