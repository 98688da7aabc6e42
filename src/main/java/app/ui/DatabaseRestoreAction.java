/*
 * Confirmation handler that restores the database from the file at fileUri's path. It closes the
 * shared connection under the BpDatabase lock, copies the backup into a temporary file beside
 * dbPath, renames it over the live file and then calls restoreDatabase on the fragment. On any
 * exception it logs the path, reopens the database and shows the error text.
 */
package app.ui;

import android.database.sqlite.SQLiteClosable;
import android.net.Uri;

import app.storage.dao.BpDatabase;
import app.util.CrashReporter;
import app.util.FileUtil;

import app.ui.dialog.MessageConfirmDialog;
import app.ui.dialog.MessageErrorDialog;

import com.dormevo.lite.renbebex.R;

import java.io.File;
import java.io.IOException;

public final class DatabaseRestoreAction implements MessageConfirmDialog.ConfirmCallback {
    public final BackupSettingsFragment activity;
    public final Uri fileUri;

    public DatabaseRestoreAction(BackupSettingsFragment backupSettingsFragment, Uri uri) {
        this.activity = backupSettingsFragment;
        this.fileUri = uri;
    }

    @Override
    public final void onConfirm() {
        BackupSettingsFragment backupSettingsFragment = this.activity;
        String path = this.fileUri.getPath();
        try {
            File file = new File(path);
            // A missing source file only shows an error and returns. The database is still open at
            // this point, because closing happens later.
            if (!file.exists()) {
                StringBuilder sb = new StringBuilder();
                sb.append(backupSettingsFragment.getString(R.string.msgFileNotFound));
                sb.append(" ");
                sb.append(path);
                MessageErrorDialog.show(backupSettingsFragment.activity, sb.toString());
                return;
            }
            BpDatabase bpDb = BpDatabase.getInstance();
            // openCount is reset and the connection is closed and cleared while the instance lock
            // is held, so other code that synchronizes on bpDb never sees the two out of step.
            synchronized (bpDb) {
                bpDb.openCount = 0;
                SQLiteClosable sQLiteClosable = bpDb.database;
                if (sQLiteClosable != null) {
                    sQLiteClosable.close();
                    bpDb.database = null;
                }
            }
            File file2 = new File(backupSettingsFragment.dbPath);
            // The copy goes to a temporary file, so a failed copy leaves the database intact.
            File temp = new File(backupSettingsFragment.dbPath + ".tmp");
            FileUtil.copyFile(temp, path);
            // renameTo reports failure by returning false instead of throwing, so it is turned
            // into an IOException to reach the catch block, which reopens the database.
            if (!temp.renameTo(file2)) {
                throw new IOException("Could not replace " + file2);
            }
            backupSettingsFragment.restoreDatabase();
        } catch (Exception e) {
            CrashReporter.logExceptionWithKey(e, "dbPath", path);
            BpDatabase.getInstance().openDatabase();
            MessageErrorDialog.show(backupSettingsFragment.activity, e.toString());
        }
    }
}
