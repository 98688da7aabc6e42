/*
 * Click handler that switches the record's medication snapshot type to 2, then at once redraws the
 * medication summary from that same record object.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.RecordAddActivity;

public final class RecordAddMedTypeListener implements View.OnClickListener {

    public final RecordAddActivity activity;

    public RecordAddMedTypeListener(RecordAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tranx.setLastMedSnapshotType(2);
        activity.updateMedicationSummary(activity.tranx);
    }
}
