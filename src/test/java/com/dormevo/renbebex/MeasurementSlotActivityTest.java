/*
 * Robolectric tests of the measurement-slot settings. The slot list is opened from the settings
 * screen, a slot is edited in the add screen, and the result is checked in MeasurementSlotManager,
 * in the reloaded list and in the calendar day view. The add screen saves edits itself, but the
 * list only shows them after it receives the edit's result.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bloodpressure.MeasurementSlotManager;
import app.ui.TimeSlotListFragment;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementSlotActivityTest {

    /** Settings -> measurement slots, with the slot list laid out. */
    static MeasurementSlotActivity openSlots() {
        SettingActivity settings = SettingActivityTest.openSettings();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.container);
        // Tapping the preference starts the slot list, and its intent is read from the settings
        // activity.
        general.findPreference("prefMeasurementSlot").performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MeasurementSlotActivity slots = Robolectric.buildActivity(MeasurementSlotActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((TimeSlotListFragment)
                slots.getSupportFragmentManager().findFragmentById(R.id.container)).recyclerView;
        // A RecyclerView creates rows only during a measure and layout pass; without one,
        // findViewHolderForAdapterPosition returns null for every position.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return slots;
    }

    @Test
    public void editedSlotIsSavedListedAndUsedForReadingTimes() {
        MeasurementSlotActivity slots = openSlots();
        RecyclerView list = ((TimeSlotListFragment)
                slots.getSupportFragmentManager().findFragmentById(R.id.container)).recyclerView;
        // Four slots exist by default.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The edit screen is started for a result, so its intent comes from the for-result queue.
        Intent edit = shadowOf(slots).getNextStartedActivityForResult().intent;

        MeasurementSlotAddActivity add = Robolectric.buildActivity(MeasurementSlotAddActivity.class, edit).setup().get();
        assertEquals("06:00", add.startTimeView.getText().toString());
        ((EditText) add.findViewById(R.id.etName)).setText("Wake up");
        add.endTimeView.setText("10:00");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        MeasurementSlotManager manager = new MeasurementSlotManager(slots);
        // The first slot now runs 06:00 to 10:00, so 09:30 falls in it, while 10:30 is expected to
        // fall in no slot and gives the unassigned label.
        assertEquals("Wake up", manager.getSlotForTime("09:30").getName());
        assertEquals(slots.getString(R.string.lbUnassigned), manager.getSlotForTime("10:30").getName());

        // The list reloads only on this result; the new layout pass then re-binds row 0 with the
        // saved name and time range.
        shadowOf(slots).receiveResult(edit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Wake up", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("06:00 - 10:00", ((TextView) row.itemView.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void emptyNameIsRefusedAndADisabledSlotLeavesTheDayView() throws Exception {
        MeasurementSlotActivity slots = openSlots();
        ((TimeSlotListFragment) slots.getSupportFragmentManager().findFragmentById(R.id.container))
                .recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent edit = shadowOf(slots).getNextStartedActivityForResult().intent;
        MeasurementSlotAddActivity add = Robolectric.buildActivity(MeasurementSlotAddActivity.class, edit).setup().get();
        EditText name = add.findViewById(R.id.etName);
        // A name of only spaces counts as empty: the error is set and the screen stays open.
        name.setText("  ");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.errorEmpty), name.getError().toString());
        assertFalse(add.isFinishing());

        // With a valid name and the enable switch unchecked, the fourth slot saves as disabled and
        // the screen finishes.
        name.setText("Late");
        ((CompoundButton) add.findViewById(R.id.swEnable)).setChecked(false);
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        CalendarMonthActivity month = CalendarMonthActivityTest.startCalendar();
        shadowOf(month).clickMenuItem(R.id.menuDay);
        CalendarDayActivity day = Robolectric.buildActivity(CalendarDayActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().visible().get();
        CalendarMonthActivityTest.settle();
        // The day view lists three slots: the four defaults minus the disabled one.
        assertEquals(3, CalendarDayActivityTest.slotList(day).getAdapter().getItemCount());
    }
}
