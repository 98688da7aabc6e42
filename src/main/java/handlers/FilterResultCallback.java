/*
 * Invoked when the filter screen returns: the chosen FilterList arrives in the "filter" extra, is
 * saved through appPrefs and set on the activity, and the list fragment then reloads.
 */
package handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.renbebex.bean.FilterList;

/**
 * Result of the record list's filter screen: keeps the chosen filter and reloads the pages.
 */
public final class FilterResultCallback implements ActivityResultCallback<ActivityResult> {
    public final RecordListActivity activity;

    public FilterResultCallback(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled screen or a result with no Intent leaves the saved filter and the list
        // untouched.
        if (result.getResultCode() != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        FilterList filter = data.getParcelableExtra("filter");
        if (filter != null) {
            activity.appPrefs.saveFilter(filter);
            activity.filterList = filter;
        }
        // Runs even when the extra is missing, so the list redraws with the previous filter.
        activity.listFragment.reload();
    }
}
