/*
 * Toggles the checked state of a medication when its row is tapped and redraws that row.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Medication;

public final class MedicationClickListener implements View.OnClickListener {
    public final MedicationIntakeDialog.MedicationAdapter adapter;
    public final MedicationIntakeDialog.MedicationViewHolder holder;

    public MedicationClickListener(MedicationIntakeDialog.MedicationAdapter adapter, MedicationIntakeDialog.MedicationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The position is read at click time because the row may have moved since it was bound;
        // NO_POSITION means it is no longer bound, so the tap is ignored.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The lookup uses shownMedications, the list the adapter displays, so the index
            // matches the row.
            Medication m = adapter.shownMedications.get(position);
            m.setChecked(!m.isChecked());
            adapter.notifyItemChanged(position);
        }
    }
}
