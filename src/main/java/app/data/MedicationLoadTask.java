/*
 * Loads all medications of one profile together with their plans. It fetches the medications
 * through the medication table. Then, for each one, it runs a separate query on MEDICATION_PLAN
 * for rows with that medication id and attaches the resulting list to the medication.
 */
package app.data;

import app.util.NumberConcat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;
import app.storage.dao.MedicationItemTable;

import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationPlan;

import java.util.ArrayList;
import java.util.List;

public final class MedicationLoadTask implements TaskRunner.ReadTask {

    public final MedicationDao dao;
    public final int profileId;

    public MedicationLoadTask(MedicationDao dao, int profileId) {
        this.dao = dao;
        this.profileId = profileId;
    }

    @Override
    public Object call() {
        // The profile id is appended to the selection text, so profile 2 gives the clause
        // profileId=2.
        List<Medication> medications = dao.medicationStore.queryMedications("profileId=" + profileId);
        for (Medication medication : medications) {
            Database planTable = dao.planStore;
            long medicationId = medication.getId();
            ArrayList<MedicationPlan> plans = new ArrayList<>();
            SQLiteDatabase db = (SQLiteDatabase) planTable.database;
            String selection = NumberConcat.prefixed(medicationId, "medicationId=");
            Cursor cursor = db.query(false, "MEDICATION_PLAN", MedicationItemTable.COLUMNS, selection, null, null, null, null, null);
            // A medication with no plan rows still gets a new empty list rather than keeping any
            // list it had before.
            if (cursor.moveToFirst()) {
                do {
                    MedicationPlan plan = new MedicationPlan();
                    plan.setId(cursor.getLong(0));
                    plan.setMedicationId(cursor.getLong(1));
                    plan.setTimeValue(cursor.getString(2));
                    plans.add(plan);
                } while (cursor.moveToNext());
            }
            cursor.close();
            medication.setMedicationPlanList(plans);
        }
        return medications;
    }
}
