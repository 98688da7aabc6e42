/*
 * Shows a sort popup for RecordListActivity with date, systolic and diastolic entries. The entries
 * carry the menuSortDate, menuSortSys and menuSortDia ids. A RecordListMenuItemListener passes the
 * chosen id to the activity's handleTimeItem, so the sorting itself happens there.
 */
package app.renbebex.listeners;

import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

public final class RecordListSortClickListener implements View.OnClickListener {
    public final RecordListActivity activity;

    public RecordListSortClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final RecordListActivity activity = this.activity;
        int code = RecordListActivity.noFlags;
        // Sort menu anchored to the clicked view
        PopupMenu popupMenu = new PopupMenu(activity, v, Gravity.NO_GRAVITY);
        android.view.Menu menu = popupMenu.getMenu();
        // No group and no order, so the items appear in the order added.
        menu.add(Menu.NONE, R.id.menuSortDate, Menu.NONE, R.string.lbDate);
        menu.add(Menu.NONE, R.id.menuSortSys, Menu.NONE, R.string.lbSystolic);
        menu.add(Menu.NONE, R.id.menuSortDia, Menu.NONE, R.string.lbDiastolic);
        // A new popup and listener are built on each click, so no menu state carries over from one
        // click to the next.
        popupMenu.setOnMenuItemClickListener(new RecordListMenuItemListener(activity));
        popupMenu.show();
    }

}
