package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.dormevo.renbebex.RecordListIntakeActivity;
import app.ui.dialog.ExitEditDialog;
import app.ui.HomeFragment;
import app.ui.MedicationIntakeListFragment;

/**
 * A unified callback handler used across multiple UI flows. (A library task merged into this
 * class, reached only by library internals, was cut.)
 */
public final class MultiActionCallback implements ExitEditDialog.ExitCallback,
        ActivityResultCallback<ActivityResult> {
    /**
     * kind 1 reloads the intake list, and every other value restarts the HomeFragment's activity.
     * target must be the type the called method casts to.
     */
    public final int kind;
    public final Object target;

    public MultiActionCallback(int i, Object o) {
        kind = i;
        target = o;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            default:
                HomeFragment f = (HomeFragment) target;
                // Reuses the launching intent with NEW_TASK and CLEAR_TOP, finishes the activity,
                // then passes the intent to f.startActivity. The result code is not checked in this branch.
                Intent intent = f.hostActivity.getIntent();
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                f.hostActivity.finish();
                f.startActivity(intent);
                break;
            case 1:
                RecordListIntakeActivity a = (RecordListIntakeActivity) target;
                // Intakes reload only on RESULT_OK.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    MedicationIntakeListFragment fragment = (MedicationIntakeListFragment) a.intakeFragment.getCurrentFragment();
                    fragment.onIntakeChanged();
                }
        }
    }

    @Override
    public void onDiscard() {
        // Discarding closes the editor without calling onSave.
        final BaseEditActivity a = (BaseEditActivity) target;
        a.finish();
    }
}
