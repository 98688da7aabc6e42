/*
 * Tests the reminder editor: saving, editing, deleting, the permission prompts a save can raise,
 * the unsaved-changes prompt, and the next-alarm rule. saveNewReminder opens the editor from the
 * reminder home and saves one enabled reminder. editFirstManaged opens whatever the manage list
 * shows first, so what it opens depends on what earlier steps stored. Alarm checks read the shadow
 * AlarmManager's next scheduled alarm. nextAlarmRuleForEachRepeatKind calls
 * BpHelper.computeNextAlarm directly and builds each expected time from today's date.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.calendar.DateMath;
import app.util.ClockAndScreen;
import app.data.ReminderDao;
import app.renbebex.util.BpHelper;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Reminder;
import com.dormevo.renbebex.util.AlarmPersistentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderAddActivityTest {

    /** The next 06:30 after now, as a weekly reminder on every day gives it. */
    static long next0630() {
        // Example: at 07:00 today's 06:30 has passed, so the day is moved on to tomorrow 06:30. At
        // 05:00 the result is today 06:30.
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 6);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= now) c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /**
     * The editor from the latest saveNewReminder call, kept so a test can reach its system
     * services afterwards. Each call overwrites it.
     */
    static ReminderAddActivity lastActivity;

    /** Opens the editor the way the reminder home's add button does, and saves "Morning BP" at 06:30. */
    static Reminder saveNewReminder() {
        Context context = ApplicationProvider.getApplicationContext();
        // Granting notifications and allowing exact alarms up front lets the save finish without
        // the prompts that savingADisabledReminder... walks through.
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReminderHomeActivity home = Robolectric.buildActivity(ReminderHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fabAddReminder).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        ReminderAddActivity activity = Robolectric.buildActivity(ReminderAddActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Morning BP");
        // Sets the time on the editor's reminder object directly instead of going through a time
        // picker.
        activity.reminder.setTimeValue("06:30");
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        lastActivity = activity;
        // The new row's id is not known here, so the reminder is found by title among all stored
        // reminders. The result is null if none matches.
        return new ReminderDao(context).store.queryReminders(null).stream()
                .filter(r -> "Morning BP".equals(r.getTitle())).findFirst().orElse(null);
    }

    @Test
    public void saveStoresTheReminderAndSchedulesItsAlarm() {
        Reminder saved = saveNewReminder();
        assertNotNull(saved);
        assertEquals(next0630(), saved.getNextAlarm());

        AlarmManager am = lastActivity.getSystemService(AlarmManager.class);
        // The alarm must be an RTC_WAKEUP alarm at the stored next-alarm time. Its PendingIntent
        // targets AlarmPersistentReceiver with action START_ALARM and the reminder's id.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(saved.getNextAlarm(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("START_ALARM", fired.getAction());
        assertEquals(AlarmPersistentReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(saved.getId(), fired.getLongExtra("extra_reminder_id", 0));
    }

    /** Opens the first row of the manage list (enabled first) in the editor, as a tap on it does. */
    static ReminderAddActivity editFirstManaged() {
        ReminderManageActivity manage = Robolectric.buildActivity(ReminderManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        // After saveNewReminder the saved reminder is enabled and sorts to position 0. In a
        // database holding only the disabled examples, position 0 is one of those examples.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The manage list starts the editor for a result, so the intent comes from the for-result
        // queue and not from getNextStartedActivity.
        Intent edit = shadowOf(manage).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ReminderAddActivity.class, edit).setup().get();
    }

    @Test
    public void editMovesTheAlarmAndDeleteRemovesReminderAndAlarm() {
        Reminder saved = saveNewReminder();
        ReminderAddActivity edit = editFirstManaged();
        assertEquals("Morning BP", ((EditText) edit.findViewById(R.id.etTitle)).getText().toString());
        // Any moment after midnight is past 00:00 today, so the next alarm becomes tomorrow's
        // midnight, as the check below expects.
        edit.reminder.setTimeValue("00:00");
        edit.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReminderDao dao = new ReminderDao(edit);
        Reminder stored = dao.findById(saved.getId());
        assertEquals("00:00", stored.getTimeValue());
        long tomorrowMidnight = DateMath.millisAt(DateMath.addDays(1, ClockAndScreen.today()), "00:00");
        assertEquals(tomorrowMidnight, stored.getNextAlarm());
        AlarmManager am = edit.getSystemService(AlarmManager.class);
        assertEquals(tomorrowMidnight, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());

        ReminderAddActivity delete = editFirstManaged();
        delete.findViewById(R.id.btnDelete).performClick();
        // The editor's delete button only opens this dialog. The dialog's own delete button
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delete.isFinishing());
        assertNull(dao.findById(saved.getId()));
        // The examples the new database holds are disabled: no START_ALARM is left pending.
        Intent start = new Intent(delete, AlarmPersistentReceiver.class).setAction("START_ALARM");
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating an intent when none
        // matches this action, component and request code 0.
        assertNull(PendingIntent.getBroadcast(delete, 0, start, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
    }

    @Test
    public void savingADisabledReminderAsksToActivateThenForExactAlarmsThenNotifications() {
        ReminderAddActivity edit = editFirstManaged();
        assertFalse(edit.reminder.isEnable());
        // With exact alarms not allowed, the save has to send the user to the system settings page
        // before it can schedule anything.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        edit.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        // The settings intent targets this app's package through a "package:" data URI.
        assertEquals("package:" + edit.getPackageName(), settings.getDataString());

        // Back from the system page with exact alarms allowed: notifications are asked, and denied.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The result comes back as RESULT_CANCELED, yet the flow goes on to ask for notifications,
        // because exact alarms are now allowed.
        shadowOf(edit).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ShadowActivity.PermissionsRequest ask = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions[0]);
        // The test answers the permission request itself, with a denial.
        edit.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A denial only shows this message; the save still happens, as the checks below show.
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.msgNotificationPermission)));
        // Saved anyway, now enabled, with its alarm.
        Reminder stored = new ReminderDao(edit).findById(edit.reminder.getId());
        assertTrue(stored.isEnable());
        AlarmManager am = edit.getSystemService(AlarmManager.class);
        assertEquals(stored.getNextAlarm(), shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void backWithUnsavedChangesAsksThenDiscards() {
        ReminderAddActivity edit = editFirstManaged();
        String title = edit.reminder.getTitle();
        ((EditText) edit.findViewById(R.id.etTitle)).setText("Changed");
        // With the title changed, back does not close the editor. It opens the discard dialog
        // instead.
        edit.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(edit.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscard).performClick();
        assertTrue(edit.isFinishing());
        // Discarding leaves the stored title as it was before the edit.
        assertEquals(title, new ReminderDao(edit).findById(edit.reminder.getId()).getTitle());
    }

    static long nextAlarm(Reminder r) {
        // computeNextAlarm writes its result into the reminder, and this helper reads it back.
        BpHelper.computeNextAlarm(r);
        return r.getNextAlarm();
    }

    @Test
    public void nextAlarmRuleForEachRepeatKind() {
        String today = ClockAndScreen.today();
        Reminder once = new Reminder();
        once.setTimeValue("00:00");
        // No repeat, time passed today: tomorrow.
        assertEquals(DateMath.millisAt(DateMath.addDays(1, today), "00:00"), nextAlarm(once));

        Reminder week = new Reminder();
        week.setHasRepeat(true);
        week.setTimeValue("06:30");
        // Weekdays: only the weekday three days on.
        week.setWeek("" + DateMath.dayOfWeek(DateMath.addDays(3, today)));
        assertEquals(DateMath.millisAt(DateMath.addDays(3, today), "06:30"), nextAlarm(week));
        // Only today's weekday, time already passed: the same day next week.
        week.setTimeValue("00:00");
        week.setWeek("" + DateMath.dayOfWeek(today));
        assertEquals(DateMath.millisAt(DateMath.addDays(7, today), "00:00"), nextAlarm(week));

        Reminder hourly = new Reminder();
        hourly.setHasRepeat(true);
        hourly.setRepeatType(1);
        hourly.setTimeValue("00:00");
        hourly.setRepeatHourMinute(90);
        // Every 1:30 from midnight: the first step after now.
        long step = 90 * 60000L, start = DateMath.millisAt(today, "00:00");
        // Example: at 04:00, 240 minutes have passed since midnight. 240 / 90 = 2, plus 1 gives 3
        // steps, so the alarm is at 270 minutes, 04:30.
        long expected = start + ((System.currentTimeMillis() - start) / step + 1) * step;
        assertEquals(expected, nextAlarm(hourly));

        Reminder monthly = new Reminder();
        monthly.setHasRepeat(true);
        monthly.setRepeatType(2);
        monthly.setTimeValue("08:00");
        // Every 3 months on day 15, from the 1st two months ago: day 15 of next month.
        monthly.setRepeatMonth(3);
        monthly.setRepeatMonthDay(15);
        // Example: if today is in month M, first is day 01 of month M-2. Cycles fall on day 15 of
        // M-2, then M+1, and the day-15 date of M-2 has passed, so the next alarm is day 15 of
        // M+1.
        String first = DateMath.add(Calendar.MONTH, -2, today.substring(0, 8) + "01", "yyyy-MM-dd");
        monthly.setRepeatMonthStartDate(first);
        String next = DateMath.add(Calendar.MONTH, 3, first, "yyyy-MM-dd").substring(0, 8) + "15";
        assertEquals(DateMath.millisAt(next, "08:00"), nextAlarm(monthly));
    }
}
