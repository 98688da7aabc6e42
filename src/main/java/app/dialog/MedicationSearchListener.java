/*
 * Feeds each change of the search text to the medication adapter's filter.
 */
package app.dialog;

import androidx.appcompat.widget.SearchView;

public final class MedicationSearchListener implements SearchView.OnQueryTextListener {
    public final MedicationIntakeDialog dialog;

    public MedicationSearchListener(MedicationIntakeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        this.dialog.adapter.getFilter().filter(s);
        // Returning false from both methods leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
