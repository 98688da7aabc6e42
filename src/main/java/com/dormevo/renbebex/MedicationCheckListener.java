/*
 * Toggles the checked state of a medication row on click by flipping the flag on the adapter's
 * list entry and redrawing only that row.
 */
package com.dormevo.renbebex;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Medication;

public final class MedicationCheckListener implements View.OnClickListener {
    public final RecordAddIntakeActivity.MedicationAdapter adapter;
    public final RecordAddIntakeActivity.MedicationViewHolder holder;

    public MedicationCheckListener(RecordAddIntakeActivity.MedicationAdapter adapter, RecordAddIntakeActivity.MedicationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The position is read at click time, so it matches the row's current index; NO_POSITION
        // means the row is detached or awaiting layout, and the click is ignored.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            RecordAddIntakeActivity.MedicationAdapter adapter = this.adapter;
            Medication medication = adapter.medications.get(position);
            boolean isChecked = !medication.isChecked();
            medication.setChecked(isChecked);
            adapter.notifyItemChanged(position);
        }
    }
}
