package pages;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.data.MedicationIntakeDao;
import app.task.TaskRunner;
import app.ui.dialog.MessageDeleteDialog;

import com.dormevo.renbebex.RecordAddIntakeActivity;

import intents.IntentLauncher;

/**
 * Confirmed delete on the intake screen: removes the intake, refreshes the month widget and
 * returns RESULT_OK with the intake's date.
 */
public final class BaseIntakeFragment implements MessageDeleteDialog.DeleteCallback {
    public final RecordAddIntakeActivity activity;

    public BaseIntakeFragment(RecordAddIntakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete() {
        RecordAddIntakeActivity a = activity;
        MedicationIntakeDao dao = a.intakeRepository;
        String[] id = {String.valueOf(a.intake.getId())};
        // Queued on the database thread, so a reload the caller starts afterwards sees it done.
        TaskRunner.execute(() -> ((SQLiteDatabase) dao.store.database).delete("MEDICATION_INTAKE", "rowid=?", id));
        IntentLauncher.updateMonthWidget(a);
        Intent result = new Intent();
        result.putExtra("chooseDate", a.intake.getRecordDate());
        a.setResult(Activity.RESULT_OK, result);
        a.finish();
    }
}
