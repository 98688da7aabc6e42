/*
 * Robolectric tests for the calendar's day view, opened from the month view's day menu. slotList
 * finds the shown day page by the fragment tag its pager gives it and lays out its slot list, so
 * cards can be read and clicked. The tests check that there is one card per slot and that an empty
 * card starts the add screen at the slot's start time. They also check that saving there fills the
 * card, and that the day selected on the month view decides which day page opens and where paging
 * and the list menu go next.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ClockAndScreen;
import app.ui.CalendarDayFragment;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarDayActivityTest {

    /** The slot cards of the day page shown, laid out. */
    static RecyclerView slotList(CalendarDayActivity day) {
        // The page is looked up by "f" plus the current item, the tag form ViewPager2's
        // FragmentStateAdapter gives its pages.
        CalendarDayFragment page = (CalendarDayFragment) day.getSupportFragmentManager()
                .findFragmentByTag("f" + day.pager.getCurrentItem());
        RecyclerView list = page.recyclerView;
        // Measure and layout create the cards' view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void daysMenuShowsOneCardPerSlotAndEmptySlotAddsAReadingAtItsStart() throws Exception {
        String today = ClockAndScreen.today();
        // Both readings, 07:30 and 09:00, fall in the morning slot.
        HomeClassicActivityTest.saveReading(128, 84, today, "07:30");
        HomeClassicActivityTest.saveReading(151, 96, today, "09:00");
        CalendarMonthActivity month = CalendarMonthActivityTest.startCalendar();
        shadowOf(month).clickMenuItem(R.id.menuDay);
        Intent intent = shadowOf(month).getNextStartedActivity();
        assertEquals(CalendarDayActivity.class.getName(), intent.getComponent().getClassName());

        CalendarDayActivity day = Robolectric.buildActivity(CalendarDayActivity.class, intent).setup().visible().get();
        // settle lets the day page load its readings before the list is read.
        CalendarMonthActivityTest.settle();
        RecyclerView list = slotList(day);
        // One card per slot, filled or not.
        assertEquals(4, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder morning = list.findViewHolderForAdapterPosition(0);
        // Both morning readings are counted on one card.
        assertEquals("2", ((TextView) morning.itemView.findViewById(R.id.tvReadingCount)).getText().toString());
        assertTrue(((TextView) morning.itemView.findViewById(R.id.tvSys)).getText().toString().contains("151"));

        // View type 1 is the empty-slot card; this slot has no reading.
        assertEquals(1, list.getAdapter().getItemViewType(1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent add = shadowOf(day).getNextStartedActivity();
        assertEquals(RecordAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(today, add.getStringExtra("chooseDate"));
        // An empty card passes its slot's start time, 12:00 for this one, together with the page's
        // date.
        assertEquals("12:00", add.getStringExtra("chooseTime"));
    }

    @Test
    public void addReadingFromASlotCardTakesTheSlotOfItsTime() throws Exception {
        CalendarMonthActivity month = CalendarMonthActivityTest.startCalendar();
        shadowOf(month).clickMenuItem(R.id.menuDay);
        CalendarDayActivity day = Robolectric.buildActivity(CalendarDayActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().visible().get();
        CalendarMonthActivityTest.settle();
        slotList(day).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The add screen is started for a result, so its request is taken from that queue.
        ShadowActivity.IntentForResult addIntent = shadowOf(day).getNextStartedActivityForResult();
        RecordAddActivity add = Robolectric.buildActivity(RecordAddActivity.class, addIntent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The slot is picked from the time the card passed, 12:00 giving the afternoon label.
        assertEquals(add.getString(R.string.lbAfternoon), add.tvMeasurementSlot.getText().toString());

        ((EditText) add.findViewById(R.id.etSys)).setText("133");
        ((EditText) add.findViewById(R.id.etDia)).setText("85");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Returning RESULT_OK makes the day page reload; the empty intent carries no data.
        shadowOf(day).receiveResult(addIntent.intent, Activity.RESULT_OK, new Intent());
        CalendarMonthActivityTest.settle();
        RecyclerView list = slotList(day);
        // Type 0 is the filled card, now holding the new 133/85 reading.
        assertEquals(0, list.getAdapter().getItemViewType(1));
        RecyclerView.ViewHolder afternoon = list.findViewHolderForAdapterPosition(1);
        assertTrue(((TextView) afternoon.itemView.findViewById(R.id.tvSys)).getText().toString().contains("133"));
        // The row saved with sys 133 carries slot id 1, the afternoon card's slot.
        assertEquals(1, new app.data.TranxRepository(day).loadTranx("sys=133", null).get(0).getMeasurementSlotId());
    }

    @Test
    public void dayMenuOpensTheSelectedDayWhichPagesAndListsItsReadings() throws Exception {
        String today = ClockAndScreen.today();
        // Another day of the same month: the first, or the second when today is the first, so it
        // shows on the current month page.
        String other = today.substring(0, 8) + (today.endsWith("-01") ? "02" : "01");
        HomeClassicActivityTest.saveReading(140, 90, other, "09:00");
        CalendarMonthActivity month = CalendarMonthActivityTest.startCalendar();
        app.ui.CalendarMonthFragment page = (app.ui.CalendarMonthFragment) month.calendarFragment.getCurrentFragment();
        // Clicking the cell selects that day for the day menu.
        CalendarMonthActivityTest.cell(page, other).itemView.performClick();
        shadowOf(month).clickMenuItem(R.id.menuDay);
        CalendarDayActivity day = Robolectric.buildActivity(CalendarDayActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().visible().get();
        CalendarMonthActivityTest.settle();
        // Day pages count from 1000 for today, so the selected day sits at its day offset from
        // there; an earlier day gives a lower index.
        assertEquals(1000 + app.calendar.DateMath.daysBetween(today, other), day.pager.getCurrentItem());
        assertTrue(((TextView) slotList(day).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvSys)).getText().toString().contains("140"));

        shadowOf(day).clickMenuItem(R.id.menuNext);
        // Idling 2 seconds lets the page change finish before the next page is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        CalendarMonthActivityTest.settle();
        // The day after has no readings, so its first card is empty.
        assertEquals(1, slotList(day).getAdapter().getItemViewType(0));
        shadowOf(day).clickMenuItem(R.id.menuList);
        Intent list = shadowOf(day).getNextStartedActivity();
        assertEquals(RecordLinkActivity.class.getName(), list.getComponent().getClassName());
        // The list menu opens records for just the shown day: start and end are both the day after
        // the selected one.
        assertEquals(app.calendar.DateMath.addDays(1, other), list.getStringExtra("dateStart"));
        assertEquals(app.calendar.DateMath.addDays(1, other), list.getStringExtra("dateEnd"));
    }
}
