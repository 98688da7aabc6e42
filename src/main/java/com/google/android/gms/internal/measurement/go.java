package com.google.android.gms.internal.measurement;

import com.dormevo.renbebex.bean.Tranx;

import app.ui.RecordListFragment2;

/**
 * The app's long-press handler of the record list rows: starts the multi-select mode and toggles
 * the pressed reading.
 */
public final class go {
    public final RecordListFragment2 fragment;

    public go(RecordListFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onItemLongClick(Tranx tranx, int position) {
        fragment.activity.enterContextMode();
        RecordListFragment2.togglePicked(fragment, tranx, position);
    }
}
