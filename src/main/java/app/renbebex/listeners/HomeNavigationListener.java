/*
 * Routes bottom navigation taps to the matching top-level screen. Each of five known menu item ids
 * maps to one activity class. The listener starts that activity with task-reuse flags and an extra
 * asking it to show the bottom bar, suppresses the transition animation, and finishes the current
 * screen, so switching tabs replaces screens rather than stacking them. Unknown ids return false
 * and change nothing.
 */
package app.renbebex.listeners;

import android.content.Intent;
import android.view.MenuItem;

import com.dormevo.renbebex.AnalysisCategoryActivity;
import com.dormevo.renbebex.CalendarMonthActivity;
import com.dormevo.renbebex.HomeModernActivity;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.lite.renbebex.R;

import activity.ToolbarActivity;

import com.google.android.material.navigation.NavigationBarView;

public final class HomeNavigationListener implements NavigationBarView.OnItemSelectedListener {

    public final ToolbarActivity activity;

    public HomeNavigationListener(ToolbarActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Stays null for ids outside the five tabs, which leads to the false branch below.
        Class<?> target;
        if (itemId == R.id.navigation_home) {
            target = HomeModernActivity.class;
        } else if (itemId == R.id.navigation_record_list) {
            target = RecordListActivity.class;
        } else if (itemId == R.id.navigation_calendar) {
            target = CalendarMonthActivity.class;
        } else if (itemId == R.id.navigation_intake) {
            target = RecordListIntakeActivity.class;
        } else if (itemId == R.id.navigation_statistic) {
            target = AnalysisCategoryActivity.class;
        } else {
            target = null;
        }
        if (target != null) {
            // Switch screens without animation, reusing the existing task
            Intent intent = new Intent(activity, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Boolean extra the target screen can read to decide whether to show its bottom bar.
            intent.putExtra("SHOW_BOTTOM_NAV", true);
            activity.startActivity(intent);
            // Must follow startActivity; zero for both resources removes the enter and exit
            // animations.
            activity.overridePendingTransition(0, 0);
            // Finishing here leaves one tab screen on top instead of adding a new one per tap.
            activity.finish();
            return true;
        }
        // False leaves the tapped item unselected in the navigation bar.
        return false;
    }
}
