package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.NumberConcat;

import app.bloodpressure.VitalsCalculator;
import app.storage.dao.TranxDao;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Tranx;
import app.bloodpressure.CategoryLevels;

import java.util.ArrayList;

/** Recalculates and stores the glucose category for every record. */
public final class GlucoseCategoryUpdater implements TaskRunner.WriteTask {

    public final TranxRepository dependencies;

    public GlucoseCategoryUpdater(TranxRepository dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final void run() {
        CategoryLevels glucoseCategory = new CategoryLevels((Context) dependencies.dateFormat);
        TranxDao tranxDao = dependencies.tranxTable;
        ArrayList<Tranx> tranxList = tranxDao.queryTranxList(null, null);
        for (Tranx tranx : tranxList) {
            // The glucose column holds the value in the unit it was entered in; the ranges are in
            // the unit set now, so both units start from the stored mmol/L value.
            tranx.setGlucose(VitalsCalculator.convertGlucose(tranx.getGlucoseMmol(),
                    dependencies.unitSettings.isGlucoseMg()));
            tranx.setCategoryIdGlucose(glucoseCategory.glucoseLevel(tranx.getGlucose()));
            long id = tranx.getId();
            int categoryIdGlucose = tranx.getCategoryIdGlucose();
            ContentValues values = new ContentValues();
            values.put("categoryIdGlucose", Integer.valueOf(categoryIdGlucose));
            ((SQLiteDatabase) tranxDao.database).update("tranx", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
