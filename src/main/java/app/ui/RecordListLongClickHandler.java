package app.ui;

import com.dormevo.renbebex.bean.Tranx;


/**
 * The app's long-press handler of the record list rows: starts the multi-select mode and toggles
 * the pressed reading.
 */
public final class RecordListLongClickHandler {
    public final RecordListFragment2 fragment;

    public RecordListLongClickHandler(RecordListFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onItemLongClick(Tranx tranx, int position) {
        fragment.activity.enterContextMode();
        RecordListFragment2.togglePicked(fragment, tranx, position);
    }
}
