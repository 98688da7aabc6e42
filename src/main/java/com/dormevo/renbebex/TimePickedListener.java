/*
 * Receives the time picked for one dose-time row. It stores the time in the plan held by
 * PlanTimeClickListener, then redraws that row's text in the time format from the activity's
 * settings, reached through MedicationAddActivity.getSettings.
 */
package com.dormevo.renbebex;

import com.dormevo.ui.util.MaterialTimePickerUtil;

import common.DateFormatUtil;

class TimePickedListener implements MaterialTimePickerUtil.TimeSelectionListener {
    final PlanTimeClickListener clickListener;

    TimePickedListener(PlanTimeClickListener planTimeClicklistener) {
        clickListener = planTimeClicklistener;
    }

    @Override
    public void onTimeSelected(String timeValue) {
        clickListener.plan.setTimeValue(timeValue);
        clickListener.text.setText(DateFormatUtil.formatTime(clickListener.plan.getTimeValue(),
                MedicationAddActivity.getSettings(clickListener.activity).getTimeFormat()));
    }
}
