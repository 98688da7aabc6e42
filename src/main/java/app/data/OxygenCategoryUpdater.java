/*
 * Recomputes the oxygen category of every stored record and writes it back to the tranx table, one
 * row per record. It first reads the category settings through CategoryPreferences in the same
 * sequence as CategoryPreloader, keeping only the oxygen category, whose range bounds drive the
 * classification. Each record's oxygen reading is mapped to a category id from 0 to 3 and stored
 * in the categoryIdOxygen column; no other column is touched.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import app.util.NumberConcat;

import app.bloodpressure.CategoryPreferences;
import app.storage.dao.TranxDao;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryCholesterol;
import com.dormevo.health.bean.CategoryOxygen;
import com.dormevo.health.bean.CategoryRespiration;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;

/** Recalculates and stores the oxygen category for every record. */
public final class OxygenCategoryUpdater implements TaskRunner.WriteTask {

    /**
     * Supplies the context (through dateFormat) and the DAO whose database handle receives the
     * updates.
     */
    public final TranxRepository dependencies;

    public OxygenCategoryUpdater(TranxRepository dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final void run() {
        // dateFormat is cast to Context, so a value of any other type throws ClassCastException
        // before any record is read.
        Context context = (Context) dependencies.dateFormat;
        TranxDao tranxDao = dependencies.tranxTable;
        CategoryPreferences categoryPreferences = new CategoryPreferences(context);
        categoryPreferences.getGlucoseCategory();
        // These bounds are read once before the loop, so every record is classified against the
        // same ranges.
        CategoryOxygen oxygenCategory = categoryPreferences.getOxygenCategory();
        categoryPreferences.getWeightCategory();
        SharedPreferences preferences = categoryPreferences.preferences;
        // The unit is a string defaulting to "1", so only an exact stored "0" takes the first
        // branch.
        boolean cholesterolUnitIsZero = "0".equals(preferences.getString("prefUnitCholesterol", "1"));
        Resources resources = categoryPreferences.resources;
        // The cholesterol and respiration categories are built but not used further
        if (cholesterolUnitIsZero) {
            CategoryCholesterol cholesterol = new CategoryCholesterol();
            cholesterol.setNameLevel0(preferences.getString("prefCategoryGlucoseNameLevel0", resources.getString(R.string.levelHealthy)));
            cholesterol.setNameLevel1(preferences.getString("prefCategoryGlucoseNameLevel1", resources.getString(R.string.levelRisk)));
            cholesterol.setNameLevel2(preferences.getString("prefCategoryGlucoseNameLevel2",
                    resources.getString(R.string.levelDangerous)));
            cholesterol.setColorLevel0(preferences.getInt("prefCategoryGlucoseColorLevel0", resources.getColor(R.color.color19)));
            cholesterol.setColorLevel1(preferences.getInt("prefCategoryGlucoseColorLevel1", resources.getColor(R.color.color44)));
            cholesterol.setColorLevel2(preferences.getInt("prefCategoryGlucoseColorLevel2", resources.getColor(R.color.color9)));
        } else {
            CategoryCholesterol cholesterol = new CategoryCholesterol();
            cholesterol.setNameLevel0(preferences.getString("prefCategoryGlucoseNameLevel0", resources.getString(R.string.levelHealthy)));
            cholesterol.setNameLevel1(preferences.getString("prefCategoryGlucoseNameLevel1", resources.getString(R.string.levelRisk)));
            cholesterol.setNameLevel2(preferences.getString("prefCategoryGlucoseNameLevel2",
                    resources.getString(R.string.levelDangerous)));
            cholesterol.setColorLevel0(preferences.getInt("prefCategoryGlucoseColorLevel0", resources.getColor(R.color.color19)));
            cholesterol.setColorLevel1(preferences.getInt("prefCategoryGlucoseColorLevel1", resources.getColor(R.color.color44)));
            cholesterol.setColorLevel2(preferences.getInt("prefCategoryGlucoseColorLevel2", resources.getColor(R.color.color9)));
        }
        categoryPreferences.getTemperatureCategory();
        CategoryRespiration respiration = new CategoryRespiration();
        respiration.setNameLevel0(preferences.getString("prefCategoryRespirationNameLevel0",
                resources.getString(R.string.categoryNormal)));
        respiration.setNameLevel1(preferences.getString("prefCategoryRespirationNameLevel1",
                resources.getString(R.string.categoryAbnormal)));
        respiration.setColorLevel0(preferences.getInt("prefCategoryRespirationColorLevel0", resources.getColor(R.color.color19)));
        respiration.setColorLevel1(preferences.getInt("prefCategoryRespirationColorLevel1", resources.getColor(R.color.color9)));
        // Without saved bounds, the level-0 respiration range is 12 to 20.
        respiration.setLevel0L(preferences.getInt("prefCategoryRespirationLowLevel0", 12));
        respiration.setLevel0H(preferences.getInt("prefCategoryRespirationHighLevel0", 20));

        ArrayList<Tranx> tranxList = tranxDao.queryTranxList(null, null);
        for (Tranx tranx : tranxList) {
            // Starts at 0, so a zero reading, and a reading that falls between the configured
            // ranges, keeps category 0.
            int categoryId = 0;
            int oxygen = tranx.getOxygen();
            if (oxygen != 0) {
                // Checks run from level 0 downward and the first match wins; level 0 has only a
                // lower bound. Example with bounds 95, 90–94, 85–89 and a level-3 high of 84: a
                // reading of 97 gives 0, 92 gives 1, 87 gives 2 and 80 gives 3.
                if (oxygen >= oxygenCategory.getLevel0L()) {
                    categoryId = 0;
                } else if (oxygen >= oxygenCategory.getLevel1L()
                        && oxygen <= oxygenCategory.getLevel1H()) {
                    categoryId = 1;
                } else if (oxygen >= oxygenCategory.getLevel2L()
                        && oxygen <= oxygenCategory.getLevel2H()) {
                    categoryId = 2;
                } else if (oxygen <= oxygenCategory.getLevel3H()) {
                    // Level 3 has only an upper bound, so any reading at or below it lands here
                    // once the higher ranges have missed.
                    categoryId = 3;
                }
            }
            // The id is set on the bean and then read back for the update, so the stored value
            // matches what the record now holds.
            tranx.setCategoryIdOxygen(categoryId);
            long id = tranx.getId();
            int categoryIdOxygen = tranx.getCategoryIdOxygen();
            // Only categoryIdOxygen is written. The row is chosen by a rowid condition built from
            // the record id, with one update per record.
            ContentValues values = new ContentValues();
            values.put("categoryIdOxygen", Integer.valueOf(categoryIdOxygen));
            ((SQLiteDatabase) tranxDao.database).update("tranx", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
