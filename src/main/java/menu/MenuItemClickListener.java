package menu;

import android.content.res.Resources;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar menu listener that hands every clicked item to onItemClick and reports it handled.
 */
public abstract class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final Resources resources;

    public MenuItemClickListener(Resources resources) {
        this.resources = resources;
    }

    public abstract void onItemClick(MenuItem menuItem);

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        onItemClick(menuItem);
        return true;
    }
}
