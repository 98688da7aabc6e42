/*
 * Opens the record-add screen for a tapped transaction, passing the owning fragment's activity,
 * result launcher and profile along with that record; the position is ignored.
 */
package app.ui;

import app.adapter.TranxAdapter;
import com.dormevo.renbebex.bean.Tranx;
import intents.IntentLauncher;

public final class TranxActionListener implements TranxAdapter.TranxClickListener {
    public final RecordListFragment owner;

    public TranxActionListener(RecordListFragment f) {
        this.owner = f;
    }

    @Override
    public final void onItemClick(Tranx r, int position) {
        RecordListFragment f = this.owner;
        IntentLauncher.launchRecordAdd(f.activity, f.resultLauncher, f.profile, r, null);
    }
}
