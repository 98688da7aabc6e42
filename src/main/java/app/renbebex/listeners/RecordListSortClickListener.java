package app.renbebex.listeners;

import android.view.View;

import app.popup.AppPopupMenu;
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
        AppPopupMenu popupMenu = new AppPopupMenu(activity, v, 0);
        androidx.appcompat.view.menu.f_2 menu = popupMenu.menu;
        // All three items share group 0 and order 0, so they appear in the order added.
        menu.add(0, R.id.menuSortDate, 0, R.string.lbDate);
        menu.add(0, R.id.menuSortSys, 0, R.string.lbSystolic);
        menu.add(0, R.id.menuSortDia, 0, R.string.lbDiastolic);
        // A selected item's id is passed on to handleTimeItem, the same path as the toolbar items.
        popupMenu.menuItemClickListener = new RecordListMenuItemListener(activity);
        androidx.appcompat.view.menu.i_2 popupHelper = popupMenu.popupHelper;
        if (popupHelper.b()) {
            return;
        }
        // With popupHelper.f null the popup is never shown, and IllegalStateException is thrown
        // instead.
        if (popupHelper.f == null) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
        popupHelper.d(0, 0, false, false);
    }

}
