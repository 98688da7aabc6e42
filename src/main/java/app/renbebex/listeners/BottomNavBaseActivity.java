/*
 * Toolbar screen base that holds its bottom navigation view in a public field, with tab index 0 as
 * the default.
 */
package app.renbebex.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import activity.ToolbarActivity;

public class BottomNavBaseActivity extends ToolbarActivity {

    public static final int DEFAULT_NAV_INDEX = 0;

    public BottomNavigationView bottomNavigation;
}
