/*
 * Loads a profile's medication intakes for the review list and then updates the fragment's views.
 * loadInBackground runs the query and stores the result in fragment.intakes. onLoaded then copies
 * that result into fragment.items, manages the banner ad, toggles the empty view, installs a new
 * adapter and updates the count label. All of this state lives on the fragment.
 */
package app.ui;

import app.util.ClockAndScreen;

import android.view.View;
import android.widget.TextView;

import ads.AdLoader;
import app.adapter.MedicationIntakeAdapter;
import app.task.RecordLoadCallback;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.lite.renbebex.R;

import java.util.List;

public final class MedicationListCallback implements RecordLoadCallback {
    public final RecordListIntakeReviewFragment fragment;

    public MedicationListCallback(RecordListIntakeReviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This method only stores the result; all view changes are left to onLoaded.
     */
    @Override
    public final void loadInBackground() {
        RecordListIntakeReviewFragment fragment = this.fragment;
        // Results come newest first, ordered by recordTime descending.
        fragment.intakes = fragment.intakeAdapter.queryIntakes(fragment.query, "recordTime desc");
    }

    @Override
    public final void onLoaded() {
        RecordListIntakeReviewFragment fragment = this.fragment;
        List<MedicationIntake> intakeList = fragment.intakes;
        // The items list is cleared and refilled in place, not replaced, so anything holding that
        // list sees the new contents.
        fragment.items.clear();
        fragment.items.addAll(intakeList);

        if (fragment.adContainerView.getVisibility() == View.VISIBLE) {
            boolean adaptiveOnly = ClockAndScreen.recordRowsFit(fragment.activity, fragment.items.size());
            // Reload the banner only when none is shown yet or the ad mode changed
            if (fragment.loadTask == null || fragment.selectedFlag == null || fragment.selectedFlag != adaptiveOnly) {
                // The previous banner task is destroyed before a new one replaces it. The chosen
                // mode is kept in selectedFlag so the next load can compare against it.
                if (fragment.loadTask != null) {
                    fragment.loadTask.destroy();
                }
                fragment.loadTask = AdLoader.loadBanner(fragment.activity, fragment.adContainerView, "ca-app-pub-0000000000000000/0000000000", adaptiveOnly);
                fragment.selectedFlag = adaptiveOnly;
            }
        }

        TextView emptyView = (TextView) fragment.rootView.findViewById(R.id.emptyView);
        if (!fragment.items.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }


        // A new adapter is built on every load, with the same items list and the item click
        // listener attached.
        MedicationIntakeAdapter adapter = new MedicationIntakeAdapter(fragment.activity, fragment.items, false, false, 7);
        adapter.itemClickListener = new MedicationIntakeListener(fragment);
        fragment.recyclerView.setAdapter(adapter);


        intakeList = fragment.intakes;
        fragment.countView.setText(intakeList.size() + "");
        // Only counts above one use the plural label. Both 0 and 1 show lbEntry.
        if (intakeList.size() > 1) {
            fragment.readingLabelView.setText(R.string.lbEntries);
        } else {
            fragment.readingLabelView.setText(R.string.lbEntry);
        }
    }
}
