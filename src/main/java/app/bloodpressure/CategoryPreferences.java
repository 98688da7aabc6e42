/*
 * Builds the category bands used to classify glucose, oxygen, weight and temperature readings,
 * each as a fresh bean filled from SharedPreferences. Every level gets a display name and a color,
 * whose defaults come from string and color resources, plus low and high thresholds whose numeric
 * defaults are written in code. Glucose and temperature first check the inherited unit flags
 * isGlucoseMg and isTemperatureFahrenheit, then read a threshold key set for that unit, while
 * names and colors share one key set across both units. Nothing is cached, so a call made after
 * the user edits a preference sees the new values.
 */
package app.bloodpressure;

import android.content.Context;

import com.dormevo.health.bean.CategoryGlucose;
import com.dormevo.health.bean.CategoryOxygen;
import com.dormevo.health.bean.CategoryTemperature;
import com.dormevo.health.bean.CategoryWeight;
import com.dormevo.lite.renbebex.R;

/**
 * Reads only the preferences and resources fields and the two unit flags that BpSettings supplies,
 * and keeps no state of its own.
 */
public final class CategoryPreferences extends BpSettings {

    /**
     * Picks the mg or mmol builder from the current flag. Both return five levels read from the
     * same name and color keys, so switching units keeps custom labels and colors but swaps every
     * threshold, for example the normal band 71 to 139 in mg against 4.0 to 7.7 in mmol.
     */
    public CategoryGlucose getGlucoseCategory() {
        CategoryGlucose category = isGlucoseMg() ? getGlucoseMgCategory() : getGlucoseMmolCategory();
        return category;
    }

    /**
     * The four oxygen levels run from the highest band down: level 0 is 95 to 100 and level 3 is 0
     * to 85 by default, the reverse of glucose and temperature, where level 0 is the lowest band.
     * Thresholds are stored as ints, so getInt throws ClassCastException if a key holds a float.
     */
    public CategoryOxygen getOxygenCategory() {
        CategoryOxygen category = new CategoryOxygen();
        // The resource default is looked up on every call, even when the key exists, because Java
        // evaluates the argument before getString runs.
        category.setNameLevel0(preferences.getString("prefCategoryOxygenNameLevel0",
                resources.getString(R.string.categoryNormal)));
        category.setNameLevel1(preferences.getString("prefCategoryOxygenNameLevel1",
                resources.getString(R.string.mildHypoxia)));
        category.setNameLevel2(preferences.getString("prefCategoryOxygenNameLevel2",
                resources.getString(R.string.moderateHypoxia)));
        category.setNameLevel3(preferences.getString("prefCategoryOxygenNameLevel3",
                resources.getString(R.string.severeHypoxia)));

        category.setColorLevel0(preferences.getInt("prefCategoryOxygenColorLevel0",
                resources.getColor(R.color.color19)));
        category.setColorLevel1(preferences.getInt("prefCategoryOxygenColorLevel1",
                resources.getColor(R.color.color24)));
        category.setColorLevel2(preferences.getInt("prefCategoryOxygenColorLevel2",
                resources.getColor(R.color.color44)));
        category.setColorLevel3(preferences.getInt("prefCategoryOxygenColorLevel3",
                resources.getColor(R.color.color9)));

        // Default bands are whole numbers with no overlap: 95 to 100, 91 to 94, 86 to 90 and 0 to
        // 85, so each whole number from 0 to 100 lies in exactly one of them.
        category.setLevel0L(preferences.getInt("prefCategoryOxygenLowLevel0", 95));
        category.setLevel0H(preferences.getInt("prefCategoryOxygenHighLevel0", 100));

        category.setLevel1L(preferences.getInt("prefCategoryOxygenLowLevel1", 91));
        category.setLevel1H(preferences.getInt("prefCategoryOxygenHighLevel1", 94));

        category.setLevel2L(preferences.getInt("prefCategoryOxygenLowLevel2", 86));
        category.setLevel2H(preferences.getInt("prefCategoryOxygenHighLevel2", 90));

        // Level 3 is the only oxygen level whose low default is 0, so its range covers every value
        // from 0 up to 85.
        category.setLevel3L(preferences.getInt("prefCategoryOxygenLowLevel3", 0));
        category.setLevel3H(preferences.getInt("prefCategoryOxygenHighLevel3", 85));

        return category;
    }

    public CategoryPreferences(Context context) {
        super(context);
    }

