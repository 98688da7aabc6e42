/*
 * Tests the intake review end to end under Robolectric. It seeds two intakes and a daily
 * medication, opens a new reading, and follows the reading's review button into the review screen.
 * The review's fragment fills its list in the background, so each check goes through loaded(),
 * which waits for an adapter and then lays the list out. The steps must run in this order because
 * each screen is built from the intent the one before it started: reading, then review, then
 * intake editor, and the results are handed back the same way.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import app.util.ClockAndScreen;
import app.ui.RecordListIntakeReviewFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.MedicationIntake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordListIntakeReviewActivityTest {

    /** Waits for the review's background load and returns its list laid out. */
    static RecyclerView loaded(RecordListIntakeReviewFragment page) throws InterruptedException {
        // Polls until the fragment has set an adapter, for at most 500 rounds of 20 ms (about ten
        // seconds). Idling the main looper in each round lets the load's posted update run.
        for (int i = 0; i < 500 && page.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and layout pass the RecyclerView creates no child views, so the
        // callers' getChildAt(0) would find nothing.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1000, 2000);
        return page.recyclerView;
    }

    @Test
    public void reviewFromAReadingListsEarlierIntakesAndAddsOne() throws Exception {
        String today = ClockAndScreen.today();
        RecordListIntakeActivityTest.seedIntake("Morning", "0", "1", "00:00");
        // This intake is dated the day before today, so a review limited to the reading's day must
        // leave it out.
        RecordListIntakeActivityTest.seedIntake(FinanceApp.instance.getCurrentProfile().getId(),
                app.calendar.DateMath.addDays(-1, today), "Yesterday", "0", "1", "00:00");
        RecordAddIntakeActivityTest.seed(FinanceApp.instance.getCurrentProfile(), "Daily", "1,2,3,4,5,6,7", 9, 0, 1);

        // A reading now; medication taken "Yes" picks the last intake before it.
        RecordAddActivity reading = RecordAddActivityTest.openAdd();
        String now = reading.tranx.getTranxTime();
        reading.medTakenGroup.check(R.id.rbMedYes);
        assertTrue(reading.tranx.getLastMedSnapshot().contains("Morning"));
        reading.btnReviewIntake.performClick();
        Intent request = RecordAddIntakeActivityTest.lastStarted(reading);
        // The request carries the reading's own date and time, which set the cut-off the review
        // applies.
        assertEquals(today, request.getStringExtra("chooseDate"));
        assertEquals(now, request.getStringExtra("chooseTime"));

        // The review lists only the intakes of that day up to the reading's time.
        RecordListIntakeReviewActivity review = Robolectric.buildActivity(RecordListIntakeReviewActivity.class, request).setup().get();
        RecordListIntakeReviewFragment page = (RecordListIntakeReviewFragment)
                review.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rows = loaded(page);
        // The count is one: "Morning" is on the reading's day before its time, while "Yesterday"
        // falls on another day.
        assertEquals("1", page.countView.getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tvValue)).getText().toString().endsWith("Morning"));

        // A tap opens that intake for editing.
        rows.getChildAt(0).performClick();
        // A tap on a row starts the intake editor with that intake as the "bean" extra.
        MedicationIntake bean = RecordAddIntakeActivityTest.lastStarted(review).getParcelableExtra("bean");
        assertEquals("Morning", bean.getNames());

        // Add opens a new intake at the reading's date and time; saved, the review reloads.
        shadowOf(review).clickMenuItem(R.id.menuAdd);
        Intent add = RecordAddIntakeActivityTest.lastStarted(review);
        assertEquals(now, add.getStringExtra("chooseTime"));
        RecordAddIntakeActivity intake = RecordAddIntakeActivityTest.open(add);
        intake.findViewById(R.id.btnAll).performClick();
        intake.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the adapter makes the next loaded() wait for the reload's new adapter instead
        // of returning at once on the old one.
        page.recyclerView.setAdapter(null);
        // The editor's result is delivered to the review under the same request intent, and that
        // is what makes the review reload.
        shadowOf(review).receiveResult(add, Activity.RESULT_OK, shadowOf(intake).getResultIntent());
        loaded(page);
        // Two rows now: "Morning" and the intake just saved at the reading's time.
        assertEquals("2", page.countView.getText().toString());

        // Back returns to the reading, which now follows the intake added at its time.
        review.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        // The review's OK result goes back to the reading under the request that started it. The
        // reading then picks its last intake again, which is now the one added at its own time.
        shadowOf(reading).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(now, reading.tranx.getLastMedTime());
        assertTrue(reading.tranx.getLastMedSnapshot().contains("Daily"));
    }
}
