package app.renbebex.listeners;

import app.data.IntakeTagUpdateTask;
import app.data.MedicationIntakeDao;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.InputDialogBase;

import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.renbebex.bean.MedicationIntake;

/**
 * Result of the tag dialog opened from the intake list's multiple selection: the chosen tag ids
 * are written to every selected intake, then the selection ends and the pages reload.
 */
public final class BaseFilterFragment implements InputDialogBase.ResultCallback<String> {
    public final RecordListIntakeActivity activity;

    public BaseFilterFragment(RecordListIntakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tagIds) {
        RecordListIntakeActivity a = activity;
        long[] ids = new long[a.selectedIntakes.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((MedicationIntake) a.selectedIntakes.get(i)).getId();
        }
        MedicationIntakeDao dao = a.intakeHelper;
        ((TaskExecutor) dao.calendar).execute(new IntakeTagUpdateTask(dao, ids, tagIds));
        a.exitContextMode();
        a.intakeFragment.reload();
    }
}
