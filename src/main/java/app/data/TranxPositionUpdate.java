/*
 * Gives one positionId to each reading whose rowid is listed, issuing a separate UPDATE per id on
 * the tranx table through the database of the TranxRepository's table object.
 */
package app.data;

import app.util.NumberConcat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner.WriteTask;

public final class TranxPositionUpdate implements WriteTask {
    public final TranxRepository tranxTable;
    public final long[] tranxIds;
    public final int positionId;

    public TranxPositionUpdate(TranxRepository tranxTable, long[] tranxIds, int positionId) {
        this.tranxTable = tranxTable;
        this.tranxIds = tranxIds;
        this.positionId = positionId;
    }

    @Override
    public void run() {
        SQLiteDatabase database = (SQLiteDatabase) tranxTable.tranxTable.database;
        // The one ContentValues is reused on every pass; putting positionId again replaces the
        // earlier entry with the same value, so every row receives the same content.
        ContentValues values = new ContentValues();
        for (long id : tranxIds) {
            values.put("positionId", Integer.valueOf(positionId));
            database.update("tranx", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