    /**
     * Uses the same five name and color keys as the mg builder, but reads its thresholds from the
     * Mmol keys. Level 4 gets only a low bound; no high bound is written for it here.
     */
    private CategoryGlucose getGlucoseMmolCategory() {
        CategoryGlucose category = new CategoryGlucose();
        category.setNameLevel0(preferences.getString("prefCategoryGlucoseNameLevel0",
                resources.getString(R.string.hypoglycemia)));
        category.setNameLevel1(preferences.getString("prefCategoryGlucoseNameLevel1",
                resources.getString(R.string.hypoglycemiaEarly)));
        category.setNameLevel2(preferences.getString("prefCategoryGlucoseNameLevel2",
                resources.getString(R.string.categoryNormal)));
        category.setNameLevel3(preferences.getString("prefCategoryGlucoseNameLevel3",
                resources.getString(R.string.diabetesEarly)));
        category.setNameLevel4(preferences.getString("prefCategoryGlucoseNameLevel4",
                resources.getString(R.string.diabetes)));

        category.setColorLevel0(preferences.getInt("prefCategoryGlucoseColorLevel0",
                resources.getColor(R.color.color14)));
        category.setColorLevel1(preferences.getInt("prefCategoryGlucoseColorLevel1",
                resources.getColor(R.color.color54)));
        category.setColorLevel2(preferences.getInt("prefCategoryGlucoseColorLevel2",
                resources.getColor(R.color.color19)));
        category.setColorLevel3(preferences.getInt("prefCategoryGlucoseColorLevel3",
                resources.getColor(R.color.color44)));
        category.setColorLevel4(preferences.getInt("prefCategoryGlucoseColorLevel4",
                resources.getColor(R.color.color9)));

        // Level 0 ends and level 1 starts at the same value, 3.3, while the later bands step by
        // 0.1 (3.9 to 4.0, 7.7 to 7.8, 11.1 to 11.2). Whether a boundary value counts in the lower
        // or the upper band depends on how callers compare against these fields.
        category.setLevel0L(preferences.getFloat("prefCategoryGlucoseMmolLowLevel0", 0f));
        category.setLevel0H(preferences.getFloat("prefCategoryGlucoseMmolHighLevel0", 3.3f));

        category.setLevel1L(preferences.getFloat("prefCategoryGlucoseMmolLowLevel1", 3.3f));
        category.setLevel1H(preferences.getFloat("prefCategoryGlucoseMmolHighLevel1", 3.9f));

        category.setLevel2L(preferences.getFloat("prefCategoryGlucoseMmolLowLevel2", 4.0f));
        category.setLevel2H(preferences.getFloat("prefCategoryGlucoseMmolHighLevel2", 7.7f));

        category.setLevel3L(preferences.getFloat("prefCategoryGlucoseMmolLowLevel3", 7.8f));
        category.setLevel3H(preferences.getFloat("prefCategoryGlucoseMmolHighLevel3", 11.1f));

        category.setLevel4L(preferences.getFloat("prefCategoryGlucoseMmolLowLevel4", 11.2f));

        return category;
    }

    /**
     * Four weight bands, all with float thresholds. Unlike glucose and temperature there is no
     * unit switch, so one key set serves every user.
     */
    public CategoryWeight getWeightCategory() {
        CategoryWeight category = new CategoryWeight();
        category.setNameLevel0(preferences.getString("prefCategoryWeightNameLevel0",
                resources.getString(R.string.underweight)));
        category.setNameLevel1(preferences.getString("prefCategoryWeightNameLevel1",
                resources.getString(R.string.healthyWeight)));
        category.setNameLevel2(preferences.getString("prefCategoryWeightNameLevel2",
                resources.getString(R.string.overweight)));
        category.setNameLevel3(preferences.getString("prefCategoryWeightNameLevel3",
                resources.getString(R.string.obese)));

        category.setColorLevel0(preferences.getInt("prefCategoryWeightColorLevel0",
                resources.getColor(R.color.color54)));
        category.setColorLevel1(preferences.getInt("prefCategoryWeightColorLevel1",
                resources.getColor(R.color.color19)));
        category.setColorLevel2(preferences.getInt("prefCategoryWeightColorLevel2",
                resources.getColor(R.color.color44)));
        category.setColorLevel3(preferences.getInt("prefCategoryWeightColorLevel3",
                resources.getColor(R.color.color9)));

        // Defaults are 0 to 18.5, 18.5 to 24.9, 25 to 29.9, and level 3 from 30 with no high bound
        // set. Levels 0 and 1 share 18.5, while the later bands step by 0.1.
        category.setLevel0L(preferences.getFloat("prefCategoryWeightLowLevel0", 0f));
        category.setLevel0H(preferences.getFloat("prefCategoryWeightHighLevel0", 18.5f));
        category.setLevel1L(preferences.getFloat("prefCategoryWeightLowLevel1", 18.5f));
        category.setLevel1H(preferences.getFloat("prefCategoryWeightHighLevel1", 24.9f));
        category.setLevel2L(preferences.getFloat("prefCategoryWeightLowLevel2", 25f));
        category.setLevel2H(preferences.getFloat("prefCategoryWeightHighLevel2", 29.9f));
        category.setLevel3L(preferences.getFloat("prefCategoryWeightLowLevel3", 30f));
        return category;
    }

