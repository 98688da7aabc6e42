package callbacks;

import activity.BackCallbacks;
import app.ui.dialog.ExitEditDialog;

import com.dormevo.renbebex.RecordAddIntakeActivity;

/**
 * Back press on the intake screen: with unsaved changes (the medications checked and notes taken
 * into the intake differ from the snapshot made on opening) the exit dialog asks first, and
 * discarding closes the screen.
 */
public final class IntakeLoadTask implements BackCallbacks.BackInterceptor {
    public final RecordAddIntakeActivity activity;

    public IntakeLoadTask(RecordAddIntakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldIntercept() {
        RecordAddIntakeActivity a = activity;
        a.collectCheckedMedications();
        if (a.intake.equals(a.originalIntake)) {
            return false;
        }
        ExitEditDialog.show(a, a::finish);
        return true;
    }
}
