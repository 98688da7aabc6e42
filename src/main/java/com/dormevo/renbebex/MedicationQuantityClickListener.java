/*
 * Opens a quantity dialog for the clicked medication row. The dialog shows the medication's name
 * and current quantity, plus a unit label looked up in the activity's medication types by the
 * medication's type. When the dialog returns a value, the quantity is stored, the row is marked
 * checked and only that row is redrawn.
 */
package com.dormevo.renbebex;

import app.util.OptionArrays;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.bean.Medication;

import app.ui.dialog.InputDialogBase;

import app.dialog.QuantityDialog;

public final class MedicationQuantityClickListener implements View.OnClickListener {
    public final RecordAddIntakeActivity.MedicationAdapter adapter;
    public final RecordAddIntakeActivity.MedicationViewHolder holder;

    public MedicationQuantityClickListener(RecordAddIntakeActivity.MedicationAdapter adapter, RecordAddIntakeActivity.MedicationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        RecordAddIntakeActivity.MedicationAdapter adapter = this.adapter;
        RecordAddIntakeActivity activity = adapter.activity;
        int position = holder.getBindingAdapterPosition();
        // A row with no adapter position, because it is being removed or awaits layout, gets no
        // dialog.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        Medication medication = adapter.medications.get(position);
        String unit = OptionArrays.textAt(activity.medicationTypes, medication.getType());
        InputDialogBase dialog = new QuantityDialog(activity, medication.getName(), medication.getQuantity(), unit);
        dialog.callback = new InputDialogBase.ResultCallback() {
            @Override
            public final void onResult(Object obj) {
                // The result is cast to Float, so the dialog must return a Float. The callback
                // keeps the position captured at click time, and entering any quantity also
                // selects the medication.
                float qty = (Float) obj;
                medication.setQuantity(qty);
                medication.setChecked(true);
                adapter.notifyItemChanged(position);
            }
        };
        dialog.showDialog();
    }

}
