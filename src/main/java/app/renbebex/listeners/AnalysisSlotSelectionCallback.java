/*
 * Turns the slot dialog's checks into chart filter flags, then relabels the slot chip and rebuilds
 * the pages.
 */
package app.renbebex.listeners;

import app.renbebex.util.BpHelper;
import app.ui.dialog.InputDialogBase;

import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.AnalysisPieChartActivity;
import com.dormevo.renbebex.bean.FilterChart;

import java.util.ArrayList;

/**
 * The measurement slots chosen for the category pie screen. The checks run parallel to slots;
 * slot ids 0 to 3 set the morning, afternoon, night and midnight flags of the chart filter.
 */
public final class AnalysisSlotSelectionCallback implements InputDialogBase.ResultCallback<boolean[]> {
    public final AnalysisPieChartActivity activity;
    public final ArrayList<MeasurementSlotConfig> slots;

    public AnalysisSlotSelectionCallback(AnalysisPieChartActivity activity, ArrayList<MeasurementSlotConfig> slots) {
        this.activity = activity;
        this.slots = slots;
    }

    @Override
    public void onResult(boolean[] checked) {
        FilterChart filter = activity.filterChart;
        // The loop stops at the shorter of slots and checked, so extra checks or extra slots are
        // ignored; a flag whose slot is not in the list keeps its previous value.
        for (int i = 0; i < slots.size() && i < checked.length; i++) {
            int id = slots.get(i).getId();
            // A slot id outside 0 to 3 sets no flag, e.g. checking a slot with id 4 leaves the
            // filter as it was.
            if (id == 0) {
                filter.setMorning(checked[i]);
            } else if (id == 1) {
                filter.setAfternoon(checked[i]);
            } else if (id == 2) {
                filter.setNight(checked[i]);
            } else if (id == 3) {
                filter.setMidnight(checked[i]);
            }
        }
        // When the filter counts as all time the chip shows the general title; otherwise
        // describeSlots builds the text from the slots and the updated filter.
        if (filter.isAllTime()) {
            activity.slotChip.setText(R.string.titleMeasurementSlot);
        } else {
            activity.slotChip.setText(BpHelper.describeSlots(slots, filter));
        }
        activity.recreatePager();
    }
}
