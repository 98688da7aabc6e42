/*
 * Page-change callback that, when a page becomes selected, looks up that page's fragment through
 * the host activity and asks it to refresh if it listens for intake changes.
 */
package activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.listener.IntakeListener.OnIntakeChangedListener;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PagerActivity host;

    public PageChangeListener(PagerActivity pagerActivity) {
        this.host = pagerActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        // The fragment may not exist yet, which gives null; instanceof is then false and nothing
        // happens.
        Fragment fragment = this.host.getFragment(position);
        if (fragment instanceof OnIntakeChangedListener) {
            ((OnIntakeChangedListener) fragment).onIntakeChanged();
        }
    }
}
