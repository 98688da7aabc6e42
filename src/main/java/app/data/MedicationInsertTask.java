/*
 * Inserts one medication row and then its plans, linking each plan to the new row's id. The insert
 * must come first because the plans need the id it returns, and the medication object is updated
 * in place with that id.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationPlan;

import java.util.List;

public final class MedicationInsertTask implements TaskRunner.WriteTask {

    public final MedicationDao dao;
    public final Medication medication;
    public final List plans;

    public MedicationInsertTask(MedicationDao dao, Medication medication, List plans) {
        this.dao = dao;
        this.medication = medication;
        this.plans = plans;
    }

    @Override
    public void run() {
        Database store = dao.medicationStore;
        ContentValues values = new ContentValues();
        values.put("name", medication.getName());
        values.put("profileId", medication.getProfileId());
        values.put("currentStock", medication.getCurrentStock());
        values.put("alarmStock", medication.getAlarmStock());
        values.put("quantity", medication.getQuantity());
        values.put("type", medication.getType());
        values.put("week", medication.getWeek());
        values.put("notes", medication.getNotes());
        // SQLiteDatabase.insert returns the new rowid, or -1 on failure, and that value becomes
        // the medication's id before any plan is linked to it.
        medication.setId(((SQLiteDatabase) store.database).insert("MEDICATION", null, values));
        // The raw list is cast element by element to plan objects, so an element of another type
        // fails with a ClassCastException here.
        for (MedicationPlan medPlan : (List<MedicationPlan>) plans) {
            medPlan.setMedicationId(medication.getId());
            dao.planStore.addPlan(medPlan);
        }
    }
}
