package app.storage.dao;

import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner;

/**
 * The table objects the repositories use, and the queue their writes go to. Each repository
 * builds its own executor, so the tables are static: one set per open database, shared by all.
 */
public final class TaskExecutor {
    public static TranxDao tranxTable;
    public static TagDao tagTable;
    public static ProfileTable profileTable;
    public static MedicationIntakeTable medicationIntakeTable;
    public static MedicationItemTable medicationItemTable;
    public static PreferenceTable preferenceTable;
    public static ReminderTable reminderTable;
    public static ReminderLogTable reminderLogTable;
    static MedicationTable medicationTable;

    public SQLiteDatabase getDatabase() {
        return BpDatabase.getInstance().openDatabase();
    }

    public MedicationTable getMedicationTable() {
        if (medicationTable == null) {
            medicationTable = new MedicationTable(getDatabase());
        }
        return medicationTable;
    }

    /** Queues the write on the database thread. */
    public void execute(TaskRunner.WriteTask task) {
        TaskRunner.execute(task);
    }

    /** Drops the tables built on a previous database handle. */
    static void clearTables() {
        tranxTable = null;
        tagTable = null;
        profileTable = null;
        medicationIntakeTable = null;
        medicationItemTable = null;
        preferenceTable = null;
        reminderTable = null;
        reminderLogTable = null;
        medicationTable = null;
    }
}
