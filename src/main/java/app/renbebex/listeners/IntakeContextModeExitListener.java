package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.RecordListIntakeActivity;

/**
 * The app's click listener whose kind picks the action. Kind 1, the
 * context toolbar's navigation icon, leaves the intake list's multiple selection.
 */
public final class IntakeContextModeExitListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IntakeContextModeExitListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ((RecordListIntakeActivity) target).exitContextMode();
        }
    }
}
