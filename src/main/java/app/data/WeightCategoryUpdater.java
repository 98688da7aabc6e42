/*
 * Recomputes the BMI category of every stored record and writes it to the categoryIdWeight column
 * of the tranx table, one row per record. The category settings are read through
 * CategoryPreferences in the same sequence as CategoryPreloader, and only the weight category's
 * BMI bounds are kept for the loop. Each record's stored BMI is mapped to an id from 0 to 3 by
 * testing it against those bounds in order.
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
import com.dormevo.health.bean.CategoryRespiration;
import com.dormevo.health.bean.CategoryWeight;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;

/** Recalculates and stores the BMI category for every record. */
public final class WeightCategoryUpdater implements TaskRunner.WriteTask {

    /**
     * Supplies the context (through dateFormat) and the DAO whose database handle receives the
     * updates.
     */
    public final TranxRepository dependencies;

    public WeightCategoryUpdater(TranxRepository dependencies) {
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
        categoryPreferences.getOxygenCategory();
        // The BMI bounds are read once, so every record in this run is judged against the same
        // settings.
        CategoryWeight weightCategory = categoryPreferences.getWeightCategory();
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
            // Category 0 is given only to a BMI above 0 and below the level-0 upper bound.
            int categoryId = 0;
            double bmi = tranx.getBmi();
            // Every other BMI, including 0 or a negative value, starts at 1 and is tested against
            // the higher ranges; a value that fits none of them stays at 1. Example with a level-0
            // high of 25, level 1 at 25–29.9, level 2 at 30–34.9 and a level-3 low of 35: BMI 22
            // gives 0, 27 gives 1, 32 gives 2, 40 gives 3 and 0 gives 1.
            if (!(bmi > 0 && bmi < weightCategory.getLevel0H())) {
                categoryId = 1;
                if (bmi >= weightCategory.getLevel1L() && bmi <= weightCategory.getLevel1H()) {
                    categoryId = 1;
                } else if (bmi >= weightCategory.getLevel2L()
                        && bmi <= weightCategory.getLevel2H()) {
                    categoryId = 2;
                } else if (bmi >= weightCategory.getLevel3L()) {
                    // Level 3 has only a lower bound, so any BMI at or above it is 3.
                    categoryId = 3;
                }
            }
            // The id is set on the bean and read back for the update, so the stored value matches
            // the record.
            tranx.setCategoryIdWeight(categoryId);
            long id = tranx.getId();
            int categoryIdWeight = tranx.getCategoryIdWeight();
            // Only categoryIdWeight is written. The row is chosen by a rowid condition built from
            // the record id.
            ContentValues values = new ContentValues();
            values.put("categoryIdWeight", Integer.valueOf(categoryIdWeight));
            ((SQLiteDatabase) tranxDao.database).update("tranx", values, NumberConcat.prefixed(id, "rowid="), null);
        }
    }
}
