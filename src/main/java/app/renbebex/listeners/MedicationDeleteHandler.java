/*
 * Handles a delete confirmation, with kind and target choosing the case, and refreshes a list
 * after an activity result. With kind 0 the target is an AddMedicationActivity: its MEDICATION row
 * and the rows planStore keys by medication id are deleted, then the activity finishes with
 * RESULT_OK. Any other kind expects a RecordListIntakeActivity: each selected intake row is
 * deleted, then contextual mode ends and the intake list reloads. onActivityResult expects a
 * BaseListFragment.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.data.MedicationDao;
import app.data.MedicationIntakeDao;
import app.storage.dao.TaskExecutor;
import app.db.Database;
import app.ui.BaseListFragment;
import app.ui.dialog.MessageDeleteDialog;
import com.dormevo.renbebex.AddMedicationActivity;
import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationIntake;

import java.util.ArrayList;

public final class MedicationDeleteHandler implements MessageDeleteDialog.DeleteCallback, ActivityResultCallback<ActivityResult> {
    /**
     * 0 selects the medication delete in onDelete, and any other value selects the intake delete.
     * onActivityResult ignores kind.
     */
    public final int kind;
    /**
     * Cast to AddMedicationActivity, RecordListIntakeActivity or BaseListFragment depending on the
     * path, and a mismatch throws ClassCastException.
     */
    public final Object target;

    public MedicationDeleteHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        BaseListFragment fragment = (BaseListFragment) target;
        // A cancelled result leaves the list as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            fragment.refreshData();
        }
    }

    @Override
    public void onDelete() {
        switch (kind) {
            case 0: {
                // Removes the medication and its intakes in one transaction
                AddMedicationActivity activity = (AddMedicationActivity) target;
                MedicationDao dao = activity.presenter;
                Medication medication = activity.medication;
                SQLiteDatabase database = ((TaskExecutor) dao.calendar).getDatabase();
                // If a delete throws, endTransaction in the finally block runs without
                // setTransactionSuccessful. The work is rolled back and the exception propagates
                // before setResult and finish.
                try {
                    database.beginTransaction();
                    Database table = dao.medicationStore;
                    // The long id goes straight into the where clause, for example id 42 gives
                    // "rowid=42".
                    long id = medication.getId();
                    ((SQLiteDatabase) table.database).delete("MEDICATION", "rowid=" + id, null);
                    dao.planStore.deleteByMedicationId(medication.getId());
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // setResult must come before finish for RESULT_OK to reach the caller.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                return;
            }
            default: {
                RecordListIntakeActivity activity = (RecordListIntakeActivity) target;
                int size = activity.selectedIntakes.size();
                // Example: selected intakes with ids 3 and 7 give ids {3, 7}, and two deletes run
                // with " rowid=3" and " rowid=7". An empty selection commits a transaction with no
                // deletes.
                long[] ids = new long[size];
                ArrayList<?> intakes = activity.selectedIntakes;
                int count = intakes.size();
                for (int i = 0; i < count; i++) {
                    ids[i] = ((MedicationIntake) intakes.get(i)).getId();
                }
                MedicationIntakeDao dao = activity.intakeHelper;
                SQLiteDatabase database = ((TaskExecutor) dao.calendar).getDatabase();
                try {
                    database.beginTransaction();
                    for (int i = 0; i < size; i++) {
                        String where = " rowid=" + ids[i];
                        ((SQLiteDatabase) dao.store.database).delete("MEDICATION_INTAKE", where, null);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Leaving contextual mode and reloading happen only after the transaction has
                // ended, so the list is read without the deleted rows.
                activity.exitContextMode(); activity.intakeFragment.reload();
                return;
            }
        }
    }
}
