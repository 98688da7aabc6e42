/*
 * Opens the record list for HomeFragment's current profile, through the fragment's host activity
 * and result launcher, when a transaction row in its adapter is tapped.
 */
package app.ui;

import com.dormevo.renbebex.bean.Tranx;
import app.adapter.TranxAdapter;
import intents.IntentLauncher;

public final class TranxClickListener implements TranxAdapter.TranxClickListener {
    public final HomeFragment fragment;

    public TranxClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onItemClick(Tranx tranx, int position) {
        HomeFragment frag = this.fragment;
        IntentLauncher.launchRecordList(frag.hostActivity, frag.activityLauncher, frag.currentProfile, 29);
    }
}