    /**
     * Mirrors getGlucoseMmolCategory line for line except for the Mg threshold keys and their
     * defaults. A change to a name or color default has to be made in both builders, or the two
     * units will show different labels or colors.
     */
    private CategoryGlucose getGlucoseMgCategory() {
        CategoryGlucose category = new CategoryGlucose();
        category.setNameLevel0(preferences.getString("prefCategoryGlucoseNameLevel0",
                resources.getString(R.string.hypoglycemia)));
        category.setNameLevel1(preferences.getString("prefCategoryGlucoseNameLevel1",
                resources.getString(R.string.hypoglycemiaEarly)));
        category.setNameLevel2(preferences.getString("prefCategoryGlucoseNameLevel2",
                resources.getString(R.string.categoryNormal)));
        category.setNameLevel3(preferences.getString("prefCategoryGlucoseNameLevel3",
                resources.getString(R.string.diabetesEarly)));
        category.setNameLevel4(preferences.getString("prefCategoryGlucoseNameLevel4",
                resources.getString(R.string.diabetes)));

        category.setColorLevel0(preferences.getInt("prefCategoryGlucoseColorLevel0",
                resources.getColor(R.color.color14)));
        category.setColorLevel1(preferences.getInt("prefCategoryGlucoseColorLevel1",
                resources.getColor(R.color.color54)));
        category.setColorLevel2(preferences.getInt("prefCategoryGlucoseColorLevel2",
                resources.getColor(R.color.color19)));
        category.setColorLevel3(preferences.getInt("prefCategoryGlucoseColorLevel3",
                resources.getColor(R.color.color44)));
        category.setColorLevel4(preferences.getInt("prefCategoryGlucoseColorLevel4",
                resources.getColor(R.color.color9)));

        // Default mg bands are 0 to 60, 60 to 70, 71 to 139, 140 to 200, and 201 with no high
        // bound. Levels 0 and 1 share 60, while the others step by 1.
        category.setLevel0L(preferences.getFloat("prefCategoryGlucoseMgLowLevel0", 0f));
        category.setLevel0H(preferences.getFloat("prefCategoryGlucoseMgHighLevel0", 60f));

        category.setLevel1L(preferences.getFloat("prefCategoryGlucoseMgLowLevel1", 60f));
        category.setLevel1H(preferences.getFloat("prefCategoryGlucoseMgHighLevel1", 70f));

        category.setLevel2L(preferences.getFloat("prefCategoryGlucoseMgLowLevel2", 71f));
        category.setLevel2H(preferences.getFloat("prefCategoryGlucoseMgHighLevel2", 139f));

        category.setLevel3L(preferences.getFloat("prefCategoryGlucoseMgLowLevel3", 140f));
        category.setLevel3H(preferences.getFloat("prefCategoryGlucoseMgHighLevel3", 200f));

        category.setLevel4L(preferences.getFloat("prefCategoryGlucoseMgLowLevel4", 201f));

        return category;
    }

    /**
     * The Fahrenheit and Celsius builders share the name and color keys, so a renamed level keeps
     * its label after a unit switch; only the threshold keys differ.
     */
    public CategoryTemperature getTemperatureCategory() {
        CategoryTemperature category = isTemperatureFahrenheit() ? getTemperatureFahrenheitCategory() :
                getTemperatureCelsiusCategory();
        return category;
    }

