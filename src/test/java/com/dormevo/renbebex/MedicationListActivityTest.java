/*
 * Robolectric test of the current profile's medication list. The list is reached from the classic
 * home screen through the intake history menu, and each add, edit and delete runs in
 * AddMedicationActivity, opened from the list. Results are checked in storage, by loading the
 * profile's medications with a synchronous task and by counting plan rows in the database. They
 * are also checked on screen after the list fragment refreshes.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.data.MedicationDao;
import app.data.MedicationLoadTask;
import app.task.TaskRunner;

import com.dormevo.lite.renbebex.R;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicationListActivityTest {

    /**
     * Runs every task queued on the main looper, including results posted by background work.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the intake history from the classic home screen's button. */
    static RecordListIntakeActivity startIntakeHistory() {
        HomeClassicActivity home = HomeClassicActivityTest.startHome();
        home.findViewById(R.id.btnMedicationIntake).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RecordListIntakeActivity history = Robolectric.buildActivity(RecordListIntakeActivity.class, intent).setup().get();
        idle();
        return history;
    }

    /** Opens the medication list from the intake history menu. */
    static MedicationListActivity startList() {
        RecordListIntakeActivity history = startIntakeHistory();
        shadowOf(history).clickMenuItem(R.id.menuMedication);
        Intent intent = shadowOf(history).getNextStartedActivity();
        MedicationListActivity list = Robolectric.buildActivity(MedicationListActivity.class, intent).setup().get();
        idle();
        return list;
    }

    static List<Medication> stored(Profile profile) {
        Context context = ApplicationProvider.getApplicationContext();
        // Loads straight from storage with TaskRunner.run, so the checks don't depend on what the
        // list shows; the raw result is cast to a list of medications.
        return (List<Medication>) TaskRunner.run(new MedicationLoadTask(new MedicationDao(context), profile.getId()));
    }

    /** Opens the add/edit screen from the started intent, and returns it when it has finished. */
    static AddMedicationActivity open(Activity from) {
        // The add and edit screens are started for a result, so their intent comes from the
        // for-result queue. The screen returned has only been set up; the caller fills it in and
        // saves.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        AddMedicationActivity add = Robolectric.buildActivity(AddMedicationActivity.class, intent).setup().get();
        idle();
        return add;
    }

    @Test
    public void addEditAndDeleteAMedicationFromTheList() {
        Profile profile = FinanceApp.instance.getCurrentProfile();
        MedicationListActivity list = startList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A fresh profile has no medications.
        assertEquals(0, rows.getAdapter().getItemCount());

        // Add: 2 tablets a dose, 8 in stock, warn below 10, Mondays and Fridays, two dose times.
        list.findViewById(R.id.fabAdd).performClick();
        AddMedicationActivity add = open(list);
        ((EditText) add.findViewById(R.id.etName)).setText("Aspirin");
        ((EditText) add.findViewById(R.id.etQuantity)).setText("2");
        ((EditText) add.findViewById(R.id.etCurrentStock)).setText("8");
        ((EditText) add.findViewById(R.id.etAlarmStock)).setText("10");
        ((EditText) add.findViewById(R.id.etNote)).setText("after meal");
        // The day chips begin selected, so tapping these five leaves Monday and Friday. These are
        // saved below as "2,6", in Calendar's numbering where Sunday is 1.
        for (int chip : new int[]{R.id.chipSun, R.id.chipTue, R.id.chipWed, R.id.chipThu, R.id.chipSat}) {
            add.findViewById(chip).performClick();
        }
        // One tap adds a second dose time to the one the form starts with, which gives the two
        // plans checked below.
        add.findViewById(R.id.btnAddPlan).performClick();
        add.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(add.isFinishing());

        List<Medication> meds = stored(profile);
        assertEquals(1, meds.size());
        Medication med = meds.get(0);
        assertEquals("Aspirin", med.getName());
        assertEquals(2f, med.getQuantity(), 0f);
        assertEquals(8f, med.getCurrentStock(), 0f);
        assertEquals(10f, med.getAlarmStock(), 0f);
        assertEquals("2,6", med.getWeek());
        assertEquals(2, med.getMedicationPlanList().size());

        // The list reloads on the result and shows the low stock in the warning colour.
        list.listFragment.refreshData();
        // The stock of 8 is below the alarm level of 10, so the dosage text takes the warn_text
        // colour.
        assertEquals(1, rows.getAdapter().getItemCount());
        // A zero spec measures without limits, and the layout then creates the child rows that
        // getChildAt reads.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        TextView dosage = rows.getChildAt(0).findViewById(R.id.tvDosage);
        assertEquals(list.getResources().getColor(R.color.warn_text), dosage.getCurrentTextColor());

        // Tap edits: rename and save.
        rows.getChildAt(0).performClick();
        AddMedicationActivity edit = open(list);
        assertEquals("Aspirin", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("Aspirin 100");
        edit.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("Aspirin 100", stored(profile).get(0).getName());

        // Delete, confirmed in the dialog, removes the medication and its dose plans.
        list.listFragment.refreshData();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Tapping the row again reopens the edit screen, which holds the delete button.
        rows.getChildAt(0).performClick();
        AddMedicationActivity delete = open(list);
        delete.findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog reuses the btnDelete id for its own button.
        dialog.findViewById(R.id.btnDelete).performClick();
        idle();
        assertTrue(delete.isFinishing());
        assertEquals(0, stored(profile).size());
        // Counts every MEDICATION_PLAN row directly, because the loaded medications can't show
        // whether their plans were removed.
        android.database.Cursor plans = app.storage.dao.BpDatabase.getInstance().openDatabase()
                .rawQuery("select count(*) from MEDICATION_PLAN", null);
        plans.moveToFirst();
        assertEquals(0, plans.getInt(0));
        plans.close();
    }
}
