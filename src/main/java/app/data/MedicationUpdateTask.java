/*
 * Saves edits to a medication and replaces its plans. The MEDICATION row with the medication's id
 * is overwritten. Then the plan rows for that id are deleted, and each given plan is added again
 * with its medicationId set, so the plans stored afterwards come from the given list.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationPlan;

import java.util.List;

public final class MedicationUpdateTask implements TaskRunner.WriteTask {

    public final MedicationDao dao;
    public final Medication medication;
    public final List plans;

    public MedicationUpdateTask(MedicationDao dao, Medication medication, List plans) {
        this.dao = dao;
        this.medication = medication;
        this.plans = plans;
    }

    @Override
    public void run() {
        Database store = dao.medicationStore;
        // The id itself is not written; it only selects the row to update.
        ContentValues values = new ContentValues();
        values.put("name", medication.getName());
        values.put("profileId", medication.getProfileId());
        values.put("currentStock", medication.getCurrentStock());
        values.put("alarmStock", medication.getAlarmStock());
        values.put("quantity", medication.getQuantity());
        values.put("type", medication.getType());
        values.put("week", medication.getWeek());
        values.put("notes", medication.getNotes());
        ((SQLiteDatabase) store.database).update("MEDICATION", values, "rowid=" + medication.getId(), null);
        // Replace the existing plans with the given ones
        dao.planStore.deleteByMedicationId(medication.getId());
        // An empty list leaves the medication with no plans after the delete.
        for (MedicationPlan medPlan : (List<MedicationPlan>) plans) {
            medPlan.setMedicationId(medication.getId());
            dao.planStore.addPlan(medPlan);
        }
    }
}
