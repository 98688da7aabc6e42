/*
 * Runs when the user confirms deleting all data in the backup settings. It empties the tranx and
 * TAG tables through the shared BpDatabase handle and releases that handle. Then it clears the
 * owner's preferences and shows a success toast.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.storage.dao.BpDatabase;
import app.db.Database;
import app.ui.dialog.MessageDeleteDialog;

import com.dormevo.lite.renbebex.R;

public final class DeleteDatabaseCallback implements MessageDeleteDialog.DeleteCallback {

    public final BackupSettingsFragment owner;

    public DeleteDatabaseCallback(BackupSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDelete() {
        SQLiteDatabase databaseHandle = BpDatabase.getInstance().openDatabase();
        Database db = new Database(databaseHandle);
        ((SQLiteDatabase)db.database).delete("tranx",null, null);
        ((SQLiteDatabase)db.database).delete("TAG",null, null);
        BpDatabase databaseManager = BpDatabase.getInstance();
        // close the shared database once the last user has released it
        synchronized (databaseManager) {
            if (--databaseManager.openCount == 0) {
                databaseManager.database.close();
                databaseManager.database = null;
            }
        }

        BackupSettingsFragment databaseSettingsFragment = this.owner;
        databaseSettingsFragment.clearPreferences();
        Toast.makeText(databaseSettingsFragment.activity, R.string.dbDeleteAllSuccessMsg, Toast.LENGTH_LONG).show();
    }
}
