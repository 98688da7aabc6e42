package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads_mobile_sdk.zx0;
import app.ui.CalendarMonthFragment;
import calendar.month.MonthCalendarView;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarMonthActivityTest {

    /** Opens the month calendar from the classic home's calendar button, with the intent it built. */
    static CalendarMonthActivity startCalendar() throws Exception {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnCalendar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CalendarMonthActivity activity = Robolectric.buildActivity(CalendarMonthActivity.class, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** The month's loader runs on the fragment's own executor and posts back to the main thread. */
    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MonthCalendarView.DayViewHolder cell(CalendarMonthFragment page, String isoDate) {
        MonthCalendarView view = page.calendarView;
        for (int i = 0; i < view.days.size(); i++) {
            if (view.days.get(i).isoDate.equals(isoDate)) {
                View v = view.gridView.getChildAt(i - view.gridView.getFirstVisiblePosition());
                if (v == null) {
                    v = view.dayAdapter.getView(i, null, view.gridView);
                }
                return (MonthCalendarView.DayViewHolder) v.getTag();
            }
        }
        return null;
    }

    @Test
    public void dayCellShowsHighestReadingAndCountAndTapShowsReadings() throws Exception {
        String today = zx0.d();
        HomeClassicActivityTest.saveReading(128, 84, today, "07:30");
        HomeClassicActivityTest.saveReading(151, 96, today, "19:30");
        CalendarMonthActivity activity = startCalendar();
        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        assertNotNull(page);

        MonthCalendarView.DayViewHolder day = cell(page, today);
        assertEquals("151", ((TextView) day.itemView.findViewById(R.id.tvMaxSys)).getText().toString());
        assertEquals("96", ((TextView) day.itemView.findViewById(R.id.tvMaxDia)).getText().toString());
        assertEquals("2", ((TextView) day.itemView.findViewById(R.id.tvReadingNum)).getText().toString());

        // Today is selected at start: its readings are listed.
        assertEquals(View.VISIBLE, page.bottomSheetLayout.getVisibility());
        assertEquals(2, HomeClassicActivityTest.readingRows(page.recyclerView));

        // A tap on a reading edits it.
        RecyclerView list = page.recyclerView;
        int row = list.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordAddActivity.class.getName(), edit.getComponent().getClassName());
        Tranx bean = edit.getParcelableExtra("bean");
        assertEquals(today, bean.getTranxDate());

        // A day without readings hides the list; a second tap on a day adds a reading for it.
        String other = null;
        for (MonthCalendarView.Day d : page.calendarView.days) {
            if (d.inMonth && !d.isoDate.equals(today)) {
                other = d.isoDate;
            }
        }
        cell(page, other).itemView.performClick();
        assertEquals(other, activity.chooseDate);
        assertEquals(View.GONE, page.bottomSheetLayout.getVisibility());
        cell(page, other).itemView.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(other, add.getStringExtra("chooseDate"));
        assertNull(add.getParcelableExtra("bean"));
    }

    /** The dialog's second number picker: the year. */
    static NumberPicker lastPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        NumberPicker found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker p = lastPicker(((ViewGroup) view).getChildAt(i));
                found = p != null ? p : found;
            }
        }
        return found;
    }

    @Test
    public void titleChoosesAMonthAndTodayComesBack() throws Exception {
        CalendarMonthActivity activity = startCalendar();
        activity.actionBarTitle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = lastPicker(dialog.getWindow().getDecorView());
        year.setValue(year.getValue() - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1000 - 12, activity.calendarFragment.getCurrentPosition());
        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        String lastYear = String.valueOf(Integer.parseInt(zx0.d().substring(0, 4)) - 1);
        assertEquals(lastYear, page.currentDate.substring(0, 4));
        assertTrue(activity.actionBarTitle.getText().toString().endsWith(lastYear));

        activity.actionBarTitle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals(1000, activity.calendarFragment.getCurrentPosition());
        assertEquals(zx0.d(), activity.chooseDate);
    }

    /** A reading in a measurement slot, as the add screen saves it. */
    static void saveReading(int sys, int dia, String date, String time, int slot) {
        app.data.TranxRepository repository = new app.data.TranxRepository(
                androidx.test.core.app.ApplicationProvider.getApplicationContext());
        Tranx tranx = new Tranx();
        tranx.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        tranx.setSys(sys);
        tranx.setDia(dia);
        tranx.setTranxDate(date);
        tranx.setTranxTime(time);
        tranx.setMeasurementSlotId(slot);
        app.data.TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
    }

    @Test
    public void filterLeavesOutMorningReadingsUntilReset() throws Exception {
        String today = zx0.d();
        saveReading(128, 84, today, "07:30", 0);
        saveReading(151, 96, today, "19:30", 2);
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .edit().putBoolean("prefCalendarTimeMorning", false).commit();
        CalendarMonthActivity activity = startCalendar();
        shadowOf(activity).clickMenuItem(R.id.menuFilter);
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(1, filter.getIntExtra("filterType", 0));

        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        assertEquals("1", ((TextView) cell(page, today).itemView.findViewById(R.id.tvReadingNum)).getText().toString());
        assertEquals(View.VISIBLE, page.ivFilter.getVisibility());

        activity.findViewById(R.id.layoutFilter).performClick();
        settle();
        assertEquals("2", ((TextView) cell(page, today).itemView.findViewById(R.id.tvReadingNum)).getText().toString());
        assertEquals(View.GONE, page.ivFilter.getVisibility());
    }
}
