package app.ui;

import com.dormevo.renbebex.bean.Tranx;

import app.adapter.TranxAdapter;
import intents.IntentLauncher;

/**
 * Row tap of the record list: in multi-select mode it toggles the reading, otherwise it opens the
 * reading for editing.
 */
public final class TranxItemListener implements TranxAdapter.TranxClickListener {
    public final RecordListFragment2 fragment;

    public TranxItemListener(RecordListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(Tranx tranx, int position) {
        if (fragment.activity.isContextMode) {
            RecordListFragment2.togglePicked(fragment, tranx, position);
        } else {
            IntentLauncher.launchRecordAdd(fragment.activity, fragment.activity.addRecordLauncher, fragment.profile, tranx, null);
        }
    }
}
