/*
 * Handles taps on medication intake rows in the list fragment. In the activity's context mode a
 * tap toggles the intake's picked flag and the activity's selection, then redraws that row.
 * Outside context mode it passes the tapped intake and profile to
 * IntentLauncher.launchRecordAddIntake with the activity's intakeLauncher.
 */
package app.ui;

import android.content.res.Resources;

import androidx.appcompat.widget.Toolbar;

import app.adapter.MedicationIntakeAdapter;

import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.lite.renbebex.R;

import intents.IntentLauncher;

public final class RecordListItemClickListener implements MedicationIntakeAdapter.OnItemClickListener {

    public final MedicationIntakeListFragment owner;

    public RecordListItemClickListener(MedicationIntakeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(MedicationIntake intake, int position) {
        MedicationIntakeListFragment recordListFragment = this.owner;
        if (recordListFragment.activity.contextMode) {
            // toggle selection while in context mode
            if (intake.isPicked()) {
                intake.setPicked(false);
                Object[] objArr = new Object[1];
                RecordListIntakeActivity activity = recordListFragment.activity;
                activity.selectedIntakes.remove(intake);
                Toolbar contextToolbar = activity.contextToolbar;
                int size = activity.selectedIntakes.size();
                int i = R.plurals.rowSelect;
                Resources resources = activity.resources;
                objArr[0] = Integer.valueOf(activity.selectedIntakes.size());
                contextToolbar.setTitle(String.format(resources.getQuantityString(i, size), objArr));
            } else {
                intake.setPicked(true);
                // Selecting goes through addIntakeToSelection on the activity instead of editing
                // the list here.
                recordListFragment.activity.addIntakeToSelection(intake);
            }
            // Only the tapped position is rebound, so its picked state is redrawn without
            // refreshing the whole list.
            recordListFragment.intakeAdapter.notifyItemChanged(position);
        } else {
            IntentLauncher.launchRecordAddIntake(recordListFragment.activity, recordListFragment.activity.intakeLauncher, recordListFragment.profile, intake, null);
        }
    }
}
