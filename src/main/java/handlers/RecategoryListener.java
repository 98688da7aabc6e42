package handlers;

import android.database.sqlite.SQLiteDatabase;

import app.data.TranxRepository;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.MessageDeleteDialog;

import com.dormevo.renbebex.RecordListActivity;

import intents.IntentLauncher;

/**
 * Confirmed delete of the readings selected in the record list: removes them in one write task,
 * ends the multi-select mode (which reloads the list) and refreshes the month widget.
 */
public final class RecategoryListener implements MessageDeleteDialog.DeleteCallback {
    public final RecordListActivity activity;

    public RecategoryListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete() {
        TranxRepository repository = activity.recordController;
        // Copied before exitContextMode clears the selection.
        long[] ids = activity.getSelectedIds();
        ((TaskExecutor) repository.calendar).execute(() -> {
            SQLiteDatabase db = (SQLiteDatabase) repository.tranxTable.database;
            db.beginTransaction();
            try {
                for (long id : ids) {
                    db.delete("tranx", "rowid=?", new String[]{String.valueOf(id)});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        });
        activity.exitContextMode();
        IntentLauncher.updateMonthWidget(activity);
    }
}
