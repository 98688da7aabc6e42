/*
 * Opens the time picker for one dose-time row, starting from the plan's current time. It keeps the
 * activity, the plan and the row's text field so that TimePickedListener can update both once a
 * time is picked.
 */
package com.dormevo.renbebex;

import android.view.View;
import android.widget.EditText;

import com.dormevo.renbebex.bean.MedicationPlan;
import com.dormevo.ui.util.MaterialTimePickerUtil;

class PlanTimeClickListener implements View.OnClickListener {
    final MedicationAddActivity activity;
    final MedicationPlan plan;
    final EditText text;

    PlanTimeClickListener(MedicationAddActivity activity, MedicationPlan plan, EditText text) {
        this.activity = activity;
        this.plan = plan;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        MaterialTimePickerUtil.showTimePickerWithNowButton(
                activity, plan.getTimeValue(), new TimePickedListener(this));
    }
}
