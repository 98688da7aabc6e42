package app.runnable;

import app.ui.DeferredLoadRunnable;
import app.ui.RecordListFragment2;

/**
 * Reloads the readings of a record list page (kind 1) off the main thread, then shows them on it.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public RefreshRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        RecordListFragment2 fragment = (RecordListFragment2) owner;
        fragment.allRecords = fragment.statisticsStore.loadTranx(fragment.whereClause, fragment.orderBy);
        fragment.activity.runOnUiThread(new DeferredLoadRunnable(fragment));
    }
}
