/*
 * Tabbed pager in which every page is a ReminderLogFragment. Each page receives the pageArgs
 * bundle with its own position stored under "page_position".
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.pager.BaseTabFragment;

public class TabPagerFragment extends BaseTabFragment {

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Pager setup is left to the base class, which needs the inflated view.
        setupPager(view);
    }

    @Override
    public final Fragment createFragment(int position) {
        Bundle args = pageArgs;
        args.putInt("page_position", position);
        Fragment fragment = new ReminderLogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
