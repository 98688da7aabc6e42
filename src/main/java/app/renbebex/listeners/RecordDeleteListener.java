/*
 * Deletes the record shown in the add/edit screen once the delete dialog is confirmed. It then
 * refreshes the month widget and closes the screen with RESULT_OK, returning the record's date so
 * the caller can show that day.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.bean.Tranx;

import app.data.TranxRepository;
import app.ui.dialog.MessageDeleteDialog;
import intents.IntentLauncher;

public final class RecordDeleteListener implements MessageDeleteDialog.DeleteCallback {

    public final RecordAddActivity activity;
    public final Tranx tranx;

    public RecordDeleteListener(RecordAddActivity activity, Tranx tranx) {
        this.activity = activity;
        this.tranx = tranx;
    }

    @Override
    public void onDelete() {
        TranxRepository repository = activity.saveHelper;
        long id = tranx.getId();
        try {
            // Matches the row by its SQLite rowid; for id 42 the clause reads rowid=42.
            String where = " rowid=" + id;
            ((SQLiteDatabase) repository.tranxTable.database).delete("tranx", where, null);
        } catch (Exception e) {
            // Any database failure is rethrown unchecked, so the widget update and screen close
            // below don't run after a failed delete.
            throw new RuntimeException(e);
        }

        IntentLauncher.updateMonthWidget(activity);
        Intent intent = new Intent();
        // The date comes from the activity's own record field, not from the constructor argument.
        intent.putExtra("chooseDate", activity.tranx.getTranxDate());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
