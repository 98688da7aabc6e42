package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import ads_mobile_sdk.fe_2;
import ads_mobile_sdk.zx0;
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

@RunWith(RobolectricTestRunner.class)
public class ReminderLogActivityTest {

    static void addLog(ReminderLogDao logs, String title, String scheduleTime) {
        ReminderLog log = new ReminderLog();
        log.setReminderId(1);
        log.setReminderTitle(title);
        log.setScheduleTime(scheduleTime);
        TaskRunner.run(new ReminderLogInsertTask(logs, log));
    }

    @Test
    public void todayCardOpensTodaysLogsOnly() throws Exception {
        ReminderLogDao logs = new ReminderLogDao(ApplicationProvider.getApplicationContext());
        addLog(logs, "Morning BP", zx0.d() + " 06:30");
        addLog(logs, "Night BP", zx0.d() + " 00:05");
        addLog(logs, "Old BP", fe_2.b(-2, zx0.d()) + " 06:30");

        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        home.findViewById(R.id.cardTodayReminder).performClick();
        Intent logIntent = shadowOf(home).getNextStartedActivity();
        ReminderLogActivity activity = Robolectric.buildActivity(ReminderLogActivity.class, logIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ReminderLogFragment page = null;
        for (int i = 0; i < 100 && (page == null || page.progressBar.getVisibility() == View.VISIBLE); i++) {
            for (Fragment f : activity.logFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof ReminderLogFragment && f.isResumed()) page = (ReminderLogFragment) f;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(page);
        assertEquals(page.query + " " + page.periodType, 2, page.logs.size());
        assertEquals("Morning BP", page.logs.get(0).getReminderTitle());
        assertEquals(2, page.adapter.getItemCount());
    }
}
