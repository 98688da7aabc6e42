package app.renbebex.listeners;

import android.content.Context;

import app.data.AutoBackupSaveTask;
import app.data.PreferenceDao;
import app.prefs.BackupPrefs;
import app.storage.Database;
import com.dormevo.backup.GoogleDriveBackupWorker;

import java.util.HashMap;

public final class GoogleDriveBackupCallback implements GoogleDriveBackupWorker.BackupMarker {
    public GoogleDriveBackupCallback() {
    }

    @Override
    public final void mark(Context context) {
        // Saves the profile map from BackupPrefs through a new PreferenceDao built on the given
        // context.
        PreferenceDao dao = new PreferenceDao(context);
        HashMap map = BackupPrefs.getProfileMap(context);
        ((Database) dao.database).execute(new AutoBackupSaveTask(dao, map));
    }

}
