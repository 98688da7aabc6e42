/*
 * Seeds medication intakes and a daily medication, then opens the medication calendar through the
 * intake history's calendar menu. It checks the day markers, the list of today's intakes, that a
 * tap on an intake edits it, and the two-tap flow that adds an intake for another day. loaded
 * waits for the current page's data to arrive. cell and marker read one day's cell through the
 * grid's adapter. The test clears the page's intakesByDate before delivering the add screen's
 * result, so that loaded waits for the reload instead of returning the old page.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ClockAndScreen;
import app.ui.CalendarMedicationFragment;
import calendar.month.MonthCalendarView;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.MedicationIntake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarMedicationActivityTest {

    /** Waits for the page's loader (its own executor, then the main thread) to draw the markers. */
    static CalendarMedicationFragment loaded(CalendarMedicationActivity calendar) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, roughly 10 seconds in all, because the loader
        // finishes off the main thread. Each round idles the main looper so posted results run. It
        // then looks for a current page whose intakesByDate has been set. The page itself may
        // still be null while the pager has not created it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CalendarMedicationFragment page = (CalendarMedicationFragment) calendar.getFragment(calendar.getCurrentPosition());
            if (page != null && page.intakesByDate != null) {
                return page;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("calendar not loaded");
    }

    static MonthCalendarView.DayViewHolder cell(CalendarMedicationFragment page, String isoDate) {
        MonthCalendarView view = page.calendarView;
        // The index into days is also the adapter position. getView with a null convertView
        // therefore builds a fresh cell bound to that date, and its tag is the holder.
        for (int i = 0; i < view.days.size(); i++) {
            if (view.days.get(i).isoDate.equals(isoDate)) {
                return (MonthCalendarView.DayViewHolder) view.dayAdapter.getView(i, null, view.gridView).getTag();
            }
        }
        // A date outside the displayed grid fails the test, with the date as the message.
        throw new AssertionError(isoDate);
    }

    static int marker(CalendarMedicationFragment page, String isoDate) {
        // Reads the icon in the first child of the cell's dataVertical, which must have at least
        // one child. The assertions expect VISIBLE on a day with intakes and INVISIBLE on one
        // without.
        return cell(page, isoDate).dataVertical.getChildAt(0).findViewById(R.id.ivIcon).getVisibility();
    }

    @Test
    public void daysWithIntakesAreMarkedListedAndEditedOrAdded() throws Exception {
        String today = ClockAndScreen.today();
        RecordListIntakeActivityTest.seedIntake("Aspirin", "0", "1", "08:00");
        RecordListIntakeActivityTest.seedIntake("Aspirin#Metformin", "0#0", "1#2", "20:00");
        // The day list "1,2,3,4,5,6,7" names all seven weekdays, so "Daily" is offered whatever
        // date is tapped.
        RecordAddIntakeActivityTest.seed(FinanceApp.instance.getCurrentProfile(), "Daily", "1,2,3,4,5,6,7", 9, 0, 1);
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        shadowOf(history).clickMenuItem(R.id.menuCalendar);
        Intent intent = shadowOf(history).getNextStartedActivity();
        // Building from the intent the menu actually started keeps whatever extras the history
        // screen put on it.
        CalendarMedicationActivity calendar = Robolectric.buildActivity(CalendarMedicationActivity.class, intent).setup().get();
        CalendarMedicationFragment page = loaded(calendar);

        // Today carries the marker and its two intakes are listed; a day of another weekday has none.
        String other = null;
        // Keeps the last in-month day whose weekday differs from today's. A month always has such
        // days, so other is set when the loop ends.
        for (MonthCalendarView.Day d : page.calendarView.days) {
            if (d.inMonth && app.calendar.DateMath.dayOfWeek(d.isoDate) != app.calendar.DateMath.dayOfWeek(today)) {
                other = d.isoDate;
            }
        }
        assertEquals(View.VISIBLE, marker(page, today));
        assertEquals(View.INVISIBLE, marker(page, other));
        assertEquals(View.VISIBLE, page.bottomSheetContainer.getVisibility());
        RecyclerView rows = page.recyclerView;
        // Measuring and laying out the list makes the RecyclerView create child views; without
        // this, getChildAt below would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(3, rows.getAdapter().getItemCount());   // a date header and two intakes

        // A tap on an intake edits it.
        rows.getChildAt(1).performClick();
        MedicationIntake bean = RecordAddIntakeActivityTest.lastStarted(calendar).getParcelableExtra("bean");
        assertEquals(today, bean.getRecordDate());

        // Medications are offered by the weekday of the day tapped, not today's.
        RecordAddIntakeActivityTest.seed(FinanceApp.instance.getCurrentProfile(), "TodayOnly",
                String.valueOf(app.calendar.DateMath.dayOfWeek(today)), 9, 0, 1);

        // The first tap on another day selects it (nothing listed); the second adds an intake for it.
        cell(page, other).itemView.performClick();
        assertEquals(other, calendar.chooseDate);
        assertEquals(View.GONE, page.bottomSheetContainer.getVisibility());
        cell(page, other).itemView.performClick();
        Intent add = RecordAddIntakeActivityTest.lastStarted(calendar);
        // A null bean is what distinguishes an add from an edit.
        assertNull(add.getParcelableExtra("bean"));
        assertEquals(other, add.getStringExtra("chooseDate"));
        RecordAddIntakeActivity intake = RecordAddIntakeActivityTest.open(add);
        // "TodayOnly" is limited to today's weekday, and other falls on a different weekday. So
        // only "Daily" is offered, which shows the add screen uses the tapped day.
        assertEquals(1, intake.medications.size());
        assertEquals("Daily", intake.medications.get(0).getName());
        intake.findViewById(R.id.btnAll).performClick();
        intake.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Saved, the calendar reloads: that day is marked and lists the new intake.
        page.intakesByDate = null;
        // Hands the add screen's result back as RESULT_OK. This is what makes the page load again.
        // intakesByDate was cleared just before, so loaded returns only once that reload has
        // completed.
        shadowOf(calendar).receiveResult(add, Activity.RESULT_OK, shadowOf(intake).getResultIntent());
        page = loaded(calendar);
        assertEquals(View.VISIBLE, marker(page, other));
        assertEquals(View.VISIBLE, page.bottomSheetContainer.getVisibility());
        // The count is a date header plus the one intake just saved for that day.
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
    }
}