    /**
     * Must stay in step with getTemperatureCelsiusCategory for names and colors, since both read
     * the same keys with the same resource defaults.
     */
    private CategoryTemperature getTemperatureFahrenheitCategory() {
         CategoryTemperature category = new CategoryTemperature();
        category.setNameLevel0(preferences.getString("prefCategoryTemperatureNameLevel0",
                resources.getString(R.string.hypothermia)));
        category.setNameLevel1(preferences.getString("prefCategoryTemperatureNameLevel1",
                resources.getString(R.string.normalFever)));
        category.setNameLevel2(preferences.getString("prefCategoryTemperatureNameLevel2",
                resources.getString(R.string.fever)));
        category.setNameLevel3(preferences.getString("prefCategoryTemperatureNameLevel3",
                resources.getString(R.string.hyperthermia)));
        category.setNameLevel4(preferences.getString("prefCategoryTemperatureNameLevel4",
                resources.getString(R.string.hyperpyrexia)));

        category.setColorLevel0(preferences.getInt("prefCategoryTemperatureColorLevel0",
                resources.getColor(R.color.color54)));
        category.setColorLevel1(preferences.getInt("prefCategoryTemperatureColorLevel1",
                resources.getColor(R.color.color19)));
        category.setColorLevel2(preferences.getInt("prefCategoryTemperatureColorLevel2",
                resources.getColor(R.color.color44)));
        category.setColorLevel3(preferences.getInt("prefCategoryTemperatureColorLevel3",
                resources.getColor(R.color.color4)));
        category.setColorLevel4(preferences.getInt("prefCategoryTemperatureColorLevel4",
                resources.getColor(R.color.color9)));

        // Fahrenheit defaults are 0 to 96.8, 96.8 to 99.5, 99.6 to 100.9, 101.0 to 104, and 104.1
        // with no high bound. The Celsius thresholds live under other keys and are not derived
        // from these here.
        category.setLevel0L(preferences.getFloat("prefCategoryTemperatureFahrenheitLowLevel0", 0f));
        category.setLevel0H(preferences.getFloat("prefCategoryTemperatureFahrenheitHighLevel0", 96.8f));

        category.setLevel1L(preferences.getFloat("prefCategoryTemperatureFahrenheitLowLevel1", 96.8f));
        category.setLevel1H(preferences.getFloat("prefCategoryTemperatureFahrenheitHighLevel1", 99.5f));

        category.setLevel2L(preferences.getFloat("prefCategoryTemperatureFahrenheitLowLevel2", 99.6f));
        category.setLevel2H(preferences.getFloat("prefCategoryTemperatureFahrenheitHighLevel2", 100.9f));

        category.setLevel3L(preferences.getFloat("prefCategoryTemperatureFahrenheitLowLevel3", 101.0f));
        category.setLevel3H(preferences.getFloat("prefCategoryTemperatureFahrenheitHighLevel3", 104f));

        category.setLevel4L(preferences.getFloat("prefCategoryTemperatureFahrenheitLowLevel4", 104.1f));
        return category;
    }

    private CategoryTemperature getTemperatureCelsiusCategory() {
        CategoryTemperature category = new CategoryTemperature();
        category.setNameLevel0(preferences.getString("prefCategoryTemperatureNameLevel0",
                resources.getString(R.string.hypothermia)));
        category.setNameLevel1(preferences.getString("prefCategoryTemperatureNameLevel1",
                resources.getString(R.string.normalFever)));
        category.setNameLevel2(preferences.getString("prefCategoryTemperatureNameLevel2",
                resources.getString(R.string.fever)));
        category.setNameLevel3(preferences.getString("prefCategoryTemperatureNameLevel3",
                resources.getString(R.string.hyperthermia)));
        category.setNameLevel4(preferences.getString("prefCategoryTemperatureNameLevel4",
                resources.getString(R.string.hyperpyrexia)));

        category.setColorLevel0(preferences.getInt("prefCategoryTemperatureColorLevel0",
                resources.getColor(R.color.color54)));
        category.setColorLevel1(preferences.getInt("prefCategoryTemperatureColorLevel1",
                resources.getColor(R.color.color19)));
        category.setColorLevel2(preferences.getInt("prefCategoryTemperatureColorLevel2",
                resources.getColor(R.color.color44)));
        category.setColorLevel3(preferences.getInt("prefCategoryTemperatureColorLevel3",
                resources.getColor(R.color.color4)));
        category.setColorLevel4(preferences.getInt("prefCategoryTemperatureColorLevel4",
                resources.getColor(R.color.color9)));

        // Celsius defaults are 0 to 36, 36 to 37.5, 37.6 to 38.3, 38.4 to 40, and 40.1 with no
        // high bound; for instance, 38.0 sits inside level 2.
        category.setLevel0L(preferences.getFloat("prefCategoryTemperatureCelsiusLowLevel0", 0f));
        category.setLevel0H(preferences.getFloat("prefCategoryTemperatureCelsiusHighLevel0", 36f));

        category.setLevel1L(preferences.getFloat("prefCategoryTemperatureCelsiusLowLevel1", 36f));
        category.setLevel1H(preferences.getFloat("prefCategoryTemperatureCelsiusHighLevel1", 37.5f));

        category.setLevel2L(preferences.getFloat("prefCategoryTemperatureCelsiusLowLevel2", 37.6f));
        category.setLevel2H(preferences.getFloat("prefCategoryTemperatureCelsiusHighLevel2", 38.3f));

        category.setLevel3L(preferences.getFloat("prefCategoryTemperatureCelsiusLowLevel3", 38.4f));
        category.setLevel3H(preferences.getFloat("prefCategoryTemperatureCelsiusHighLevel3", 40f));

        category.setLevel4L(preferences.getFloat("prefCategoryTemperatureCelsiusLowLevel4", 40.1f));
        return category;
    }
}
