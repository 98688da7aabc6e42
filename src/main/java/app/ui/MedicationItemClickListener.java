/*
 * Click handler for one medication row. It finds the row's current position, looks up that
 * medication in the adapter's list, and opens the medication screen for it under the activity's
 * current profile.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.MedicationListActivity;
import com.dormevo.renbebex.bean.Medication;
import intents.IntentLauncher;

public final class MedicationItemClickListener implements View.OnClickListener {
	public final MedicationListFragment.MedicationAdapter adapter;
	public final MedicationListFragment.MedicationViewHolder holder;
	
	public MedicationItemClickListener(MedicationListFragment.MedicationAdapter adapter, MedicationListFragment.MedicationViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View view) {
		// The position is read at click time, not at bind time, so it reflects any moves since
		// binding. When the holder no longer maps to an item, the click is ignored.
		int adapterPosition = holder.getBindingAdapterPosition();
		if (adapterPosition == RecyclerView.NO_POSITION) {
			return;
		}
		Medication medication = adapter.medications.get(adapterPosition);
        MedicationListFragment medicationListFragment = adapter.fragment;
        MedicationListActivity activity = medicationListFragment.activity;
        // Passes the clicked medication, whereas the add button passes null.
        IntentLauncher.launchAddMedication(
                activity,
                medicationListFragment.activityLauncher,
                activity.currentProfile,
                medication);
		
	}
}
