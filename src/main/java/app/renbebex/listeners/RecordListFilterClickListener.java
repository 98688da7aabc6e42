/*
 * Forwards the filter button's click to RecordListActivity.handleTimeItem with the menuFilter id,
 * the same entry point the menu item listener uses for item ids.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

public final class RecordListFilterClickListener implements View.OnClickListener {
    public final RecordListActivity activity;

    public RecordListFilterClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int code = RecordListActivity.noFlags;
        activity.handleTimeItem(R.id.menuFilter);
    }

}
