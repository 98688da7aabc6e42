/*
 * Requests the glucose, oxygen, weight and temperature categories through CategoryPreferences,
 * then builds cholesterol and respiration categories directly from SharedPreferences, falling back
 * to string and colour resources. Finally it fetches every record and iterates over the list
 * without writing anything. The context comes from the repository's dateFormat field and the
 * records come from its tranxTable. The oxygen and weight updaters in this package repeat the same
 * preference-reading sequence before their own loops.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.bloodpressure.CategoryPreferences;
import app.task.TaskRunner;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryCholesterol;
import com.dormevo.health.bean.CategoryRespiration;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;

/** Reads the category definitions from preferences and walks all records without changing them. */
public final class CategoryPreloader implements TaskRunner.WriteTask {

    /**
     * Single holder that supplies both the context (through dateFormat) and the record table; it
     * is set once in the constructor.
     */
    public final TranxRepository dependencies;

    public CategoryPreloader(TranxRepository dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final void run() {
        // dateFormat is cast to Context. A value of any other type throws ClassCastException here,
        // before any preference is read.
        Context context = (Context) dependencies.dateFormat;
        CategoryPreferences categoryPreferences = new CategoryPreferences(context);
        categoryPreferences.getGlucoseCategory();
        categoryPreferences.getOxygenCategory();
        categoryPreferences.getWeightCategory();
        SharedPreferences preferences = categoryPreferences.preferences;
        // The unit is stored as a string that defaults to "1", so a missing key runs the else
        // branch; only an exact "0" selects the first branch.
        boolean cholesterolUnitIsZero = "0".equals(preferences.getString("prefUnitCholesterol", "1"));
        Resources resources = categoryPreferences.resources;
        // The cholesterol and respiration categories are built but not used further
        if (cholesterolUnitIsZero) {
            CategoryCholesterol cholesterol = new CategoryCholesterol();
            // Each name falls back to a localized resource string, so a stored value wins only
            // when its key exists.
            cholesterol.setNameLevel0(preferences.getString("prefCategoryGlucoseNameLevel0", resources.getString(R.string.levelHealthy)));
            cholesterol.setNameLevel1(preferences.getString("prefCategoryGlucoseNameLevel1", resources.getString(R.string.levelRisk)));
            cholesterol.setNameLevel2(preferences.getString("prefCategoryGlucoseNameLevel2",
                    resources.getString(R.string.levelDangerous)));
            // Colour defaults are resolved from resources on every call; a stored int replaces
            // them only when the key is present.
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
        // The respiration category has two levels, each with its own name and colour, and bounds
        // only for level 0.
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
        // Passing null for both arguments fetches the full record list, the same call the category
        // updaters use. The loop body is empty, so no record or row is modified.
        ArrayList<Tranx> tranxList = dependencies.tranxTable.queryTranxList(null, null);
        for (Tranx tranx : tranxList) {
        }
    }
}
