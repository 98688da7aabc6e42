/*
 * Lists the current profile's medications in a RecyclerView. After the activity is created,
 * refreshData loads the list through TaskRunner, decides whether the ad banner fits, installs a
 * new adapter, restores the saved scroll state and toggles the empty view. The adapter binds each
 * medication into a holder whose click listener opens the medication screen for that item. The
 * floating button opens the same screen with no medication.
 */
package app.ui;

import app.util.OptionArrays;
import app.util.ClockAndScreen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.renbebex.util.TextNumberUtils;
import app.renbebex.util.BpHelper;
import app.data.MedicationDao;
import app.data.MedicationLoadTask;
import app.task.TaskRunner;
import com.dormevo.renbebex.MedicationListActivity;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationPlan;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import intents.IntentLauncher;

import java.util.List;

public class MedicationListFragment extends BaseListFragment {
	/**
	 * Set in onAttach. The adapter and the row click listener reach it through this field.
	 */
	public MedicationListActivity activity;
	public MedicationDao medicationRepository;
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Created before refreshData, which loads from it.
        medicationRepository = new MedicationDao(activity);
        refreshData();
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
        activity = (MedicationListActivity) context;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_medication_list, container, false);
		EdgeToEdgeUtil.applyNoInsetsPadding(rootView.findViewById(R.id.layout_root));
		adContainer = rootView.findViewById(R.id.adContainerView);
		
		// setup list
		setupRecyclerView(rootView);
		
		// setup add button
		FloatingActionButton fab = rootView.findViewById(R.id.fabAdd);
        fab.setOnClickListener(v -> IntentLauncher.launchAddMedication(activity, activityLauncher, activity.currentProfile, null));
		return rootView;
	}
	
	@Override
	public final void refreshData() {
		// The result is used right away, so the load has finished by the next line. The cast
		// assumes the task yields a List<Medication>.
		List<Medication> medications = (List<Medication>) TaskRunner.run(
				new MedicationLoadTask(medicationRepository, activity.currentProfile.getId()));
        // Whether the banner is shown depends on the number of rows loaded.
        boolean showAd = ClockAndScreen.compactRowsFit(activity, medications.size());
        showAdBanner(adContainer, "ca-app-pub-0000000000000000/0000000000", showAd);
		// Each refresh installs a new adapter over a new list instead of updating the old one.
		MedicationAdapter adapter = new MedicationAdapter(medications);
		recyclerView.setAdapter(adapter);
		
		// restore layout manager state
		if (savedState != null) {
			layoutManager.onRestoreInstanceState(savedState);
		}
		
		// The empty view is visible only when zero medications were loaded.
		if (!medications.isEmpty()) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * An inner class so it can use the fragment's resources, activity and timeFormatPattern
	 * directly.
	 */
	public final class MedicationAdapter extends RecyclerView.Adapter {
		
		public final List<Medication> medications;
        public final String[] typeNames;
        /**
         * Lets MedicationItemClickListener reach the fragment's activity and launcher.
         */
        final MedicationListFragment fragment = MedicationListFragment.this;
		
		public MedicationAdapter(List<Medication> medications) {
			this.medications = medications;
            // Loaded once per adapter and indexed by each medication's type during binding.
            typeNames = resources.getStringArray(R.array.medicationType);
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final View view = LayoutInflater.from(activity).inflate(R.layout.adapter_medication_list, parent, false);
			
			final MedicationViewHolder holder = new MedicationViewHolder(view);
			// Set once per created holder. The listener resolves the position when clicked, so
			// recycled holders need no new listener.
			view.setOnClickListener(new MedicationItemClickListener(this, holder));
			return holder;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MedicationViewHolder medicationViewHolder = (MedicationViewHolder) holder;
			Medication medication = medications.get(position);            
			
			medicationViewHolder.nameText.setText(medication.getName());
			medicationViewHolder.dosageText.setText(TextNumberUtils.formatPlain(medication.getQuantity()));
			medicationViewHolder.stockText.setText(TextNumberUtils.formatPlain(medication.getCurrentStock()));
			// Dosage turns the warning color when stock is below the alarm level: alarm 5 with
			// stock 3 warns, stock 5 does not. The else branch restores the layout's original
			// colors on recycled rows.
			if (medication.getAlarmStock() > medication.getCurrentStock()) {
				medicationViewHolder.dosageText.setTextColor(resources.getColor(R.color.warn_text));
			} else {
				medicationViewHolder.dosageText.setTextColor(medicationViewHolder.dosageDefaultColors);
			}

			if (medication.getCurrentStock() == 0) {
				medicationViewHolder.stockText.setVisibility(View.GONE);
			}

			medicationViewHolder.stockText.setVisibility(View.GONE);
			medicationViewHolder.weekText.setText(BpHelper.describeRepeatDays(resources, medication.getWeek()));

			List<MedicationPlan> medicationPlans = medication.getMedicationPlanList();
			medicationViewHolder.timeText.setText(
					BpHelper.joinMedicationTimes(timeFormatPattern, medicationPlans));

			// Null or empty notes hide the row. Both branches set visibility because holders are
			// reused.
			if (TextUtils.isEmpty(medication.getNotes())) {
				medicationViewHolder.noteText.setVisibility(View.GONE);
			} else {
				medicationViewHolder.noteText.setVisibility(View.VISIBLE);
			}
			medicationViewHolder.noteText.setText(medication.getNotes());

            String typeName = OptionArrays.textAt(typeNames, medication.getType());
            medicationViewHolder.typeText.setText(typeName);

		}
		
		@Override
		public final int getItemCount() {
			return medications.size();
		}
		
	}
	
	/**
	 * Looks up the row's views once per inflated layout, so binding does not search the view tree
	 * again.
	 */
	public static final class MedicationViewHolder extends RecyclerView.ViewHolder {
		public final TextView nameText;
		public final TextView dosageText;
		public final TextView stockText;
		public final TextView typeText;
		public final TextView timeText;
		public final TextView weekText;
		public final TextView noteText;
		public final ColorStateList dosageDefaultColors;
		
		public MedicationViewHolder(View view) {
			super(view);
			nameText = view.findViewById(R.id.tvName);
			dosageText = view.findViewById(R.id.tvDosage);
			// Captured right after lookup, before any bind changes it, so it holds the layout's
			// default dosage colors.
			dosageDefaultColors = dosageText.getTextColors();
			stockText = view.findViewById(R.id.tvCurrentStock);
			typeText = view.findViewById(R.id.tvType);
			timeText = view.findViewById(R.id.tvTime);
			weekText = view.findViewById(R.id.tvWeek);
			noteText = view.findViewById(R.id.tvNote);
		}
	}
	
}
