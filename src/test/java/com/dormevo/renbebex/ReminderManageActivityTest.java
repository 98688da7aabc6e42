/*
 * Tests the enable switch on the reminder manage screen. The test opens the screen from the
 * reminder home's menu, then switches on the first example reminder and checks the stored state
 * and the alarm. It then switches the reminder off and checks that the stored state changes back
 * and no alarm is left. Notifications are granted and exact alarms allowed first so that switching
 * on can schedule without prompting.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.data.ReminderDao;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Reminder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderManageActivityTest {

    @Test
    public void enableSwitchStoresTheStateAndReschedules() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menuManage);
        Intent manageIntent = shadowOf(home).getNextStartedActivity();
        ReminderManageActivity manage = Robolectric.buildActivity(ReminderManageActivity.class, manageIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The new database holds three disabled example reminders.
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        // The new database holds three rows, all disabled, so the first row's switch starts off.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String title = ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString();
        SwitchMaterial enable = row.itemView.findViewById(R.id.swEnable);
        assertFalse(enable.isChecked());

        // A click both toggles the switch and stores the new state.
        enable.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReminderDao dao = new ReminderDao(app);
        // The row's id is not known here, so the reminder is looked up by the title shown in the
        // row.
        Reminder stored = dao.store.queryReminders("title='" + title + "'").get(0);
        assertTrue(stored.isEnable());
        AlarmManager am = manage.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(stored.getNextAlarm(), alarm.getTriggerAtMs());
        // The alarm's intent carries this reminder's id, so the scheduled alarm belongs to the row
        // that was switched.
        assertEquals(stored.getId(), shadowOf(alarm.operation).getSavedIntent().getLongExtra("extra_reminder_id", 0));

        // Switched off again: stored off, and no alarm is left.
        row = list.findViewHolderForAdapterPosition(0);
        ((SwitchMaterial) row.itemView.findViewById(R.id.swEnable)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dao.store.queryReminders("title='" + title + "'").get(0).isEnable());
        // With the reminder off, the shadow AlarmManager holds no scheduled alarm.
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }
}
