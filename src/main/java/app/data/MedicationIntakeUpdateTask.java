/*
 * Overwrites the eight data columns of one existing MEDICATION_INTAKE row, chosen by the intake's
 * id, with the bean's current values.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.Database;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.MedicationIntake;

public final class MedicationIntakeUpdateTask implements TaskRunner.WriteTask {

    public final MedicationIntakeDao dao;
    public final MedicationIntake intake;

    public MedicationIntakeUpdateTask(MedicationIntakeDao dao, MedicationIntake intake) {
        this.dao = dao;
        this.intake = intake;
    }

    @Override
    public void run() {
        Database store = dao.store;
        ContentValues values = new ContentValues();
        // Unlike the insert task, no medication stock changes here, so editing the quantities of
        // an existing intake leaves currentStock as it was.
        values.put("profileId", intake.getProfileId());
        values.put("names", intake.getNames());
        values.put("types", intake.getTypes());
        values.put("quantities", intake.getQuantities());
        values.put("recordDate", intake.getRecordDate());
        values.put("recordTime", intake.getRecordTime());
        values.put("tagIds", intake.getTagIds());
        values.put("notes", intake.getNotes());
        ((SQLiteDatabase) store.database).update("MEDICATION_INTAKE", values, "rowid=" + intake.getId(), null);
    }
}
