/*
 * SQLite helpers that copy a database file and probe sqlite_master for tables or schema text.
 */
package app.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public final class DatabaseUtil {

    /**
     * Going by the code, targetFile is the database that is read and must exist, and sourceFile is
     * where the copy is written.
     */
    public static void backupDatabase(File targetFile, File sourceFile, Runnable copyBackup) throws IOException {
        if (!targetFile.isFile()) {
            throw new IOException("Source database file not found: " + targetFile.getAbsolutePath());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                SQLiteDatabase sourceDb = SQLiteDatabase.openDatabase(targetFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                try {
                    // The old copy is removed first because VACUUM INTO will not write over an
                    // existing non-empty file.
                    if (sourceFile.exists()) {
                        sourceFile.delete();
                    }
                    // Single quotes are doubled so the path stays a valid SQL string literal, so a
                    // path /data/it's.db is written as '/data/it''s.db'.
                    sourceDb.execSQL("VACUUM INTO '" + sourceFile.getAbsolutePath().replace("'", "''") + "'");
                    return;
                } finally {
                    sourceDb.close();
                }
            } catch (android.database.SQLException e) {
                CrashReporter.logException(e);
                copyBackup.run();
            }
        } else {
            copyBackup.run();
        }
        // Reached only below Android Q or after VACUUM INTO threw. After copyBackup runs, the raw
        // bytes of targetFile are copied over sourceFile.
        FileUtil.copyFile(sourceFile, targetFile.getAbsolutePath());
    }

    public static boolean hasSchemaEntry(SQLiteDatabase db, String name, String sqlSnippet) {
        // name goes through String.valueOf, so a null name matches an entry literally named
        // "null". Any % or _ in sqlSnippet acts as a LIKE wildcard, and the match covers every
        // object type, not only tables.
        Cursor c = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                new String[]{String.valueOf(name), "%" + sqlSnippet + "%"});
        boolean exist = c.moveToFirst();
        c.close();
        return exist;
    }

    public static boolean tableExists(SQLiteDatabase sqliteDB, String tName) {
        Cursor cursor = sqliteDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{String.valueOf(tName)});
        boolean exist = cursor.moveToFirst();
        cursor.close();
        return exist;
    }
}
