/*
 * Robolectric tests that reach the linked record list from the month and day calendar screens. The
 * first test seeds three readings and opens the list from the month menu. It then checks which
 * readings appear, that choosing the systolic sort twice flips the order back, and that a tapped
 * row opens the edit screen. It also checks that the list reloads once the saved edit's result is
 * delivered. The second test only checks the intent the day screen builds: its target class and a
 * date range that starts and ends today.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ClockAndScreen;
import app.ui.RecordListFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordLinkActivityTest {

    /**
     * Returns the systolic values of the page's records in list order. It idles the main looper
     * first so that a finished load has handed its records to the page; call it after any action
     * that reloads.
     */
    static List<Integer> shown(RecordListFragment page) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> sys = new ArrayList<>();
        for (Tranx t : page.records) {
            sys.add(t.getSys());
        }
        return sys;
    }

    @Test
    public void monthListShowsItsReadingsThatSortEditAndReloadOnReturn() throws Exception {
        // The list loads in an AsyncTask; run its background part in place so the test waits for it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeClassicActivityTest.saveReading(128, 84, ClockAndScreen.today(), "00:10");
        HomeClassicActivityTest.saveReading(151, 96, ClockAndScreen.today(), "00:20");
        // This reading's date is far in the past, so it should stay out of the list opened from
        // today's month.
        HomeClassicActivityTest.saveReading(119, 75, "2001-02-03", "08:00");
        CalendarMonthActivity month = CalendarMonthActivityTest.startCalendar();
        shadowOf(month).clickMenuItem(R.id.menuList);
        Intent intent = shadowOf(month).getNextStartedActivity();
        assertEquals(RecordLinkActivity.class.getName(), intent.getComponent().getClassName());

        RecordLinkActivity link = Robolectric.buildActivity(RecordLinkActivity.class, intent).setup().visible().get();
        RecordListFragment page = (RecordListFragment) link.getSupportFragmentManager().findFragmentById(R.id.container);
        // Before any sort choice, only today's two readings appear, 128 then 151; the 2001 reading
        // is absent.
        assertEquals(Arrays.asList(128, 151), shown(page));

        shadowOf(link).clickMenuItem(R.id.menuSortSys);
        assertEquals(Arrays.asList(151, 128), shown(page));
        // Choosing the same sort a second time reverses its direction, restoring the first order.
        shadowOf(link).clickMenuItem(R.id.menuSortSys);
        assertEquals(Arrays.asList(128, 151), shown(page));

        RecyclerView recycler = page.recyclerView;
        // View holders exist only after measure and layout, so findViewHolderForAdapterPosition
        // would return null without these two calls.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        // View type 1 marks a reading row; if position 0 holds something else, such as a header,
        // the first reading sits at position 1.
        int row = recycler.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent edit = shadowOf(link).getNextStartedActivity();
        // The tapped reading travels to the edit screen as the "bean" parcelable; 128 is the first
        // one shown.
        assertEquals(128, ((Tranx) edit.getParcelableExtra("bean")).getSys());
        RecordAddActivity add = Robolectric.buildActivity(RecordAddActivity.class, edit).setup().get();
        ((EditText) add.findViewById(R.id.etSys)).setText("166");
        add.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only delivering the edit screen's result back to the link activity makes the list
        // reload; afterwards the edited 166 is listed after 151.
        shadowOf(link).receiveResult(edit, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(Arrays.asList(151, 166), shown(page));
    }

    @Test
    public void dayListMenuOpensTheLinkedListOfThatDay() throws Exception {
        CalendarMonthActivity month = CalendarMonthActivityTest.startCalendar();
        shadowOf(month).clickMenuItem(R.id.menuDay);
        CalendarDayActivity day = Robolectric.buildActivity(CalendarDayActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().visible().get();
        // Lets pending calendar work finish before the day screen's menu is used.
        CalendarMonthActivityTest.settle();
        shadowOf(day).clickMenuItem(R.id.menuList);
        Intent link = shadowOf(day).getNextStartedActivity();
        assertEquals(RecordLinkActivity.class.getName(), link.getComponent().getClassName());
        // Both ends of the range are today, so the linked list covers that one day.
        assertEquals(ClockAndScreen.today(), link.getStringExtra("dateStart"));
        assertEquals(ClockAndScreen.today(), link.getStringExtra("dateEnd"));
    }
}
