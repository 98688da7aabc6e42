/*
 * Shows a searchable, checkable list of a profile's medications and hands the checked ones back
 * through the inherited callback. The constructor loads every medication for the profile, marks
 * the ones whose names match checked entries in the caller's list, then builds the search box and
 * a RecyclerView backed by MedicationAdapter. The adapter's MedicationFilter narrows the shown
 * rows to names containing the query, while the full list keeps the check state. On confirm the
 * caller's list is refilled from the full list, so rows checked while hidden by a search are still
 * returned.
 */
package app.dialog;

import app.util.OptionArrays;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.renbebex.util.TextNumberUtils;
import app.data.MedicationDao;
import app.data.MedicationLoadTask;
import app.ui.dialog.InputDialogBase;
import intents.IntentLauncher;
import app.task.TaskRunner;

import com.dormevo.renbebex.RecordAddIntakeActivity;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class MedicationIntakeDialog extends InputDialogBase<List<Medication>> {

    /**
     * The caller's list, stored by reference: onConfirm clears and refills this same object, so
     * the caller sees the new selection in it as well as in the callback.
     */
    public final List<Medication> selectedMedications;
    public final List<Medication> allMedications;
    public final MedicationAdapter adapter;
    public RecordAddIntakeActivity owner;

    public MedicationIntakeDialog(RecordAddIntakeActivity activity, Profile profile,
                                  ArrayList<Medication> selectedMedications) {
        super(activity);
        this.selectedMedications = selectedMedications;
        MedicationDao medicationDao = new MedicationDao(activity);
        // The load task's result for this profile is cast to a list; this list object is shared
        // with the adapter and is where each row's check state lives.
        allMedications = (List<Medication>) TaskRunner.run(new MedicationLoadTask(medicationDao, profile.getId()));
        // Carries earlier selections over by name: every loaded medication whose name equals a
        // checked selected entry is checked and takes that entry's quantity. Unchecked entries are
        // ignored, and if two loaded medications share a name, both are marked.
        for (Medication selected : selectedMedications) {
            if(selected.isChecked()){
                for (Medication all : allMedications) {
                    if(selected.getName().equals(all.getName())){
                        all.setChecked(true);
                        all.setQuantity(selected.getQuantity());
                    }
                }
            }
        }

        builder.setTitle(R.string.titleChooseMedication);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_medication_intake, null);
        builder.setView(layout);
        // Both buttons get a null listener, so this constructor attaches no click handler to them.
        builder.setPositiveButton(R.string.btnConfirm, null);

        MaterialAlertDialogBuilder builder1 = builder;
        builder1.setNeutralButton(R.string.btnAdd, null);

        SearchView searchView = layout.findViewById(R.id.searchView);
        searchView.setActivated(true);
        searchView.setQueryHint(activity.getString(R.string.menuSearch));
        // Expands the search view and leaves it non-iconified, then clears focus so the query
        // field does not start focused.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new MedicationSearchListener(this));

        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The adapter starts by showing the same list object that holds every medication.
        adapter = new MedicationAdapter(allMedications);
        recyclerView.setAdapter(adapter);
        // The dialog is created from the shared builder only after the layout, search view and
        // adapter are wired up.
        dialog = builder1.create();
    }

    @Override
    public void onDismiss() {
        // Acts only when owner has been set: it then opens the add-medication screen through the
        // owner's result launcher for the owner's profile and closes this dialog. With owner null,
        // nothing happens.
        if(owner!=null){
            RecordAddIntakeActivity activity = owner;
            IntentLauncher.launchAddMedication(activity, activity.resultLauncher, activity.profile, null);
            dismissDialog();
        }
    }

    @Override
    public void onConfirm() {
        // With no callback, nothing is collected and the dialog stays open.
        if (callback != null) {
            // Rebuilds the selection from the full list rather than the filtered one, so checked
            // rows hidden by the current search are kept, in the loaded list's order.
            selectedMedications.clear();
            for (Medication medication : allMedications) {
                if (medication.isChecked()) {
                    selectedMedications.add(medication);
                }
            }
            callback.onResult(selectedMedications);
            dismissDialog();
        }
    }

    /**
     * Binds medications to rows. shownMedications is what the RecyclerView displays and is either
     * the full list or the latest filter result.
     */
    public final class MedicationAdapter extends RecyclerView.Adapter<MedicationViewHolder> implements Filterable {
        public final String[] typeNames;
        public List<Medication> shownMedications;
        public final List<Medication> allMedications;
        public MedicationFilter filter;

        MedicationAdapter(List<Medication> medications) {
            this.allMedications = medications;
            // Both fields point at the same list until the first filter result replaces
            // shownMedications.
            this.shownMedications = medications;
            typeNames = resources.getStringArray(R.array.medicationType);
        }

        @Override
        public MedicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.adapter_medication_intake_choose_dialog, parent, false);
            final MedicationViewHolder holder = new MedicationViewHolder(itemView);
            // Each row gets a click listener built from this adapter and its holder.
            itemView.setOnClickListener(new MedicationClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(MedicationViewHolder holder, int position) {
            Medication medication = shownMedications.get(position);
            holder.nameView.setText(medication.getName());
            String quantity = TextNumberUtils.formatPlainOrEmpty(medication.getQuantity());
            holder.quantityView.setText(quantity);
            // The type label is picked from the medicationType string array using the medication's
            // type value.
            String typeName = OptionArrays.textAt(typeNames, medication.getType());
            holder.typeView.setText(typeName);
            // The checkbox is set from the model on every bind, so a recycled row never keeps the
            // previous row's check.
            holder.checkBox.setChecked(medication.isChecked());
        }

        @Override
        public int getItemCount() {
            return shownMedications.size();
        }

        @Override
        public Filter getFilter() {
            // The filter is created on first request and reused after that.
            if (filter == null) {
                filter = new MedicationFilter();
            }
            return filter;
        }

        public final class MedicationFilter extends Filter {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (TextUtils.isEmpty(constraint)) {
                    results.count = allMedications.size();
                    results.values = allMedications;
                } else {
                    List<Medication> filterArray = new ArrayList<>();
                    Pattern pattern = Pattern.compile(Pattern.quote(constraint.toString()),
                            Pattern.CASE_INSENSITIVE );
                    for (Medication s : allMedications) {
                        if (pattern.matcher(s.getName()).find()) {
                            filterArray.add(s);
                        }
                    }
                    results.count = filterArray.size();
                    results.values = filterArray;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list and redraws every row. The filtered list holds the same
                // Medication objects as the full list, so their check state is shared.
                shownMedications = (List<Medication>) results.values;
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Holds the four row views, looked up once per inflated row.
     */
    public static final class MedicationViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView quantityView;
        public final TextView typeView;
        public final CheckBox checkBox;

        MedicationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            quantityView = itemView.findViewById(R.id.tvQuantity);
            typeView = itemView.findViewById(R.id.tvType);
            checkBox = itemView.findViewById(R.id.checkBox);
        }

    }
}
