/*
 * Marks a backup for the Drive backup worker. mark reads every preference through
 * PreferenceUtil.getAll and has a PreferenceSaveTask write the map through a PreferenceDao, so the
 * preference values are in what the worker copies.
 */
package app.renbebex.listeners;

import android.content.Context;

import app.data.PreferenceDao;
import app.data.PreferenceSaveTask;
import app.preference.PreferenceUtil;
import app.task.TaskRunner;
import com.dormevo.backup.GoogleDriveBackupWorker;

import java.util.HashMap;

public final class GoogleDriveBackupCallback implements GoogleDriveBackupWorker.BackupMarker {
    public GoogleDriveBackupCallback() {
    }

    @Override
    public final void mark(Context context) {
        PreferenceDao dao = new PreferenceDao(context);
        HashMap map = PreferenceUtil.getAll(context);
        // Waits for the save: the worker copies the database right after this returns.
        TaskRunner.run(() -> {
            new PreferenceSaveTask(dao, map).run();
            // The null return only fills the task's result type, and mark ignores it.
            return null;
        });
    }

}
