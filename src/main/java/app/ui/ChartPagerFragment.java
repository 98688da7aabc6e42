package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.BasePagerFragment;

public class ChartPagerFragment extends BasePagerFragment {

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.setupPager(view);
    }

    @Override
    public final Fragment createFragment(int position) {
        // Each created page receives its own index as page_position in the bundle it is given.
        Bundle args = this.getArguments();
        args.putInt("page_position", position);
        Fragment fragment = new MedicationIntakeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
