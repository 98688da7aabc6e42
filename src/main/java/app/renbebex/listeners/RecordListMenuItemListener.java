/*
 * Serves two roles through one Object field. As a popup-menu listener, it hands the clicked item's
 * id to RecordListActivity.handleTimeItem. As a confirm callback, it reassigns categories through
 * a BaseCategoryFragment's repository, shows a success toast and finishes the host activity.
 */
package app.renbebex.listeners;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import app.ui.BaseCategoryFragment;
import app.ui.dialog.MessageConfirmDialog;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

/**
 * activity must be a BaseCategoryFragment for confirm and a RecordListActivity for menu clicks.
 */
public final class RecordListMenuItemListener implements PopupMenu.OnMenuItemClickListener, MessageConfirmDialog.ConfirmCallback {
    public final Object activity;

    public RecordListMenuItemListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        BaseCategoryFragment fragment = (BaseCategoryFragment) this.activity;
        fragment.repository.assignCategories();
        Toast.makeText(fragment.hostActivity, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        fragment.hostActivity.finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        RecordListActivity activity = (RecordListActivity) this.activity;
        final int code = RecordListActivity.noFlags;
        int itemId = item.getItemId();
        activity.handleTimeItem(itemId);
        // Returning true for every item, whatever its id, tells PopupMenu the click was consumed.
        return true;
    }

}
