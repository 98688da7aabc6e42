package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.BasePagerFragment;

public class ReadingPagerFragment extends BasePagerFragment {

	@Override
	public final void onViewCreated(
			@NonNull final View view,
			@Nullable final Bundle savedInstanceState) {
		this.setupPager(view);
	}

	/**
	 * Requires arguments on this pager fragment, since getArguments is not checked for null.
	 * page_position is written into that Bundle before it is handed to the new page.
	 */
	@Override
	public final Fragment getItem(int position) {

		Bundle bundle = getArguments();
		bundle.putInt("page_position", position);
		Fragment fragment = new RecordListFragment2();
		fragment.setArguments(bundle);
		return fragment;
	}
}
