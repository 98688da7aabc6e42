/*
 * Drives the blood-pressure month calendar through Robolectric. The tests seed readings, profiles,
 * reminders and preferences, open the calendar the way the app does, and check day cells, the
 * bottom list, month navigation, filtering, profile switching, reminder markers and the first day
 * of the week. startCalendar opens the screen and calls settle. settle alternates idling the main
 * looper with waiting on the pages' executors (through drain) and on AsyncTask's pool, because
 * results arrive by posting back. cell finds a date's view holder, and iconRes reads which
 * drawable resource an icon was made from.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.util.ClockAndScreen;
import app.calendar.DateMath;
import app.calendar.PeriodRanges;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import app.data.ReminderDao;
import app.data.ReminderLogDao;
import app.data.TranxRepository;
import app.task.TaskRunner;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.bean.ReminderLog;
import com.google.android.material.chip.Chip;
import java.util.Calendar;
import app.ui.CalendarMonthFragment;
import calendar.month.MonthCalendarView;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Tranx;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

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
        // Going through the home's calendar button means the intent carries whatever that button
        // puts on it.
        home.findViewById(R.id.btnCalendar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // visible() attaches the views, so the grid has laid-out children that cell can read
        // directly.
        CalendarMonthActivity activity = Robolectric.buildActivity(CalendarMonthActivity.class, intent).setup().visible().get();
        settle();
        return activity;
    }

    /**
     * The month and day pages load on their own executors (reading through the DB thread) and
     * post back; the linked list loads on AsyncTask's pool. Waits for each, then runs what they
     * posted, until nothing new comes.
     */
    static void settle() throws Exception {
        // Runs four rounds, because finished loads can post more work. Each round idles the main
        // looper, then drains the page executors of every activity in any lifecycle stage. It then
        // waits up to 2000 × 5 ms, about 10 seconds, for AsyncTask's pool to report all queued
        // tasks completed. The final idle runs whatever the last round posted.
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Stage stage : Stage.values()) {
                for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    if (a instanceof FragmentActivity) {
                        drain(((FragmentActivity) a).getSupportFragmentManager());
                    }
                }
            }
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            for (int i = 0; i < 2000 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
                Thread.sleep(5);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drain(FragmentManager manager) throws Exception {
        for (Fragment f : manager.getFragments()) {
            // Only month pages and day pages have an executor to wait on. Every other fragment is
            // just searched for children.
            ExecutorService e = f instanceof CalendarMonthFragment ? ((CalendarMonthFragment) f).backgroundExecutor
                    : f instanceof app.ui.CalendarDayFragment ? ((app.ui.CalendarDayFragment) f).executor : null;
            // Submitting to a shut-down executor would be rejected, so those are skipped. get()
            // blocks until the empty task has run; on a single-thread executor, that means
            // everything queued before it has finished.
            if (e != null && !e.isShutdown()) {
                e.submit(() -> { }).get();
            }
            // Recursing into child managers reaches the pages, which the activity's calendar
            // fragment hosts in its own manager.
            drain(f.getChildFragmentManager());
        }
    }

    static MonthCalendarView.DayViewHolder cell(CalendarMonthFragment page, String isoDate) {
        MonthCalendarView view = page.calendarView;
        for (int i = 0; i < view.days.size(); i++) {
            if (view.days.get(i).isoDate.equals(isoDate)) {
                // Prefers the attached child view, whose index is offset by the first visible
                // position. That way clicks act on the real on-screen cell.
                View v = view.gridView.getChildAt(i - view.gridView.getFirstVisiblePosition());
                if (v == null) {
                    // Falls back to a freshly bound cell when that date's view is not attached.
                    // Unlike the medication test's version, an unknown date returns null here
                    // rather than failing.
                    v = view.dayAdapter.getView(i, null, view.gridView);
                }
                return (MonthCalendarView.DayViewHolder) v.getTag();
            }
        }
        return null;
    }

    @Test
    public void dayCellShowsHighestReadingAndCountAndTapShowsReadings() throws Exception {
        String today = ClockAndScreen.today();
        // With two readings today, the cell should show the higher pair, 151/96, and a count of 2.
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
        // Picks the first reading row. Position 0 is used when its view type is 1; otherwise
        // position 1, after a leading item of another type.
        int row = list.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        // Layout must happen before findViewHolderForAdapterPosition can return a holder.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordAddActivity.class.getName(), edit.getComponent().getClassName());
        Tranx bean = edit.getParcelableExtra("bean");
        assertEquals(today, bean.getTranxDate());

        // A day without readings hides the list; a second tap on a day adds a reading for it.
        String other = null;
        // Keeps the last in-month day that is not today. Only today has readings, so that day has
        // none.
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
        // A NumberPicker is returned as is, without searching inside it. In a group, a later match
        // replaces an earlier one, so the result is the last picker in depth-first order.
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
        // Moves the year picker back by one and leaves the month as it was.
        year.setValue(year.getValue() - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Page 1000 holds the current month and each page is one month, going by the assertions
        // here and in the reminder test. A year back is therefore 1000 − 12 = 988.
        assertEquals(1000 - 12, activity.calendarFragment.getCurrentPosition());
        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        String lastYear = String.valueOf(Integer.parseInt(ClockAndScreen.today().substring(0, 4)) - 1);
        assertEquals(lastYear, page.currentDate.substring(0, 4));
        assertTrue(activity.actionBarTitle.getText().toString().endsWith(lastYear));

        activity.actionBarTitle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals(1000, activity.calendarFragment.getCurrentPosition());
        assertEquals(ClockAndScreen.today(), activity.chooseDate);
    }

    /** A reading in a measurement slot, as the add screen saves it. */
    static void saveReading(int sys, int dia, String date, String time, int slot) {
        saveReading(FinanceApp.instance.getCurrentProfile().getId(), sys, dia, date, time, slot);
    }

    static void saveReading(int profileId, int sys, int dia, String date, String time, int slot) {
        // Saves through the repository's save listener without any screen. Values go through
        // toMetricUnits first, so they are stored in the same units the add screen stores.
        TranxRepository repository = new TranxRepository(
                ApplicationProvider.getApplicationContext());
        Tranx tranx = new Tranx();
        tranx.setProfileId(profileId);
        tranx.setSys(sys);
        tranx.setDia(dia);
        tranx.setTranxDate(date);
        tranx.setTranxTime(time);
        tranx.setMeasurementSlotId(slot);
        TranxRepository.toMetricUnits(repository, tranx);
        repository.saveListener.onSaved(tranx);
    }

    @Test
    public void filterLeavesOutMorningReadingsAndHidesCountsUntilReset() throws Exception {
        String today = ClockAndScreen.today();
        // Slot 0 at 07:30 is the morning reading that unchecking the morning chip should leave
        // out. Slot 2 at 19:30 stays.
        saveReading(128, 84, today, "07:30", 0);
        saveReading(151, 96, today, "19:30", 2);
        CalendarMonthActivity activity = startCalendar();
        shadowOf(activity).clickMenuItem(R.id.menuFilter);
        // The filter is started for a result, so its result must be delivered back against this
        // same intent.
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        FilterActivity filterScreen = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Chip) filterScreen.findViewById(R.id.chipMorning)).setChecked(false);
        ((Chip) filterScreen.findViewById(R.id.chipReadingCount)).setChecked(false);
        // Saves with the morning slot and the reading-count display both unchecked.
        shadowOf(filterScreen).clickMenuItem(R.id.menuSave);
        shadowOf(activity).receiveResult(filter, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());
        settle();

        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        View day = cell(page, today).itemView;
        // Only the 19:30 reading remains, so the count is "1". layoutReading is GONE because the
        // count display was turned off, and ivFilter shows that a filter is active.
        assertEquals("1", ((TextView) day.findViewById(R.id.tvReadingNum)).getText().toString());
        assertEquals(View.GONE, day.findViewById(R.id.layoutReading).getVisibility());
        assertEquals(View.VISIBLE, page.ivFilter.getVisibility());

        // The filter bar resets the filter. After the reload, the same cell counts "2" again and
        // ivFilter is hidden.
        activity.findViewById(R.id.layoutFilter).performClick();
        settle();
        // Fetches the cell again, because the grid rebinds its views after reloading.
        day = cell(page, today).itemView;
        assertEquals("2", ((TextView) day.findViewById(R.id.tvReadingNum)).getText().toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.layoutReading).getVisibility());
        assertEquals(View.GONE, page.ivFilter.getVisibility());
    }

    @Test
    public void profileSwitchShowsThatProfilesMonthAndListMenuListsIt() throws Exception {
        String today = ClockAndScreen.today();
        // Keeps the "yyyy-MM-" prefix and appends "01", so a date of 2024-05-17 gives 2024-05-01,
        // the first of the month.
        String first = today.substring(0, 8) + "01";
        Context context = ApplicationProvider.getApplicationContext();
        Profile ben = new Profile();
        ben.setName("Ben");
        TaskRunner.execute(new app.data.ProfileInsert(new app.data.Repositories((android.content.ContextWrapper) context), ben));
        // Reloading makes FinanceApp's profile list include the profile just inserted.
        FinanceApp.instance.reloadProfiles();
        // The chosen profile stays first; Ben comes second.
        saveReading(128, 84, today, "07:30", 0);
        int benId = FinanceApp.instance.getProfiles().get(1).getId();
        saveReading(benId, 130, 80, first, "08:00", 0);
        saveReading(benId, 150, 90, first, "20:00", 2);

        CalendarMonthActivity activity = startCalendar();
        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        // The current profile has one reading this month: one measured day, with an average
        // systolic of 128.
        assertEquals("1", page.tvMeasureDay.getText().toString());
        assertEquals("128", page.tvAvgSys.getText().toString());

        // Submenu item 1 is the second profile, Ben.
        android.view.MenuItem user = activity.userMenuItem.getSubMenu().getItem(1);
        assertEquals("Ben", user.getTitle().toString());
        activity.onOptionsItemSelected(user);
        settle();
        page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        assertEquals("Ben", page.profile.getName());
        assertEquals("2", ((TextView) cell(page, first).itemView.findViewById(R.id.tvReadingNum)).getText().toString());
        // Ben's two readings on the 1st average (130 + 150) / 2 = 140, and the maximum is 150.
        assertEquals("140", page.tvAvgSys.getText().toString());
        assertEquals("150", page.tvMaxSys.getText().toString());

        // The list menu opens the linked record list of this month and profile.
        shadowOf(activity).clickMenuItem(R.id.menuList);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordLinkActivity.class.getName(), list.getComponent().getClassName());
        // The list starts at the first day of the month shown.
        assertEquals(first, list.getStringExtra("dateStart"));
        RecordLinkActivity link = Robolectric.buildActivity(RecordLinkActivity.class, list).setup().visible().get();
        settle();
        app.ui.RecordListFragment records = (app.ui.RecordListFragment)
                link.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(2, HomeClassicActivityTest.readingRows(records.recyclerView));
    }

    static int iconRes(View icon) {
        // Assumes the icon is an AppCompatImageView. The Robolectric shadow of its drawable
        // reports the resource id the drawable was created from.
        return shadowOf(((androidx.appcompat.widget.AppCompatImageView) icon).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dayCellsShowCategoryColourPillOtherMeasuresAndReminderStatus() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Written before the calendar opens, so the day cells are built with this preference
        // already on.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("prefEnableMedicationContext", true).commit();
        String first = ClockAndScreen.today().substring(0, 8) + "01";
        String second = ClockAndScreen.today().substring(0, 8) + "02";
        // Element 1 of the returned range is taken as the month's last day.
        String last = PeriodRanges.monthContaining("1", ClockAndScreen.today())[1];
        saveReading(118, 76, second, "08:00", 0);
        // Day 1's reading carries medication fields, a weight and a note. These give the
        // confirmed-pill, weight and note icons checked below. At 165/102, it is also that day's
        // highest reading.
        Tranx taken = new Tranx();
        taken.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        taken.setSys(165);
        taken.setDia(102);
        taken.setTranxDate(first);
        taken.setTranxTime("09:00");
        taken.setMedTaken(2);
        taken.setLastMedSnapshotType(2);
        taken.setWeight(70);
        taken.setNote("after a walk");
        TranxRepository repository = new TranxRepository(context);
        TranxRepository.toMetricUnits(repository, taken);
        repository.saveListener.onSaved(taken);
        // A lower second reading on day 1 leaves the cell's maximum at 165.
        saveReading(120, 80, first, "07:00", 0);

        // Day 1: a missed reminder; day 2: a completed one; the month's last day: one scheduled.
        ReminderLogDao logs = new ReminderLogDao(context);
        for (String day : new String[] {first, second}) {
            ReminderLog log = new ReminderLog();
            log.setReminderId(1);
            log.setScheduleTime(day + " 08:00");
            // Status 0 on the 1st is the missed reminder; status 1 on the 2nd is the completed
            // one.
            log.setStatus(day.equals(first) ? 0 : 1);
            TaskRunner.run(new app.data.ReminderLogInsertTask(logs, log));
        }
        Reminder reminder = new Reminder();
        reminder.setTitle("BP");
        reminder.setTimeValue("23:59");
        reminder.setEnable(true);
        reminder.setType(1);
        // Setting the next alarm at 23:59 on the month's last day makes that day show the
        // scheduled marker.
        reminder.setNextAlarm(DateMath.millisAt(last, "23:59"));
        new ReminderDao(context).store.addReminder(reminder);

        CalendarMonthActivity activity = startCalendar();
        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        MonthCalendarView.DayViewHolder day1 = cell(page, first);
        assertEquals("165", ((TextView) day1.itemView.findViewById(R.id.tvMaxSys)).getText().toString());
        ViewGroup icons1 = day1.itemView.findViewById(R.id.layoutIcon);
        ViewGroup icons2 = cell(page, second).itemView.findViewById(R.id.layoutIcon);
        // 165/102 and 118/76 fall in different categories, so the first colours of the two days'
        // icons differ.
        assertTrue(((app.bloodpressure.TwoColorIconView) icons1.getChildAt(0)).firstColor
                != ((app.bloodpressure.TwoColorIconView) icons2.getChildAt(0)).firstColor);

        // Pill taken (confirmed) then the missed reminder; weight and note icons below.
        assertEquals(2, day1.dataContainer.getChildCount());
        assertEquals(R.drawable.ic_pill_confirmed_24, iconRes(day1.dataContainer.getChildAt(0)));
        assertEquals(R.drawable.ic_reminder_status_missed, iconRes(day1.dataContainer.getChildAt(1)));
        ViewGroup others = day1.itemView.findViewById(R.id.flexboxOtherIcon);
        assertEquals(2, others.getChildCount());
        assertEquals(R.drawable.ic_tab_weight_24, iconRes(others.getChildAt(0).findViewById(R.id.ivIcon)));
        assertEquals(R.drawable.ic_tab_event_note_24, iconRes(others.getChildAt(1).findViewById(R.id.ivIcon)));

        MonthCalendarView.DayViewHolder day2 = cell(page, second);
        // Day 2's reading has no medication fields set, so its pill icon is the unknown one.
        assertEquals(R.drawable.ic_pill_unknown_24, iconRes(day2.dataContainer.getChildAt(0)));
        assertEquals(R.drawable.ic_reminder_status_completed, iconRes(day2.dataContainer.getChildAt(1)));
        MonthCalendarView.DayViewHolder end = cell(page, last);
        // The last day has no reading, and therefore no pill icon; only the scheduled reminder is
        // shown.
        assertEquals(1, end.dataContainer.getChildCount());
        assertEquals(R.drawable.ic_reminder_status_scheduled, iconRes(end.dataContainer.getChildAt(0)));
    }

    static String day(Calendar month, int dayOfMonth) {
        // Cloning leaves the caller's month unchanged. The US locale keeps the digits ASCII for
        // the ISO-style date string.
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(c.getTime());
    }

    static CalendarMonthFragment showPage(CalendarMonthActivity activity, int position) throws Exception {
        // Jumps without animation, then settles so the new page has loaded before it is read.
        activity.calendarFragment.pager.setCurrentItem(position, false);
        settle();
        return (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
    }

    static int remindersShown(CalendarMonthFragment page, String isoDate) {
        MonthCalendarView.DayViewHolder holder = cell(page, isoDate);
        int n = 0;
        for (int i = 0; i < holder.dataContainer.getChildCount(); i++) {
            // Counts only scheduled-reminder icons, ignoring pill and other status icons in the
            // same container.
            n += iconRes(holder.dataContainer.getChildAt(i)) == R.drawable.ic_reminder_status_scheduled ? 1 : 0;
        }
        return n;
    }

    @Test
    public void weeklyAndEveryOtherMonthRemindersMarkOnlyTheirDueDays() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        // Setting the day to 1 before adding makes next the first day of next month. afterNext is
        // the first day of the month after that.
        next.add(Calendar.MONTH, 1);
        Calendar afterNext = (Calendar) next.clone();
        afterNext.add(Calendar.MONTH, 1);
        // Weekly on the weekday of next month's 10th; monthly on a day of another weekday, every
        // second month from this month on.
        String weekday = String.valueOf(DateMath.dayOfWeek(day(next, 10)));
        // The 15th of next month is 5 days after the 10th and the 16th is 6 days after, so neither
        // shares the 10th's weekday. In afterNext, 15 is replaced by 16 when the 15th falls on
        // that weekday. Either way, monthly due days never coincide with weekly ones in the months
        // checked.
        int monthDay = String.valueOf(DateMath.dayOfWeek(day(afterNext, 15))).equals(weekday) ? 16 : 15;
        ReminderDao reminders = new ReminderDao(context);
        // Both reminders get the same fields. Going by the assertions, type 0 repeats weekly on
        // weekday and type 2 every second month on monthDay.
        for (int type : new int[] {0, 2}) {
            Reminder r = new Reminder();
            r.setTitle("BP");
            r.setTimeValue("08:00");
            r.setEnable(true);
            r.setType(1);
            r.setHasRepeat(true);
            r.setRepeatType(type);
            r.setWeek(weekday);
            r.setRepeatMonth(2);
            r.setRepeatMonthDay(monthDay);
            // Counting from this month, an every-second-month reminder is due in afterNext but not
            // in next.
            r.setRepeatMonthStartDate(ClockAndScreen.today().substring(0, 8) + "01");
            reminders.store.addReminder(r);
        }

        CalendarMonthActivity activity = startCalendar();
        CalendarMonthFragment page = showPage(activity, 1001);
        // Days 3 and 10 are seven days apart, so both fall on the weekly weekday. Day 11 does not,
        // and monthDay in next month is skipped by the every-other-month reminder.
        assertEquals(1, remindersShown(page, day(next, 3)));
        assertEquals(1, remindersShown(page, day(next, 10)));
        assertEquals(0, remindersShown(page, day(next, 11)));
        assertEquals(0, remindersShown(page, day(next, monthDay)));
        page = showPage(activity, 1002);
        // In afterNext, monthDay is due for the monthly reminder and is not on the weekly weekday,
        // so exactly one marker shows.
        assertEquals(1, remindersShown(page, day(afterNext, monthDay)));
    }

    @Test
    public void modernHomesBottomNavigationOpensTheMonthWithItsNavigation() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // With this preference false, the splash screen's next activity is the modern home, which
        // the test builds from that intent.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("prefHomeScreenStyle", false).commit();
        HomeClassicActivityTest.saveReading(151, 96, ClockAndScreen.today(), "08:00");
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        HomeModernActivity home = Robolectric.buildActivity(HomeModernActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        com.google.android.material.bottomnavigation.BottomNavigationView nav = home.findViewById(R.id.bottom_nav_view);
        // Triggers the calendar item as if it had been tapped. The home then starts the calendar
        // with the intent captured next.
        nav.getMenu().performIdentifierAction(R.id.navigation_calendar, 0);
        CalendarMonthActivity activity = Robolectric.buildActivity(CalendarMonthActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        settle();
        nav = activity.findViewById(R.id.bottom_nav_view);
        // The calendar screen's own bottom bar must show its item as selected.
        assertTrue(nav.getMenu().findItem(R.id.navigation_calendar).isChecked());
        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        assertEquals("151", ((TextView) cell(page, ClockAndScreen.today()).itemView.findViewById(R.id.tvMaxSys)).getText().toString());
    }

    @Test
    public void weekStartsOnTheChosenFirstDayInHeaderAndGrid() throws Exception {
        HomeClassicActivityTest.startHome(); // the first start sets the locale's first day
        PreferenceManager.getDefaultSharedPreferences(
                ApplicationProvider.getApplicationContext())
                .edit().putString("prefFirstDayOfWeek", "2").commit();
        CalendarMonthActivity activity = startCalendar();
        CalendarMonthFragment page = (CalendarMonthFragment) activity.calendarFragment.getCurrentFragment();
        assertEquals("Mon", ((TextView) page.layoutWeekDay.getChildAt(0)).getText().toString());
        assertEquals("Sun", ((TextView) page.layoutWeekDay.getChildAt(6)).getText().toString());
        List<MonthCalendarView.Day> days = page.calendarView.days;
        // DateMath numbers Monday 2, so the grid starts on a Monday.
        assertEquals(2, DateMath.dayOfWeek(days.get(0).isoDate));
        int first = days.indexOf(days.stream().filter(d -> d.dayOfMonth == 1 && d.inMonth).findFirst().get());
        // The 1st falls in the first row, and the grid is made of whole weeks.
        assertTrue(first < 7);
        assertEquals(0, days.size() % 7);
    }
}
