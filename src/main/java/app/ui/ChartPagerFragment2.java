package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.listener.IntakeListener;

/**
 * The month calendar's pager: 2000 CalendarMonthFragment pages, page 1000 being the current month.
 * Each page gets this fragment's arguments (the profile) plus its page_position; the page shown
 * is refreshed when it is selected.
 */
public class ChartPagerFragment2 extends Fragment {

    public ViewPager2 pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager2(inflater.getContext());
        pager.setId(View.generateViewId());
        pager.setAdapter(new MonthPageAdapter());
        pager.setCurrentItem(savedInstanceState != null ? savedInstanceState.getInt("page_position", 1000) : 1000, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof IntakeListener.OnIntakeChangedListener) {
                    ((IntakeListener.OnIntakeChangedListener) fragment).onIntakeChanged();
                }
            }
        });
        return pager;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_position", getCurrentPosition());
    }

    public final int getCurrentPosition() {
        return pager != null ? pager.getCurrentItem() : 1000;
    }

    /** The page shown, or null before it exists. FragmentStateAdapter tags pages "f" + id. */
    public final Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentByTag("f" + getCurrentPosition());
    }

    /** Rebuilds the pages from the current arguments, back on the current month (page 1000). */
    public final void refresh() {
        if (pager != null) {
            pager.setAdapter(new MonthPageAdapter());
            pager.setCurrentItem(1000, false);
        }
    }

    public final class MonthPageAdapter extends FragmentStateAdapter {
        public MonthPageAdapter() {
            super(ChartPagerFragment2.this);
        }

        @Override
        public Fragment createFragment(int position) {
            Bundle args = new Bundle(getArguments() != null ? getArguments() : new Bundle());
            args.putInt("page_position", position);
            Fragment fragment = new CalendarMonthFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return 2000;
        }
    }
}
