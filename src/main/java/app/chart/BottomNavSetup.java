package app.chart;

import activity.ToolbarActivity;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import navbar.NavigationBar;

public final class BottomNavSetup {
    public static void setupBottomNav(ToolbarActivity toolbarActivity) {
        // Activities without a bottom_nav_view are left unchanged.
        NavigationBar navigationBar = (BottomNavigationView) toolbarActivity.findViewById(R.id.bottom_nav_view);
        if (navigationBar == null) {
            return;
        }
        navigationBar.setOnItemSelectedListener(new com.google.firebase.crashlytics.b_2(3, toolbarActivity));
    }
}
