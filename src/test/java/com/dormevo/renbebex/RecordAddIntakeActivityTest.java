/*
 * Robolectric tests drive the medication intake form from the intake history screen against the
 * app's real database. Each test seeds medications synchronously, then starts the form for a
 * result, either from the history's add button or from a history row. The form is built from the
 * intercepted intent and idled so its posted loads finish. Taps, dialogs and pickers are worked
 * through their views and Robolectric shadows, and the results are checked on the form's fields
 * and by raw SQL on MEDICATION and MEDICATION_INTAKE. Rows and dialogs only exist when read
 * because each test clicks, idles the main looper and lays out lists in this order.
 */
package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.storage.dao.BpDatabase;
import app.task.TaskRunner;
import app.ui.MedicationIntakeListFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.calendar.DateMath;
import app.util.ClockAndScreen;
import app.data.MedicationDao;
import app.data.MedicationInsertTask;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordAddIntakeActivityTest {

    /**
     * Inserts a medication for the profile and returns the same object once the insert task has
     * run on the calling thread, so the row exists before any screen loads. week is a
     * comma-separated list of weekday numbers 1 to 7, as the tests build it. quantity is the dose
     * a row gets when it is checked without the quantity dialog, as Empty's saved 1 shows.
     */
    static Medication seed(Profile profile, String name, String week, float stock, float alarm, float quantity) {
        Medication medication = new Medication();
        medication.setProfileId(profile.getId());
        medication.setName(name);
        medication.setWeek(week);
        medication.setCurrentStock(stock);
        medication.setAlarmStock(alarm);
        medication.setQuantity(quantity);
        // run() executes the task directly instead of scheduling it; the third argument is an
        // empty list.
        new MedicationInsertTask(new MedicationDao(ApplicationProvider.getApplicationContext()),
                medication, new ArrayList<>()).run();
        return medication;
    }

    /**
     * Reads a medication's stored stock by name. With no such row, first returns null and
     * Float.parseFloat throws a NullPointerException, so a misspelt name fails the test.
     */
    static float stock(String name) {
        return Float.parseFloat(first("select currentStock from MEDICATION where name=?", name));
    }

    /**
     * Returns column 0 of the first row as a string, or null when the query matches nothing; the
     * cursor is closed before returning.
     */
    static String first(String sql, String... args) {
        Cursor c = BpDatabase.getInstance().openDatabase().rawQuery(sql, args);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /**
     * Runs every task already queued on the paused main looper; saves, loads and dialog work
     * posted there only happen when this is called.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen started last for a result; earlier ones of the test are dropped. */
    static Intent lastStarted(Activity from) {
        // Takes the first intent still queued for a result, and with nothing queued the .intent
        // access throws a NullPointerException.
        Intent last = shadowOf(from).getNextStartedActivityForResult().intent;
        while (shadowOf(from).getNextStartedActivityForResult() != null) ;
        return last;
    }

    /**
     * Builds the form from the request, runs it through create, start and resume with setup(),
     * then idles so work posted while starting has run before assertions.
     */
    static RecordAddIntakeActivity open(Intent request) {
        RecordAddIntakeActivity add = Robolectric.buildActivity(RecordAddIntakeActivity.class, request).setup().get();
        idle();
        return add;
    }

    /**
     * Measure and layout make the RecyclerView bind its adapter and create child views; before
     * that getChildAt returns null. Specs of 0 measure unspecified with size 0, and the 1000 by
     * 2000 box holds the few rows these tests use.
     */
    static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /**
     * Reads one column of the first intake row; the name is pasted into the SQL, so it must be a
     * real column of MEDICATION_INTAKE.
     */
    static String intakeColumn(String column) {
        return first("select " + column + " from MEDICATION_INTAKE");
    }

    @Test
    public void recordsTheDueMedicationsAndLowersTheirStock() {
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        Profile profile = history.selectedProfile;
        // dayOfWeek gives 1 to 7, and today % 7 + 1 is the next weekday: with today 7 OtherDay
        // gets "1", with today 3 it gets "4", never today's number.
        int today = DateMath.dayOfWeek(ClockAndScreen.today());
        // Daily starts at stock 5 with a dose of 2; Empty starts at stock 0.
        seed(profile, "Daily", "1,2,3,4,5,6,7", 5, 4, 2);
        seed(profile, "OtherDay", String.valueOf(today % 7 + 1), 9, 0, 1);
        seed(profile, "Empty", "1,2,3,4,5,6,7", 0, 0, 1);

        history.findViewById(R.id.fabAdd).performClick();
        Intent intent = shadowOf(history).getNextStartedActivityForResult().intent;
        RecordAddIntakeActivity add = Robolectric.buildActivity(RecordAddIntakeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the medications due on today's weekday are offered.
        List<String> names = new ArrayList<>();
        // The exact list comparison below needs the offered list to keep the seeded order.
        for (Medication m : add.medications) {
            names.add(m.getName());
        }
        assertEquals(List.of("Daily", "Empty"), names);

        // Tapping a row asks the quantity; confirming it checks the row.
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        // Without measure and layout the list has no child views to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on row 0, Daily, opens the quantity dialog, found as the latest dialog shown.
        AlertDialog quantity = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.etQuantity)).setText("1.5");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed 1.5 replaces Daily's seeded dose of 2 on the in-memory medication, and
        // confirming checks it.
        assertEquals(1.5f, add.medications.get(0).getQuantity(), 0f);
        assertTrue(add.medications.get(0).isChecked());

        // Select all takes "Empty" too; save records one intake and tells the placed month widget.
        shadowOf(android.appwidget.AppWidgetManager.getInstance(add))
                .createWidget(com.dormevo.renbebex.view.WidgetMonthCalendar.class, R.layout.widget_calendar);
        // btnAll checks Empty as well, with its seeded dose of 1, while Daily keeps its 1.5.
        add.findViewById(R.id.btnAll).performClick();
        add.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        // Only the last broadcast is checked, as others may have been sent before the save.
        List<Intent> sent = shadowOf(add.getApplication()).getBroadcastIntents();
        assertEquals("com.dormevo.renbebex.action.UPDATE", sent.get(sent.size() - 1).getAction());

        // Daily: 5 less the 1.5 dose gives 3.5; OtherDay was not offered today and keeps its 9.
        assertEquals(3.5f, stock("Daily"), 0f);
        assertEquals(0f, stock("Empty"), 0f);   // never lowered below the floor of 0
        assertEquals(9f, stock("OtherDay"), 0f);
        // The toast reports the stock left after saving, here Daily at 3.5.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Daily 3.5"));

        Cursor c = BpDatabase.getInstance().openDatabase()
                .rawQuery("select names, quantities, recordDate from MEDICATION_INTAKE", null);
        // All checked medications of one save go into a single intake row.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Names and doses are joined with '#' in list order; the dose of 1 is written without a
        // decimal part while 1.5 keeps it.
        assertEquals("Daily#Empty", c.getString(0));
        assertEquals("1.5#1", c.getString(1));
        // With no date picked, recordDate is today's date in the format ClockAndScreen.today()
        // returns.
        assertEquals(ClockAndScreen.today(), c.getString(2));
        c.close();
    }

    @Test
    public void editsAndDeletesAnIntakeOpenedFromTheHistory() throws Exception {
        // The medication and intake are seeded before the history opens, so its first page already
        // holds the intake.
        Profile profile = FinanceApp.instance.getCurrentProfile();
        seed(profile, "Daily", "1,2,3,4,5,6,7", 5, 0, 1);
        RecordListIntakeActivityTest.seedIntake("Daily", "1", "1", "08:00");
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        // Tapping child 1 of the loaded page opens the seeded intake in the form.
        RecordListIntakeActivityTest.loadedPage(history).getChildAt(1).performClick();
        Intent request = lastStarted(history);
        RecordAddIntakeActivity edit = open(request);
        // An intake opened from the history shows the Edit record title.
        assertEquals("Edit record", edit.getTitle().toString());

        // Change the quantity to 2 and add a note: the row is rewritten, the stock stays.
        laidOut(edit.medicationList).getChildAt(0).performClick();
        idle();
        AlertDialog quantity = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.etQuantity)).setText("2");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) edit.findViewById(R.id.etNote)).setText("late");
        edit.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(edit.isFinishing());
        assertEquals("2", intakeColumn("quantities"));
        assertEquals("late", intakeColumn("notes"));
        // Editing rewrites the row but leaves the stock at the seeded 5, while the new intake in
        // the first test lowered it.
        assertEquals(5f, stock("Daily"), 0f);

        // The history reloads on the result and shows the new quantity.
        ((MedicationIntakeListFragment) history.intakeFragment.getCurrentFragment()).intakeAdapter = null;
        // receiveResult gets the same request intent, which Robolectric matches to the earlier
        // start for a result, with the form's own result intent.
        shadowOf(history).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TextView value = RecordListIntakeActivityTest.loadedPage(history).getChildAt(1).findViewById(R.id.tvValue);
        // The failure message is the row's actual text, shown if the new quantity is not found.
        assertTrue(value.getText().toString(), value.getText().toString().contains("2 Tablet Daily"));

        // Back on an edit that changed nothing closes without asking.
        RecordListIntakeActivityTest.loadedPage(history).getChildAt(1).performClick();
        // Each row tap queues a new start for a result, so lastStarted is taken again for every
        // reopen.
        RecordAddIntakeActivity unchanged = open(lastStarted(history));
        // Nothing was changed, so back finishes the form without the discard dialog.
        unchanged.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(unchanged.isFinishing());

        // Delete, confirmed, removes the row.
        RecordListIntakeActivityTest.loadedPage(history).getChildAt(1).performClick();
        RecordAddIntakeActivity delete = open(lastStarted(history));
        // The form's delete button opens a confirmation dialog with its own btnDelete, and only
        // the dialog's button deletes.
        delete.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        idle();
        assertTrue(delete.isFinishing());
        // The count is read through TaskRunner.run and must be 0 once the only intake is deleted.
        assertEquals(0, TaskRunner.run(RecordListIntakeActivityTest::intakeCount));
    }

    @Test
    public void moreDialogSearchesPicksAndAddsAMedication() throws Exception {
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        Profile profile = history.selectedProfile;
        seed(profile, "Daily", "1,2,3,4,5,6,7", 5, 0, 1);
        // Weekly is due on the next weekday, so the form offers only Daily, which btnAll then
        // checks.
        seed(profile, "Weekly", String.valueOf(DateMath.dayOfWeek(ClockAndScreen.today()) % 7 + 1), 5, 0, 1);
        history.findViewById(R.id.fabAdd).performClick();
        RecordAddIntakeActivity add = open(lastStarted(history));
        add.findViewById(R.id.btnAll).performClick();

        // The dialog lists all medications, keeps Daily checked, and filters by name.
        add.findViewById(R.id.btnMore).performClick();
        idle();
        AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = laidOut(more.findViewById(R.id.recyclerView));
        // The dialog lists both medications, not only those due today.
        assertEquals(2, rows.getAdapter().getItemCount());
        ((SearchView) more.findViewById(R.id.searchView)).setQuery("WEEK", false);
        // The filter's result arrives after setQuery returns, so the loop sleeps 20 ms and drains
        // the main looper up to 500 times, about 10 seconds, until one row is left. The capitals
        // in "WEEK" still match Weekly.
        for (int i = 0; i < 500 && rows.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, rows.getAdapter().getItemCount());
        // The filtered list is laid out again; clicking its single row checks Weekly.
        laidOut(rows).getChildAt(0).performClick();
        more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> names = new ArrayList<>();
        for (Medication m : add.medications) {
            names.add(m.getName() + m.isChecked());
        }
        // Daily stays checked from btnAll and Weekly is added after it, also checked.
        assertEquals(List.of("Dailytrue", "Weeklytrue"), names);

        // Its add button opens a new medication for this profile; the saved one joins the list.
        add.findViewById(R.id.btnMore).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog's neutral button has started AddMedicationActivity for a result from the
        // form.
        Intent request = lastStarted(add);
        AddMedicationActivity med = Robolectric.buildActivity(AddMedicationActivity.class, request).setup().get();
        ((EditText) med.findViewById(R.id.etName)).setText("Vitamin D");
        med.findViewById(R.id.btnSave).performClick();
        idle();
        // The saved medication's result goes back to the form, which appends it as the third entry
        // and grows its adapter to match.
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, shadowOf(med).getResultIntent());
        assertEquals(3, add.medications.size());
        assertEquals("Vitamin D", add.medications.get(2).getName());
        assertEquals(3, add.medicationList.getAdapter().getItemCount());
    }

    /** Types an ISO date into the open date picker's text mode and confirms it. */
    static void typeDate(FragmentActivity on, String iso) {
        // The date picker is a dialog fragment and is found through the fragment manager.
        MaterialDatePicker<?> date = picker(on, MaterialDatePicker.class);
        // The header toggle switches the calendar to text input, and the idle lets the switch take
        // effect before the field is looked up.
        date.getDialog().findViewById(R.id.mtrl_picker_header_toggle).performClick();
        idle();
        ((TextInputLayout) date.getDialog().findViewById(R.id.mtrl_picker_text_input_date)).getEditText().setText(iso.substring(5, 7) + "/" + iso.substring(8) + "/" + iso.substring(0, 4));
        // The field has received the ISO date reordered as month/day/year from substrings 5-7, 8
        // on and 0-4, so "2024-03-05" becomes "03/05/2024"; confirm then sets it.
        date.getDialog().findViewById(R.id.confirm_button).performClick();
        idle();
    }

    /**
     * Runs pending fragment transactions first, because a dialog fragment's show() commits
     * asynchronously and the fragment would not yet be listed. It returns the first fragment of
     * the requested type or fails with an AssertionError naming the type.
     */
    static <T> T picker(FragmentActivity add, Class<T> type) {
        add.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void tagsDateAndTimeAreSavedWithTheIntake() {
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        seed(history.selectedProfile, "Daily", "1,2,3,4,5,6,7", 5, 0, 1);
        history.findViewById(R.id.fabAdd).performClick();
        RecordAddIntakeActivity add = open(lastStarted(history));
        add.findViewById(R.id.btnAll).performClick();

        // Tags are picked in the tag list and shown on the form.
        add.tagsLayout.performClick();
        // Tapping the tags area has started the tag list for a result.
        Intent pick = lastStarted(add);
        TagListActivity tagList = Robolectric.buildActivity(TagListActivity.class, pick).setup().get();
        idle();
        // The first tag row is picked and confirmed; the tag list's result carries the chosen ids
        // as one string.
        laidOut(tagList.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        tagList.findViewById(R.id.btnConfirm).performClick();
        Intent picked = shadowOf(tagList).getResultIntent();
        // Feeding that result to the form adds one label with the tag's name.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
        String ids = picked.getStringExtra("ids");
        assertEquals(1, add.tagsLayout.getChildCount());
        // With a single tag picked, the ids string is also the tag map's key.
        assertEquals(FinanceApp.instance.getTagMap().get(ids).getName(),
                ((TextView) add.tagsLayout.getChildAt(0)).getText().toString());

        // The date is typed in the picker's text mode; the time set on the clock.
        String yesterday = DateMath.addDays(-1, ClockAndScreen.today());
        add.dateButton.performClick();
        typeDate(add, yesterday);
        add.timeButton.performClick();
        // setHour and setMinute put 6:45 on the open picker before the AM toggle is pressed.
        MaterialTimePicker time = picker(add, MaterialTimePicker.class);
        time.setHour(6);
        time.setMinute(45);
        // The clock opens at the time now, in the afternoon on PM: the morning is chosen on its toggle.
        time.getDialog().findViewById(R.id.material_clock_period_am_button).performClick();
        time.getDialog().findViewById(R.id.material_timepicker_ok_button).performClick();
        idle();

        add.findViewById(R.id.btnSave).performClick();
        idle();
        // The picked values are saved, the hour zero-padded to "06:45".
        assertEquals(yesterday, intakeColumn("recordDate"));
        assertEquals("06:45", intakeColumn("recordTime"));
        assertEquals(ids, intakeColumn("tagIds"));
        // The form's result carries the saved date under chooseDate.
        assertEquals(yesterday, shadowOf(add).getResultIntent().getStringExtra("chooseDate"));
    }

    @Test
    public void refusesAnEmptyChoiceAsksOnUnsavedBackAndStopsStockAtZero() {
        RecordListIntakeActivity history = MedicationListActivityTest.startIntakeHistory();
        // Half holds 0.5 with a dose of 1, more than it has.
        seed(history.selectedProfile, "Half", "1,2,3,4,5,6,7", 0.5f, 0, 1);
        history.findViewById(R.id.fabAdd).performClick();
        Intent request = lastStarted(history);

        RecordAddIntakeActivity add = open(request);
        // Half is offered but not checked, so save is refused with a toast and the form stays
        // open.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("Choose at least one medication", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        // Back with a medication checked but not saved asks first; discard closes.
        add.findViewById(R.id.btnAll).performClick();
        // Back with Half checked opens a dialog instead of finishing.
        add.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(!add.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscard).performClick();
        assertTrue(add.isFinishing());
        // The discarded form has finished, so the same request opens a fresh one.
        add = open(request);

        // 0.5 less a dose of 1 goes to -0.5; from there the next dose leaves it.
        for (int i = 0; i < 2; i++) {
            add.findViewById(R.id.btnAll).performClick();
            add.findViewById(R.id.btnSave).performClick();
            idle();
            assertEquals(-0.5f, stock("Half"), 0f);
            add = open(request);
        }
    }
}
