/*
 * Passes a tapped medication intake item to the add-intake screen, taking the activity, result
 * launcher and profile from the owning RecordListIntakeReviewFragment.
 */
package app.ui;

import app.adapter.MedicationIntakeAdapter;
import com.dormevo.renbebex.bean.MedicationIntake;
import intents.IntentLauncher;

public final class MedicationIntakeListener implements MedicationIntakeAdapter.OnItemClickListener {
    public final RecordListIntakeReviewFragment fragment;

    public MedicationIntakeListener(RecordListIntakeReviewFragment recordListIntakeReviewFragment) {
        this.fragment = recordListIntakeReviewFragment;
    }

    @Override
    public final void onItemClick(MedicationIntake medicationIntake, int i) {
        RecordListIntakeReviewFragment recordListIntakeReviewFragment = this.fragment;
        IntentLauncher.launchRecordAddIntake(recordListIntakeReviewFragment.activity, recordListIntakeReviewFragment.activityLauncher, recordListIntakeReviewFragment.profile, medicationIntake, null);
    }
}
