/*
 * Replaces the tagIds text of each listed reading with the same string, using one UPDATE per
 * rowid, so all the chosen readings end up with the same tag set.
 */
package app.data;

import app.util.NumberConcat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner.WriteTask;

public final class TranxTagUpdate implements WriteTask {
    public final TranxRepository tranxTable;
    public final long[] tranxIds;
    public final String tagIds;

    public TranxTagUpdate(TranxRepository tranxTable, long[] tranxIds, String tagIds) {
        this.tranxTable = tranxTable;
        this.tranxIds = tranxIds;
        this.tagIds = tagIds;
    }

    @Override
    public void run() {
        SQLiteDatabase database = (SQLiteDatabase) tranxTable.tranxTable.database;
        ContentValues values = new ContentValues();
        for (long id : tranxIds) {
            // The string is stored as given, without parsing; a null tagIds stores SQL NULL in
            // each row.
            values.put("tagIds", tagIds);
            database.update("tranx", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
