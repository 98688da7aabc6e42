/*
 * Robolectric tests of the modern home screen, reached the way the app is launched: the splash
 * activity starts, and the intent it fires is built as HomeModernActivity. Readings and a reminder
 * are first written to storage through helpers of the classic-home tests, and then the period
 * summary, today list and reminder card are checked. Taps on cards, bottom navigation items and
 * the "more" sheet are checked by reading, in order, the intents the home screen started. The
 * preference set before each test must be committed before the splash reads it.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.util.ClockAndScreen;
import app.data.ReminderDao;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Reminder;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeModernActivityTest {

    private Context context;

    /**
     * Runs before each test. commit() writes synchronously, so the splash already sees the false
     * home-style flag when it picks its next screen.
     */
    @Before
    public void chooseModernHome() {
        context = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefHomeScreenStyle", false).commit();
    }

    /** Starts the launcher activity, then the home screen it opens, and waits for the cards' load. */
    private HomeModernActivity startHome() throws InterruptedException {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        HomeModernActivity home = Robolectric.buildActivity(HomeModernActivity.class, intent).setup().get();
        // The average card's text stays empty until the cards have loaded, so it serves as the
        // signal for the wait.
        TextView avg = home.findViewById(R.id.tvAvgValue);
        // Polls at most 1000 times with 10 ms sleeps, about 10 s in all. Each pass sleeps to let
        // background work progress, then idles the main looper to run what it posted. If the text
        // never fills, the method still returns and the asserts fail.
        for (int i = 0; i < 1000 && avg.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    /**
     * Returns the date the given number of days before now as yyyy-MM-dd; for example, 2 gives the
     * day before yesterday. Locale.US keeps the digits ASCII, so the string matches the stored
     * dates.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest intent the activity started that has not been read yet. Each call consumes
     * one intent, so clicks must be checked in the order they were made. With nothing started,
     * getNextStartedActivity returns null and this call throws.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsShowPeriodSummaryTodayAndReminders() throws Exception {
        ReminderHomeActivityTest.clearOfMidnight();   // the reminder a minute on stays today's
        HomeClassicActivityTest.saveReading(120, 80, ClockAndScreen.today(), "08:00");
        HomeClassicActivityTest.saveReading(140, 90, daysAgo(2), "08:00");
        HomeClassicActivityTest.saveReading(110, 70, daysAgo(4), "08:00");
        HomeClassicActivityTest.saveReading(190, 120, daysAgo(60), "08:00");
        Reminder reminder = new Reminder();
        reminder.setTitle("Morning pill");
        reminder.setTimeValue("08:00");
        reminder.setEnable(true);
        reminder.setType(2);
        // The next alarm is one minute ahead, so the reminder is still pending and counts as the
        // upcoming one.
        reminder.setNextAlarm(System.currentTimeMillis() + 60_000);
        new ReminderDao(context).store.addReminder(reminder);

        HomeModernActivity home = startHome();

        // The 60-day-old 190/120 reading lies outside the period, so the summary uses the other
        // three: systolic (120+140+110)/3 = 123.3, shown as 123, and diastolic (80+90+70)/3 = 80.
        assertEquals("123/80", text(home, R.id.tvAvgValue));
        assertEquals("140/90", text(home, R.id.tvHighestValue));
        assertEquals("110/70", text(home, R.id.tvLowestValue));
        assertTrue(((LinearLayout) home.findViewById(R.id.layoutChart)).getChildCount() > 0);
        RecyclerView today = home.findViewById(R.id.recyclerViewToday);
        // Only today's 120/80 reading is listed.
        assertEquals(1, HomeClassicActivityTest.readingRows(today));
        // The expected text is the format resource filled with 0 completed of 1 reminder.
        assertEquals(context.getString(R.string.reminderCompleted, 0, 1), text(home, R.id.tvReminderProgress));
        assertEquals("Morning pill", text(home, R.id.tvNextReminderName));

        // Tapping the last row of the today list opens the record list.
        today.findViewHolderForAdapterPosition(today.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(RecordListActivity.class.getName(), next(home));
        // Cards and screens are paired by index; note that the highest-value card opens the add
        // screen, not a list.
        int[] cards = {R.id.cardAvg, R.id.cardHighest, R.id.cardChart, R.id.cardToday, R.id.cardReminder};
        Class<?>[] screens = {RecordListActivity.class, RecordAddActivity.class,
                AnalysisLineChartBPActivity.class, RecordListActivity.class,
                ReminderHomeActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }
    }

    @Test
    public void chartCardOpensTheBloodPressureChartOnTodayForItsProfile() throws Exception {
        HomeClassicActivityTest.saveReading(120, 80, ClockAndScreen.today(), "08:00");
        HomeClassicActivityTest.saveReading(140, 90, daysAgo(2), "08:00");
        HomeModernActivity home = startHome();
        home.findViewById(R.id.cardChart).performClick();
        // The chart screen is built from the intent the chart card started, so that intent's
        // extras decide the period, the dates and the profile.
        AnalysisLineChartBPActivity chart = Robolectric.buildActivity(AnalysisLineChartBPActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals(context.getString(R.string.today), chart.periodChip.getText().toString());
        assertEquals(ClockAndScreen.today(), chart.startDate);
        assertEquals(ClockAndScreen.today(), chart.endDate);
        assertEquals(FinanceApp.instance.getCurrentProfile().getId(), chart.selectedProfile.getId());
        // Only today's reading is charted, not the one of two days ago.
        w4.c_2 drawn = AnalysisLineChartBPActivityTest.drawnChart(chart);
        // The first data set has one entry, and its y is today's systolic value, 120.
        assertEquals(1, drawn.data.sets.get(0).entries.size());
        assertEquals(120f, drawn.data.sets.get(0).entries.get(0).y, 0f);
    }

    @Test
    public void bottomNavigationOpensItsFiveScreens() throws Exception {
        HomeModernActivity home = startHome();
        BottomNavigationView navigation = home.findViewById(R.id.bottom_nav_view);
        int[] items = {R.id.navigation_home, R.id.navigation_record_list, R.id.navigation_calendar,
                R.id.navigation_intake, R.id.navigation_statistic};
        Class<?>[] screens = {HomeModernActivity.class, RecordListActivity.class,
                CalendarMonthActivity.class, RecordListIntakeActivity.class,
                AnalysisCategoryActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction passes the item through the menu's listener just as a tap
            // would. Every item, home included, starts a new activity with SHOW_BOTTOM_NAV set.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("SHOW_BOTTOM_NAV", false));
        }
        // After switching screens, the home activity finishes itself.
        assertTrue(home.isFinishing());
    }

    /** Opens the "more" sheet from the toolbar menu and returns its dialog. */
    private static Dialog openMore(HomeModernActivity home) {
        // clickMenuItem invokes the toolbar item, and idling lets the fragment transaction commit
        // so the sheet can be found by its tag.
        shadowOf(home).clickMenuItem(R.id.menuMore);
        shadowOf(Looper.getMainLooper()).idle();
        // If no fragment has that tag, the lookup gives null and getDialog throws.
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MoreBottomSheet")).getDialog();
    }

    @Test
    public void moreSheetOpensRemindersSettingsAndContactMail() throws Exception {
        HomeModernActivity home = startHome();

        openMore(home).findViewById(R.id.cardReminder).performClick();
        assertEquals(ReminderHomeActivity.class.getName(), next(home));
        // Runs the main looper's pending work before the sheet is opened again for the next card.
        shadowOf(Looper.getMainLooper()).idle();
        openMore(home).findViewById(R.id.cardSetting).performClick();
        assertEquals(SettingActivity.class.getName(), next(home));
        shadowOf(Looper.getMainLooper()).idle();
        openMore(home).findViewById(R.id.cardContactUs).performClick();

        // The contact intent is the third one started; it is read after the two screen intents
        // have been consumed.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // EXTRA_EMAIL is an array, and its first address must be the app's contact string.
        assertEquals(context.getString(R.string.companyEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(context.getString(R.string.appName)));
    }

    @Test
    public void editResultReloadsTodaysList() throws Exception {
        HomeModernActivity home = startHome();
        // Before any reading exists, the today card shows its empty view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyView).getVisibility());

        home.findViewById(R.id.cardToday).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        // The reading is saved after the record list was started, as if added there, so only a
        // reload can bring it onto the home screen.
        HomeClassicActivityTest.saveReading(118, 76, ClockAndScreen.today(), "09:00");
        // Delivering RESULT_OK for the list's intent triggers the home screen's reload, and idling
        // lets the reload finish before the list is checked.
        shadowOf(home).receiveResult(list, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView today = home.findViewById(R.id.recyclerViewToday);
        assertEquals(View.VISIBLE, today.getVisibility());
        assertEquals(1, HomeClassicActivityTest.readingRows(today));
    }
}
