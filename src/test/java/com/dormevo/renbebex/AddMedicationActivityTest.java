/*
 * Tests the medication edit screen's reminder button and its back handling. editAspirin stores a
 * medication with two dose times, opens it from the medication list and returns the edit screen.
 * reminders() reads the REMINDER rows made for it, and expectedNextDose works out separately which
 * alarm time the app should choose. The reminder tests switch the shadow's exact-alarm permission
 * on and off to reach both the direct path and the path through the system setting.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import app.data.MedicationDao;
import app.data.MedicationInsertTask;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMedicationActivityTest {

    /** Stores "Aspirin", 2 tablets on Mon/Wed/Fri at 08:00 and 20:00, and opens it from the list. */
    static AddMedicationActivity editAspirin() {
        Medication medication = new Medication();
        medication.setProfileId(FinanceApp.instance.getCurrentProfile().getId());
        medication.setName("Aspirin");
        // Type 1 with quantity 2 appears as "2 Tablet" in the reminder message checked later.
        medication.setType(1);
        medication.setQuantity(2);
        // Days use Calendar numbering, where Sunday is 1, so "2,4,6" is Monday, Wednesday and
        // Friday.
        medication.setWeek("2,4,6");
        List<MedicationPlan> plans = new ArrayList<>();
        for (String time : new String[]{"08:00", "20:00"}) {
            MedicationPlan plan = new MedicationPlan();
            plan.setTimeValue(time);
            plans.add(plan);
        }
        // The insert task runs on this thread, so the rows exist before the list loads.
        new MedicationInsertTask(new MedicationDao(ApplicationProvider.getApplicationContext()), medication, plans).run();
        MedicationListActivity list = MedicationListActivityTest.startList();
        RecordAddIntakeActivityTest.laidOut(list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        return MedicationListActivityTest.open(list);
    }

    static String reminders(String columns) {
        // Matches type-2 reminders whose message ends in " Aspirin"; the caller supplies the
        // select columns, so this one query gives counts, minimums or joined rows.
        return RecordAddIntakeActivityTest.first("select " + columns + " from REMINDER where type=2 and message like '% Aspirin'");
    }

    /** The first Mon/Wed/Fri 08:00 or 20:00 after now, worked out here with a Calendar. */
    static long expectedNextDose() {
        // Starts from the top of the current hour and adds an hour before each check, so the
        // current hour never counts. At 08:30 on a Monday the result is 20:00 that day; at exactly
        // 20:00 on a Friday it is 08:00 the next Monday.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (true) {
            c.add(Calendar.HOUR_OF_DAY, 1);
            int day = c.get(Calendar.DAY_OF_WEEK);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if ((hour == 8 || hour == 20) && (day == Calendar.MONDAY || day == Calendar.WEDNESDAY || day == Calendar.FRIDAY)) {
                return c.getTimeInMillis();
            }
        }
    }

    @Test
    public void addReminderStoresAWeeklyReminderPerDoseTimeAndSetsTheNextAlarm() {
        // The shadow allows exact alarms, so one click stores and schedules without the permission
        // detour.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AddMedicationActivity edit = editAspirin();
        edit.findViewById(R.id.btnAddReminder).performClick();
        MedicationListActivityTest.idle();

        // Weekly (repeat type 0) on the medication's days, enabled; the earliest due first.
        assertEquals("08:00 2,4,6 2 Tablet Aspirin 110;20:00 2,4,6 2 Tablet Aspirin 110", reminders(
                "group_concat(timeValue||' '||week||' '||message||' '||hasRepeat||enable||repeatType, ';')"));
        // min(nextAlarm) is the earlier of the two reminders' next alarm times.
        long firstAlarm = Long.parseLong(reminders("min(nextAlarm)"));
        assertEquals(expectedNextDose(), firstAlarm);

        // One exact wake-up alarm for the earliest dose, carrying that reminder.
        AlarmManager am = edit.getSystemService(AlarmManager.class);
        // peekNextScheduledAlarm returns the earliest scheduled alarm without removing it.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(firstAlarm, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("START_ALARM", fired.getAction());
        // The reminder id in the fired intent must be the rowid of the reminder whose nextAlarm
        // equals the trigger time.
        assertEquals(RecordAddIntakeActivityTest.first("select rowid from REMINDER where message like '% Aspirin'"
                + " and nextAlarm=?", "" + firstAlarm), "" + fired.getLongExtra("extra_reminder_id", 0));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remindersWaitForAValidFormAndTheExactAlarmPermission() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AddMedicationActivity edit = editAspirin();
        AlarmManager am = edit.getSystemService(AlarmManager.class);

        // An empty name stops before anything is asked or stored.
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ;
        EditText name = edit.findViewById(R.id.etName);
        name.setText("");
        edit.findViewById(R.id.btnAddReminder).performClick();
        // Nothing is requested, so the empty-name check runs before the permission check.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        name.setText("Aspirin");

        // Without the permission the exact-alarm setting of this package is opened; coming back
        // still denied stores nothing, coming back allowed stores and schedules.
        edit.findViewById(R.id.btnAddReminder).performClick();
        Intent settings = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        assertEquals("package:" + edit.getPackageName(), settings.getDataString());
        // A result that comes back while exact alarms are still denied stores no reminders.
        shadowOf(edit).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("0", reminders("count(*)"));
        edit.findViewById(R.id.btnAddReminder).performClick();
        settings = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The setting returns RESULT_CANCELED in both rounds; granting the permission just before
        // the result arrives is what makes this second round store and schedule.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(edit).receiveResult(settings, Activity.RESULT_CANCELED, null);
        MedicationListActivityTest.idle();
        assertEquals("2", reminders("count(*)"));
        assertEquals(expectedNextDose(), shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void backAsksBeforeDroppingUnsavedChanges() {
        AddMedicationActivity edit = editAspirin();
        ((EditText) edit.findViewById(R.id.etName)).setText("Aspirin 500");
        // Back with an edited name shows a dialog instead of finishing.
        edit.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(edit.isFinishing());
        // Discard finishes without saving, so the stored name stays "Aspirin".
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscard).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("Aspirin", RecordAddIntakeActivityTest.first("select name from MEDICATION"));

        // Unchanged, back just closes.
        AddMedicationActivity again = Robolectric.buildActivity(AddMedicationActivity.class, edit.getIntent()).setup().get();
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
    }
}
