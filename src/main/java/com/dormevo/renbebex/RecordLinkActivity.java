/*
 * Hosts a record list fragment in the container, passing the launching intent's extras through as
 * its arguments, and titles the screen with the "activityTitle" extra. Three sort menu items
 * forward a sort code of 0, 1 or 2 to that fragment's changeSort, and the registered back callback
 * simply finishes the activity.
 */
package com.dormevo.renbebex;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import activity.BackCallbacks;
import activity.ToolbarActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dormevo.lite.renbebex.R;

import app.ui.RecordListFragment;

/**
 * Shows a sortable record list for linking records.
 */
public class RecordLinkActivity extends ToolbarActivity {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be installed first so that the container view exists when the fragment
        // is added below.
        setupToolbar(savedInstanceState, R.layout.activity_fragment, true);
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and the next line reads from them.
        final Bundle extras = getIntent().getExtras();
        setTitle(String.format(getString(R.string.whoseRecord), extras.getString("activityTitle")));
        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would put a second list in the container.
        if (savedInstanceState == null) {
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fList = new RecordListFragment();
            fList.setArguments(extras);
            ft.add(R.id.container, fList, null);
            ft.commit();
        }

        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), () -> { finish(); return true; });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_link, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The lookup can return null before the add transaction has run, since commit is
        // asynchronous, in which case no sort is applied.
        RecordListFragment fList = (RecordListFragment) getSupportFragmentManager().findFragmentById(R.id.container);

        // sort order: 0 date, 1 systolic, 2 diastolic
        if (fList != null) {
            if (id == R.id.menuSortDate) {
                fList.changeSort(0);
                return true;
            } else if (id == R.id.menuSortSys) {
                fList.changeSort(1);
                return true;
            } else if (id == R.id.menuSortDia) {
                fList.changeSort(2);
                return true;
            }
        }


        // Items that are not sort entries, or any item while no fragment is attached, fall through
        // to the base handler.
        return super.onOptionsItemSelected(item);
    }

}
