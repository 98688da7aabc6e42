/*
 * Background task that queries the owner's intakes with its stored query, sorted by newest record
 * date and then time. It stores the result on the fragment, then posts a ListRefreshRunnable to
 * the main looper so the list is refreshed on the UI thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.ui.list.ListRefreshRunnable;

public final class LoadRecordsRunnable implements Runnable {
    public final MedicationIntakeListFragment owner;

    public LoadRecordsRunnable(MedicationIntakeListFragment medicationIntakeListFragment) {
        this.owner = medicationIntakeListFragment;
    }

    @Override
    public final void run() {
        MedicationIntakeListFragment medicationIntakeListFragment = this.owner;
        medicationIntakeListFragment.intakes = medicationIntakeListFragment.intakeDao.queryIntakes(medicationIntakeListFragment.intakeQuery, "recordDate desc, recordTime desc");
        new Handler(Looper.getMainLooper()).post(new ListRefreshRunnable(1, medicationIntakeListFragment));
    }
}
