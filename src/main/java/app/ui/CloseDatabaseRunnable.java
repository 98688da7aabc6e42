/*
 * Runnable that asks the shared BpDatabase instance to checkpoint; the fragment passed to the
 * constructor is not kept.
 */
package app.ui;

import app.storage.dao.BpDatabase;

public final class CloseDatabaseRunnable implements Runnable {
    public CloseDatabaseRunnable(BackupSettingsFragment backupSettingsFragment) {
    }

    @Override
    public final void run() {
        BpDatabase.getInstance().checkpoint();
    }
}
