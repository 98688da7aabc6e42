/*
 * Gives one siteId to each reading whose rowid is listed in tranxIds, with one UPDATE per id; an
 * empty array leaves the table untouched.
 */
package app.data;

import app.util.NumberConcat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner.WriteTask;

public final class TranxSiteUpdate implements WriteTask {
    public final TranxRepository tranxTable;
    public final long[] tranxIds;
    public final int siteId;

    public TranxSiteUpdate(TranxRepository tranxTable, long[] tranxIds, int siteId) {
        this.tranxTable = tranxTable;
        this.tranxIds = tranxIds;
        this.siteId = siteId;
    }

    @Override
    public void run() {
        SQLiteDatabase database = (SQLiteDatabase) tranxTable.tranxTable.database;
        ContentValues values = new ContentValues();
        for (long id : tranxIds) {
            // Only siteId is in the values, so every other column of each row keeps what it
            // already held.
            values.put("siteId", Integer.valueOf(siteId));
            database.update("tranx", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
