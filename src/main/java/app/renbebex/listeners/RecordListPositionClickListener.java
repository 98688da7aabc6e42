package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

/**
 * The multi-select bar button; uses the same handler as the menuPosition menu item.
 */
public final class RecordListPositionClickListener implements View.OnClickListener {
    public final RecordListActivity activity;

    public RecordListPositionClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleMultipleItem(R.id.menuPosition);
    }
}
