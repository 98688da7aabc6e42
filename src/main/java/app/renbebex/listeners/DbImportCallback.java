/*
 * Two unrelated roles share one class, picked by the host type: the picked-file handler for the
 * backup settings fragment and the end-date listener for the email export screen. The import path
 * checks the file's type or extension and closes the shared database instance. It then copies the
 * file to a temporary file beside the database path, renames it over the database and has the
 * fragment restore it. On a read, write or rename failure it reopens the database and asks the
 * user to retry.
 */
package app.renbebex.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.calendar.DateFormatter;
import app.storage.dao.BpDatabase;
import app.ui.BackupSettingsFragment;
import app.util.CrashReporter;
import app.util.FileUtil;
import com.dormevo.renbebex.ExportEmailActivity;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.BpPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * When the user selects a date, sets it as the end date and reloads the records.
 * As an activity result callback, copies the picked database file over the app database
 * and restores it.
 */
public final class DbImportCallback implements BpPreferences.OnDateSelectedListener,
        ActivityResultCallback<ActivityResult> {
    public final Object host;

    public DbImportCallback(Object o) {
        host = o;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        final BackupSettingsFragment f = (BackupSettingsFragment) host;
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        Intent data = result.getData();
        if (data == null) {
            return;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return;
        }

        String type = f.activity
                .getContentResolver()
                .getType(uri);

        String ext = FileUtil.getFileExtension(f.activity, uri);

        // A file is accepted if any one of the three checks passes, so a file reported as generic
        // binary is taken whatever its extension.
        if ("application/octet-stream".equals(type) ||
                "application/db".equals(type) ||
                "db".equals(ext)) {

            // Close the open database before overwriting its file
            BpDatabase db = BpDatabase.getInstance();
            synchronized (db) {
                // Zeroing openCount and clearing the handle under the instance lock closes the
                // connection however many opens are outstanding, so its file can be overwritten.
                db.openCount = 0;
                if (db.database != null) {
                    db.database.close();
                    db.database = null;
                }
            }

            try {
                InputStream inputStream = f.activity
                        .getContentResolver()
                        .openInputStream(uri);

                String path = f.dbPath;

                // The copy goes to a temporary file, so a failed copy leaves the database intact.
                File temp = new File(path + ".tmp");
                OutputStream outputStream = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int length;
                try {
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                } finally {
                    // Both streams are closed whether or not the copy loop throws.
                    if (inputStream != null) inputStream.close();
                    outputStream.close();
                }
                // renameTo reports failure by returning false rather than throwing, so it is
                // turned into an IOException to reach the same recovery path.
                if (!temp.renameTo(new File(path))) {
                    throw new IOException("Could not replace " + path);
                }

                f.restoreDatabase();

            } catch (IOException e) {
                CrashReporter.logExceptionWithKey(e, "dbUri", uri.getPath());
                // Reopens the database closed above, so the app keeps working on the file that was
                // there before.
                db.openDatabase();
                Toast.makeText(f.activity, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(f.activity, R.string.errorImportDBFile, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDateSelected(String s) {
        ExportEmailActivity a = (ExportEmailActivity) host;
        a.endDate = s;
        a.toDateView.setText(DateFormatter.reformatDate(s, a.dateFormat));
        a.loadRecords();
    }
}
