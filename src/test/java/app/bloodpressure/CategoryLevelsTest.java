/*
 * Checks CategoryLevels' level lookups for glucose in both units, SpO2 and BMI, each table row
 * being {value, expected level}; a new instance is built after the glucose unit preference
 * changes.
 */
package app.bloodpressure;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Glucose, SpO2 and BMI levels at the bounds their screens show by default ({value, level}). */
@RunWith(RobolectricTestRunner.class)
public class CategoryLevelsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void glucoseInMmolAndInMg() {
        CategoryLevels levels = new CategoryLevels(context);
        // In the default mmol/L the levels start at 3.3, 4.0, 7.8 and 11.2; a zero value expects
        // level 2.
        for (float[] r : new float[][]{{3.2f, 0}, {3.3f, 1}, {3.9f, 1}, {4.0f, 2}, {7.7f, 2},
                {7.8f, 3}, {11.1f, 3}, {11.2f, 4}, {0, 2}}) {
            assertEquals("mmol " + r[0], (int) r[1], levels.glucoseLevel(r[0]));
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("prefUnitGlucose", "0").commit();
        levels = new CategoryLevels(context);
        // Unit "0" takes mg/dL, with levels starting at 60, 71, 140 and 201.
        for (float[] r : new float[][]{{59, 0}, {60, 1}, {70, 1}, {71, 2}, {139, 2}, {140, 3},
                {200, 3}, {201, 4}}) {
            assertEquals("mg " + r[0], (int) r[1], levels.glucoseLevel(r[0]));
        }
    }

    @Test
    public void oxygenAndBmi() {
        CategoryLevels levels = new CategoryLevels(context);
        // SpO2 counts downward: 95 and up is 0, 91 to 94 is 1, 86 to 90 is 2, and 85 and below is
        // 3; zero expects 0.
        for (int[] r : new int[][]{{100, 0}, {95, 0}, {94, 1}, {91, 1}, {90, 2}, {86, 2}, {85, 3},
                {70, 3}, {0, 0}}) {
            assertEquals("SpO2 " + r[0], r[1], levels.oxygenLevel(r[0]));
        }
        // BMI arrives as a float (Tranx.getBmi, VitalsCalculator.getBmi).
        for (float[] r : new float[][]{{18.4f, 0}, {18.5f, 1}, {24.9f, 1}, {25, 2}, {29.9f, 2},
                {30, 3}}) {
            // BMI levels start at 18.5, 25 and 30.
            assertEquals("BMI " + r[0], (int) r[1], levels.weightLevel(r[0]));
        }
    }
}
