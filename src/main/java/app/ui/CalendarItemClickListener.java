/*
 * Opens the record-add screen for a tapped reading, passing the calendar activity, its result
 * launcher, the fragment's profile and the tapped transaction.
 */
package app.ui;

import com.dormevo.renbebex.CalendarMonthActivity;
import com.dormevo.renbebex.bean.Tranx;

import app.adapter.TranxAdapter;

import intents.IntentLauncher;

/**
 * Handles taps on a blood pressure reading in the calendar month list.
 */
public final class CalendarItemClickListener implements TranxAdapter.TranxClickListener {

    public final CalendarMonthFragment parent;

    public CalendarItemClickListener(CalendarMonthFragment fragment) {
        this.parent = fragment;
    }

    @Override
    public final void onItemClick(Tranx tranx, int position) {
        // Activity and profile are read from the fragment at tap time, not when the listener is
        // built.
        CalendarMonthActivity activity = parent.activity;
        IntentLauncher.launchRecordAdd(
                activity, activity.resultLauncher, parent.profile,
                tranx, null);
    }
}
