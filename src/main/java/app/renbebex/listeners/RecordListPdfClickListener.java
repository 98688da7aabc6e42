/*
 * Forwards the PDF button's click to RecordListActivity.handleTimeItem with the menuPdf id, the
 * same entry point menu items use.
 */
package app.renbebex.listeners;

import android.view.View;

import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.lite.renbebex.R;

public final class RecordListPdfClickListener implements View.OnClickListener {
    public final RecordListActivity activity;

    public RecordListPdfClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int code = RecordListActivity.noFlags;
        activity.handleTimeItem(R.id.menuPdf);
    }

}
