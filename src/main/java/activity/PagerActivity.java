/*
 * Base for activities showing a ViewPager2 over a fixed range of 2000 pages that starts at the
 * middle position 1000, so the user can page in both directions. Subclasses build each page in
 * createFragment, and the inner adapter calls it. The position survives recreation under the
 * "page_position" key: onCreate keeps the saved bundle, setupPager reads it (falling back to
 * intent extras, then 1000), and onSaveInstanceState writes it back. Until setupPager runs after
 * the layout with R.id.pager is set, pager is null and the other methods fall back or do nothing.
 */
package activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dormevo.lite.renbebex.R;

import app.listener.IntakeListener.OnIntakeChangedListener;

public abstract class PagerActivity<T extends Fragment> extends ToolbarActivity {
    public ViewPager2 pager;
    public Bundle savedState;
    public PagerAdapter adapter;

    /**
     * Before setupPager has run, this answers from saved state, then from intent extras, then
     * 1000, which is the same order setupPager uses.
     */
    public final int getCurrentPosition() {
        ViewPager2 pager = this.pager;
        if (pager != null) {
            return pager.getCurrentItem();
        }
        Bundle bundle = this.savedState;
        if (bundle != null) {
            return bundle.getInt("page_position", 1000);
        }
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            return intentExtras.getInt("page_position", 1000);
        }
        return 1000;
    }

    public abstract T createFragment(int position);

    // FragmentStateAdapter tags its fragments as "f" + item id
    public final T getFragment(int position) {
        // Gives null for pages the adapter has not created or has already destroyed; the cast to T
        // is unchecked.
        return (T) getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    public final void setupPager() {
        this.adapter = new PagerAdapter(this);
        this.pager = (ViewPager2) findViewById(R.id.pager);
        this.pager.setAdapter(this.adapter);

        // For example, a fresh launch without extras lands on 1000, while a rotation made on page
        // 1003 restores 1003 from the bundle.
        int position = 1000;
        Bundle bundle = this.savedState;
        if (bundle != null) {
            position = bundle.getInt("page_position", 1000);
        } else {
            Bundle intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                position = intentExtras.getInt("page_position", 1000);
            }
        }
        this.pager.setCurrentItem(position, false);
        // Add the listener straight to the pager's callback list
        this.pager.registerOnPageChangeCallback(new PageChangeListener(this));
    }

    public final void refreshCurrentFragment() {
        ViewPager2 pager = this.pager;
        if (pager != null) {
            Fragment fragment = getFragment(pager.getCurrentItem());
            if (fragment instanceof OnIntakeChangedListener) {
                ((OnIntakeChangedListener) fragment).onIntakeChanged();
            }
        }
    }

    /**
     * Installing a new adapter rebuilds every page; the current item is captured before the swap
     * and reapplied afterwards, so the user stays on the same page.
     */
    public final void recreatePager() {
        ViewPager2 pager = this.pager;
        if (pager != null) {
            int currentItem = pager.getCurrentItem();
            if (this.pager != null) {
                PagerAdapter agenda = new PagerAdapter(this);
                this.adapter = agenda;
                this.pager.setAdapter(agenda);
                this.pager.setCurrentItem(currentItem, false);
            }
        }
    }

    public final void resetPager() {
        if (this.pager != null) {
            PagerAdapter agenda = new PagerAdapter(this);
            this.adapter = agenda;
            this.pager.setAdapter(agenda);
            // Unlike recreatePager, this goes back to the middle page.
            this.pager.setCurrentItem(1000, false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This is null on a fresh start, which sends setupPager to the intent extras.
        this.savedState = bundle;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ViewPager2 pager = this.pager;
        if (pager != null) {
            // Nothing is saved while pager is null, so the next start falls back to the intent
            // extras or 1000.
            bundle.putInt("page_position", pager.getCurrentItem());
        }
        super.onSaveInstanceState(bundle);
    }

    public final class PagerAdapter extends FragmentStateAdapter {
        public PagerAdapter(PagerActivity<T> pagerActivity) {
            super(pagerActivity.getSupportFragmentManager(), pagerActivity.getLifecycle());
        }

        @Override
        public final Fragment createFragment(int position) {
            return PagerActivity.this.createFragment(position);
        }

        // Fixed page range; paging starts in the middle at 1000
        @Override
        public final int getItemCount() {
            return 2000;
        }
    }
}
