package app.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.listener.IntakeListener;

/**
 * A fragment holding a pager of 2000 period pages that starts in the middle, at page 1000 (the
 * current period). Every page gets the fragment's own arguments (pageArgs) plus its position.
 */
public abstract class BaseTabFragment extends Fragment {

    public ViewPager2 viewPager;
    public Bundle pageArgs;

    /** The page for a position; the bundle to give it is pageArgs. */
    public abstract Fragment createFragment(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager2 pager = new ViewPager2(inflater.getContext());
        pager.setId(View.generateViewId());
        return pager;
    }

    /** Call from onViewCreated, with the view built by onCreateView. */
    public final void setupPager(View view) {
        viewPager = (ViewPager2) view;
        reload();
        // A page loads when it is selected, as pages built off screen skip their first load.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof IntakeListener.OnIntakeChangedListener) {
                    ((IntakeListener.OnIntakeChangedListener) fragment).onIntakeChanged();
                }
            }
        });
    }

    /** The position of the page shown; 1000 before the pager exists. */
    public final int getSelectedId() {
        return viewPager != null ? viewPager.getCurrentItem() : 1000;
    }

    /** The page shown, or null before it exists. FragmentStateAdapter tags pages "f" + id. */
    public final Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentByTag("f" + getSelectedId());
    }

    /** Rebuilds every page from the current arguments and goes back to page 1000. */
    public final void reload() {
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                pageArgs = new Bundle(getArguments() != null ? getArguments() : new Bundle());
                return BaseTabFragment.this.createFragment(position);
            }

            @Override
            public int getItemCount() {
                return 2000;
            }
        });
        viewPager.setCurrentItem(1000, false);
    }
}
