/*
 * Passes each change of the search text to the tag adapter's filter, which narrows the list shown.
 */
package app.dialog;

import androidx.appcompat.widget.SearchView;

public final class TagSearchListener implements SearchView.OnQueryTextListener {
    public final TagSelectDialog dialog;

    public TagSearchListener(TagSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        dialog.adapter.getFilter().filter(s);
        // Returning false from both methods leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
