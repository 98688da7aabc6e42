package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

/**
 * The app's click listener of the record list's multi-select bar (kind 1, owner the
 * RecordListActivity): the menuDelete button, handled like the menuDelete menu item.
 */
public final class RecordListDeleteClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public RecordListDeleteClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ((RecordListActivity) owner).handleMultipleItem(R.id.menuDelete);
    }
}
