/*
 * Sets the ignoreCalculation flag to one value on each listed reading; rows set to true are left
 * out by TranxRepository.loadTranxForCalculation, which filters on ignoreCalculation = 0.
 */
package app.data;

import app.util.NumberConcat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.task.TaskRunner.WriteTask;

public final class TranxIgnoreUpdate implements WriteTask {
    public final TranxRepository tranxTable;
    public final long[] tranxIds;
    public final boolean ignoreCalculation;

    public TranxIgnoreUpdate(TranxRepository tranxTable, long[] tranxIds,
        boolean ignoreCalculation) {
        this.tranxTable = tranxTable;
        this.tranxIds = tranxIds;
        this.ignoreCalculation = ignoreCalculation;
    }

    @Override
    public void run() {
        SQLiteDatabase database = (SQLiteDatabase) tranxTable.tranxTable.database;
        ContentValues values = new ContentValues();
        // One UPDATE is issued per id with a rowid condition; an empty array writes nothing, and
        // an id with no matching row changes no row.
        for (long id : tranxIds) {
            values.put("ignoreCalculation", Boolean.valueOf(ignoreCalculation));
            database.update("tranx", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
