/*
 * Records a medication intake and lowers the stock of each medication taken. The intake row is
 * inserted first. The hash-separated medication ids and quantities are then split and paired by
 * position, and one UPDATE per pair subtracts the quantity from that medication's currentStock.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.renbebex.util.TextNumberUtils;
import app.db.Database;
import app.task.TaskRunner;
import app.util.StringConcat;

import com.dormevo.renbebex.bean.MedicationIntake;

public final class MedicationIntakeInsertTask implements TaskRunner.WriteTask {

    public final MedicationIntakeDao dao;
    public final MedicationIntake intake;

    public MedicationIntakeInsertTask(MedicationIntakeDao dao, MedicationIntake intake) {
        this.dao = dao;
        this.intake = intake;
    }

    @Override
    public void run() {
        Database store = dao.store;
        ContentValues values = new ContentValues();
        values.put("profileId", intake.getProfileId());
        values.put("names", intake.getNames());
        values.put("types", intake.getTypes());
        values.put("quantities", intake.getQuantities());
        values.put("recordDate", intake.getRecordDate());
        values.put("recordTime", intake.getRecordTime());
        values.put("tagIds", intake.getTagIds());
        values.put("notes", intake.getNotes());
        ((SQLiteDatabase) store.database).insert("MEDICATION_INTAKE", null, values);
        // Reduce the stock of every medication taken by its quantity
        String[] medicationIdArray = intake.getMedicationIds().split("#");
        String[] quantityArray = intake.getQuantities().split("#");
        // Ids and quantities are matched by index, so the quantities string needs at least as many
        // parts as the ids string. With ids "3#7" and quantities "1#0.5", two updates run: row 3
        // drops by 1.0 and row 7 by 0.5.
        for (int i = 0; i < medicationIdArray.length; i++) {
            Database medicationTable = dao.medicationStore;
            long medicationId = TextNumberUtils.parseIntOrZero(medicationIdArray[i]);
            float quantity = TextNumberUtils.parseFloatOrZero(quantityArray[i]);
            // The currentStock>0 guard stops reductions once stock is zero or below, but a single
            // reduction can still go past zero: stock 0.5 minus 1.0 leaves -0.5.
            String sql = StringConcat.appendAndBuild(new StringBuilder("update MEDICATION set currentStock=currentStock-").append(quantity)
                    .append(" where rowid="), medicationId, " and currentStock>0");
            ((SQLiteDatabase) medicationTable.database).execSQL(sql);
        }
    }
}
