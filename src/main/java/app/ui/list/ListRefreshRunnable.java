package app.ui.list;

import android.view.View;

import app.adapter.MedicationIntakeAdapter;
import app.listener.ItemLongClickListener;
import app.ui.MedicationIntakeListFragment;
import app.ui.RecordListItemClickListener;

/**
 * Shows freshly loaded intakes on the intake list page (kind 1, the only one posted): a new
 * adapter with date headers, taps open or toggle an intake, long presses start multiple
 * selection. Runs on the main thread.
 */
public final class ListRefreshRunnable implements Runnable {
    public final int kind;
    public final MedicationIntakeListFragment fragment;

    public ListRefreshRunnable(int kind, MedicationIntakeListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MedicationIntakeListFragment f = fragment;
        // The page may be gone by the time the load finishes.
        if (f.getActivity() == null || f.recyclerView == null) {
            return;
        }
        // intakeData is what "select all" picks from.
        f.intakeData.clear();
        f.intakeData.addAll(f.intakes);
        MedicationIntakeAdapter adapter = new MedicationIntakeAdapter(f.activity, f.intakes, true, true, 7);
        adapter.itemClickListener = new RecordListItemClickListener(f);
        adapter.longClickListener = new ItemLongClickListener(f);
        f.intakeAdapter = adapter;
        f.recyclerView.setAdapter(adapter);
        f.recyclerView.setVisibility(f.intakes.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
