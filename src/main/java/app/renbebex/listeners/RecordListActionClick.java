/*
 * Ends contextual selection mode on RecordListActivity whenever the clicked view is tapped.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.RecordListActivity;

public final class RecordListActionClick implements View.OnClickListener {
    public final RecordListActivity activity;

    public RecordListActionClick(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int code = RecordListActivity.noFlags;
        activity.exitContextMode();
    }

}
