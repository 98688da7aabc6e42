/*
 * Tests the reminder log screen opened from the reminder home's today card: which logs the page
 * shows, printing it, and deleting its period. PrintManagerRecorder replaces PrintManager's print
 * call and keeps the job name and adapter in static fields for the checks. openTodayPage seeds
 * three logs, finds the log page currently in view among the child fragments, and waits for it
 * through awaitLoad. Every later check on the page's lists or bitmaps also goes through awaitLoad,
 * because the page does its work on its own executor and posts the results to the main thread.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.calendar.DateMath;
import app.util.ClockAndScreen;
import app.data.ReminderLogDao;
import app.data.ReminderLogInsertTask;
import app.task.TaskRunner;
import app.ui.ReminderLogFragment;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.ReminderLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReminderLogActivityTest.PrintManagerRecorder.class)
public class ReminderLogActivityTest {

    /** Records the job handed to PrintManager (Robolectric has no print service). */
    @Implements(PrintManager.class)
    public static class PrintManagerRecorder {
        /**
         * The static fields hold the most recent print call; each call overwrites them.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = name;
            adapter = documentAdapter;
            // No PrintJob is returned; the caller gets null.
            return null;
        }
    }

    static void addLog(ReminderLogDao logs, String title, String scheduleTime) {
        ReminderLog log = new ReminderLog();
        log.setReminderId(1);
        log.setReminderTitle(title);
        log.setScheduleTime(scheduleTime);
        TaskRunner.run(new ReminderLogInsertTask(logs, log));
    }

    /** Waits for the page's queued load and its posted update. */
    static void awaitLoad(ReminderLogFragment page) throws Exception {
        // An empty task queued on the page's executor, waited on, and followed by idling the main
        // looper lets the queued load and its posted update run before the page is read.
        page.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ReminderLogActivity activity;

    /** Today's log page, opened from the reminder home's today card. */
    static ReminderLogFragment openTodayPage() throws Exception {
        ReminderLogDao logs = new ReminderLogDao(ApplicationProvider.getApplicationContext());
        addLog(logs, "Morning BP", ClockAndScreen.today() + " 06:30");
        addLog(logs, "Night BP", ClockAndScreen.today() + " 00:05");
        // This log is dated two days back, outside today's period. It must not show on the page
        // and must survive the delete.
        addLog(logs, "Old BP", DateMath.addDays(-2, ClockAndScreen.today()) + " 06:30");

        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        home.findViewById(R.id.cardTodayReminder).performClick();
        Intent logIntent = shadowOf(home).getNextStartedActivity();
        activity = Robolectric.buildActivity(ReminderLogActivity.class, logIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReminderLogFragment page = null;
        // The resumed ReminderLogFragment among the pager's children is the page currently in
        // view.
        for (Fragment f : activity.logFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ReminderLogFragment && f.isResumed()) page = (ReminderLogFragment) f;
        }
        assertNotNull(page);
        awaitLoad(page);
        return page;
    }

    @Test
    public void todayCardOpensTodaysLogsOnly() throws Exception {
        ReminderLogFragment page = openTodayPage();
        assertEquals(2, page.logs.size());
        // "Morning BP" at 06:30 comes before "Night BP" at 00:05, so the page lists later schedule
        // times first.
        assertEquals("Morning BP", page.logs.get(0).getReminderTitle());
        assertEquals(2, page.adapter.getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printSendsThePagePdfThenDeleteEmptiesThePage() throws Exception {
        ReminderLogFragment page = openTodayPage();
        shadowOf(activity).clickMenuItem(R.id.menuPrint);
        awaitLoad(page);
        assertEquals("reminder_log", PrintManagerRecorder.jobName);
        assertNotNull(PrintManagerRecorder.adapter);
        // The printed image holds the page's two rows: dark text on the first line's band.
        assertEquals(72, page.preview.getHeight());
        int dark = 0;
        for (int x = 0; x < 595; x++) {
            // The low byte of an ARGB pixel is its blue channel. A value under 128 is counted as
            // dark text.
            for (int y = 30; y < 42; y++) if ((page.preview.getPixel(x, y) & 0xff) < 128) dark++;
        }
        assertTrue(dark > 0);

        shadowOf(activity).clickMenuItem(R.id.menuDelete);
        // The menu's delete only opens the dialog; its delete button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        awaitLoad(page);
        assertEquals(0, page.logs.size());
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        // Only the page's period is deleted.
        assertEquals(1, new ReminderLogDao(activity).queryLogs(null, null).size());
    }
}
