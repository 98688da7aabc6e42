/*
 * Wires an activity's bottom navigation bar to a HomeNavigationListener built for that activity.
 */
package app.chart;

import activity.ToolbarActivity;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.renbebex.listeners.HomeNavigationListener;

import com.google.android.material.navigation.NavigationBarView;

public final class BottomNavSetup {
    public static void setupBottomNav(ToolbarActivity toolbarActivity) {
        // An activity whose layout has no bottom_nav_view gets no listener, and the method returns
        // quietly.
        NavigationBarView navigationBar = (BottomNavigationView) toolbarActivity.findViewById(R.id.bottom_nav_view);
        if (navigationBar == null) {
            return;
        }
        navigationBar.setOnItemSelectedListener(new HomeNavigationListener(toolbarActivity));
    }
}
