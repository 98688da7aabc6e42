package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.pager.BaseTabFragment;

public class ReadingPagerFragment extends BaseTabFragment {

	@Override
	public final void onViewCreated(
			@NonNull final View view,
			@Nullable final Bundle savedInstanceState) {
		this.setupPager(view);
	}

	/**
	 * page_position is written into the page's own copy of the arguments (pageArgs) before it is
	 * handed to the new page.
	 */
	@Override
	public final Fragment createFragment(int position) {

		Bundle bundle = pageArgs;
		bundle.putInt("page_position", position);
		Fragment fragment = new RecordListFragment2();
		fragment.setArguments(bundle);
		return fragment;
	}

	/** Rebuilds the pages from the current arguments (sort, detail, selection) on the same page. */
	public final void refreshList() {
		int position = getSelectedId();
		reload();
		if (viewPager != null) {
			viewPager.setCurrentItem(position, false);
		}
	}
}
