/*
 * Hosts a pager in which every page is a MedicationIntakeListFragment built from the shared page
 * arguments plus its position. It can also clear the picked state of intakes on the visible page.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dormevo.renbebex.bean.MedicationIntake;

import app.pager.BaseTabFragment;

public class ChartPagerFragment extends BaseTabFragment {

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.setupPager(view);
    }

    @Override
    public final Fragment createFragment(int position) {
        Bundle args = pageArgs;
        args.putInt("page_position", position);
        Fragment fragment = new MedicationIntakeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Unmarks the intakes picked on the page shown, after multiple selection ends. */
    public final void clearSelection() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MedicationIntakeListFragment) {
            MedicationIntakeListFragment page = (MedicationIntakeListFragment) fragment;
            // Every element of intakeData is cast to MedicationIntake, so the list must hold only
            // those.
            for (Object intake : page.intakeData) {
                ((MedicationIntake) intake).setPicked(false);
            }
            // The page may not have created its adapter yet; in that case only the flags are
            // reset.
            if (page.intakeAdapter != null) {
                page.intakeAdapter.notifyDataSetChanged();
            }
        }
    }
}
