package app.ui;

/**
 * Runnable that shows all records of a {@link RecordListFragment2}.
 */
public final class DeferredLoadRunnable implements Runnable {

    public final RecordListFragment2 fragment;

    public DeferredLoadRunnable(RecordListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // allRecords is read when this runs, not when it is posted.
        fragment.showRecords(fragment.allRecords);
    }
}
