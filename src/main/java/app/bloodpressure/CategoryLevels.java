/*
 * Turns glucose, oxygen and BMI readings into category levels, and gives each level's name, colour
 * and range label. The level bounds, names and colours come from the beans that
 * CategoryPreferences returns. The constructor loads those beans once into Object fields, and
 * every lookup method casts its field back to the bean type before reading it. Callers pass the
 * index returned by weightLevel, oxygenLevel or glucoseLevel to the matching Name, Color and Label
 * methods. In each family, an unknown index falls back to the level its level method returns when
 * no range matches: 1 for weight, 0 for oxygen and 2 for glucose.
 */
package app.bloodpressure;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.renbebex.util.TextNumberUtils;
import com.dormevo.health.bean.CategoryCholesterol;
import com.dormevo.health.bean.CategoryGlucose;
import com.dormevo.health.bean.CategoryOxygen;
import com.dormevo.health.bean.CategoryRespiration;
import com.dormevo.health.bean.CategoryWeight;
import com.dormevo.lite.renbebex.R;

/**
 * The app's glucose, oxygen and weight (BMI) category levels from the category preferences: the
 * level a reading falls in, and each level's name, colour and label with its range.
 */
public final class CategoryLevels {

    /**
     * Resources of the context given to the constructor. The Label methods cast it back to read
     * the range format strings.
     */
    public Object resources;

    /**
     * Category beans from CategoryPreferences, held as Object and cast to CategoryWeight,
     * CategoryGlucose or CategoryOxygen in each method that reads them. They carry each level's
     * low and high bounds, name and colour, and are assigned only in the context constructor.
     */
    public Object weightCategory;
    public Object glucoseCategory;
    public Object oxygenCategory;

    /**
     * Needs a Context whose Resources and preferences are readable, because the category beans are
     * fetched here and nowhere else.
     */
    public CategoryLevels(Context context) {
        resources = context.getResources();

        CategoryPreferences categoryPreferences = new CategoryPreferences(context);

        //category preference
        glucoseCategory = categoryPreferences.getGlucoseCategory();
        oxygenCategory = categoryPreferences.getOxygenCategory();
        weightCategory = categoryPreferences.getWeightCategory();

        SharedPreferences prefs = categoryPreferences.sharedPreferences;

        String unit = prefs.getString("prefUnitCholesterol", "1");
        Resources categoryResources = categoryPreferences.resources;
        if ("0".equals(unit)) {
            CategoryCholesterol cholesterol = new CategoryCholesterol();
            cholesterol.setNameLevel0(prefs.getString("prefCategoryGlucoseNameLevel0",
                    categoryResources.getString(R.string.levelHealthy)));
            cholesterol.setNameLevel1(prefs.getString("prefCategoryGlucoseNameLevel1",
                    categoryResources.getString(R.string.levelRisk)));
            cholesterol.setNameLevel2(prefs.getString("prefCategoryGlucoseNameLevel2",
                    categoryResources.getString(R.string.levelDangerous)));
            cholesterol.setColorLevel0(prefs.getInt("prefCategoryGlucoseColorLevel0",
                    categoryResources.getColor(R.color.color19)));
            cholesterol.setColorLevel1(prefs.getInt("prefCategoryGlucoseColorLevel1",
                    categoryResources.getColor(R.color.color44)));
            cholesterol.setColorLevel2(prefs.getInt("prefCategoryGlucoseColorLevel2",
                    categoryResources.getColor(R.color.color9)));
        } else {
            CategoryCholesterol cholesterol = new CategoryCholesterol();
            cholesterol.setNameLevel0(prefs.getString("prefCategoryGlucoseNameLevel0",
                    categoryResources.getString(R.string.levelHealthy)));
            cholesterol.setNameLevel1(prefs.getString("prefCategoryGlucoseNameLevel1",
                    categoryResources.getString(R.string.levelRisk)));
            cholesterol.setNameLevel2(prefs.getString("prefCategoryGlucoseNameLevel2",
                    categoryResources.getString(R.string.levelDangerous)));
            cholesterol.setColorLevel0(prefs.getInt("prefCategoryGlucoseColorLevel0",
                    categoryResources.getColor(R.color.color19)));
            cholesterol.setColorLevel1(prefs.getInt("prefCategoryGlucoseColorLevel1",
                    categoryResources.getColor(R.color.color44)));
            cholesterol.setColorLevel2(prefs.getInt("prefCategoryGlucoseColorLevel2",
                    categoryResources.getColor(R.color.color9)));
        }

        categoryPreferences.getTemperatureCategory();


        CategoryRespiration respiration = new CategoryRespiration();
        respiration.setNameLevel0(prefs.getString("prefCategoryRespirationNameLevel0",
                categoryResources.getString(R.string.categoryNormal)));
        respiration.setNameLevel1(prefs.getString("prefCategoryRespirationNameLevel1",
                categoryResources.getString(R.string.categoryAbnormal)));
        respiration.setColorLevel0(prefs.getInt("prefCategoryRespirationColorLevel0",
                categoryResources.getColor(R.color.color19)));
        respiration.setColorLevel1(prefs.getInt("prefCategoryRespirationColorLevel1",
                categoryResources.getColor(R.color.color9)));
        respiration.setLevel0L(prefs.getInt("prefCategoryRespirationLowLevel0", 12));
        respiration.setLevel0H(prefs.getInt("prefCategoryRespirationHighLevel0", 20));


    }




    /**
     * Maps a weight index from 0 to 3 to its category name; any other index gives level 1's name,
     * the same default weightLevel returns.
     */
    public String weightLevelName(int index){
        String categoryName="";
        CategoryWeight category = (CategoryWeight) this.weightCategory;
        if (index == 0) {
            categoryName = category.getNameLevel0();
        } else if (index == 1) {
            categoryName = category.getNameLevel1();
        } else if (index == 2) {
            categoryName = category.getNameLevel2();
        } else if (index == 3) {
            categoryName = category.getNameLevel3();
        } else {
            categoryName = category.getNameLevel1();
        }
        return categoryName;
    }
    /**
     * Uses the same index mapping as weightLevelName and returns the level's colour int, falling
     * back to level 1.
     */
    public int weightLevelColor(int index){
        int categoryColor;
        CategoryWeight category = (CategoryWeight) this.weightCategory;
        if (index == 0) {
            categoryColor = category.getColorLevel0();
        } else if (index == 1) {
            categoryColor = category.getColorLevel1();
        } else if (index == 2) {
            categoryColor = category.getColorLevel2();
        } else if (index == 3) {
            categoryColor = category.getColorLevel3();
        } else {
            categoryColor = category.getColorLevel1();
        }
        return categoryColor;
    }

    /**
     * Oxygen names for index 0 to 3; any other index gives level 0's name, the level oxygenLevel
     * returns for a zero or unmatched reading.
     */
    public String oxygenLevelName(int index){
        String categoryName="";
        CategoryOxygen category = (CategoryOxygen) this.oxygenCategory;
        if (index == 0) {
            categoryName = category.getNameLevel0();
        } else if (index == 1) {
            categoryName = category.getNameLevel1();
        } else if (index == 2) {
            categoryName = category.getNameLevel2();
        } else if (index == 3) {
            categoryName = category.getNameLevel3();
        } else {
            categoryName = category.getNameLevel0();
        }
        return categoryName;
    }
    /**
     * Returns the colour for the same index mapping as oxygenLevelName, with level 0 as the
     * fallback.
     */
    public int oxygenLevelColor(int index){
        int categoryColor;
        CategoryOxygen category = (CategoryOxygen) this.oxygenCategory;
        if (index == 0) {
            categoryColor = category.getColorLevel0();
        } else if (index == 1) {
            categoryColor = category.getColorLevel1();
        } else if (index == 2) {
            categoryColor = category.getColorLevel2();
        } else if (index == 3) {
            categoryColor = category.getColorLevel3();
        } else {
            categoryColor = category.getColorLevel0();
        }
        return categoryColor;
    }

    /**
     * Glucose has five levels, 0 to 4; an index outside that range gives level 2's colour, the
     * level glucoseLevel returns when there is no reading.
     */
    public int glucoseLevelColor(int index){
        int color;
        CategoryGlucose category = (CategoryGlucose) this.glucoseCategory;
        if (index == 0) {
            color = category.getColorLevel0();
        } else if (index == 1) {
            color = category.getColorLevel1();
        } else if (index == 2) {
            color = category.getColorLevel2();
        } else if (index == 3) {
            color = category.getColorLevel3();
        } else if (index == 4) {
            color = category.getColorLevel4();
        } else {
            color = category.getColorLevel2();
        }
        return color;
    }
    /**
     * Returns the name for the same five-level mapping as glucoseLevelColor, with level 2 as the
     * fallback.
     */
    public String glucoseLevelName(int index){
        String name="";
        CategoryGlucose category = (CategoryGlucose) this.glucoseCategory;
        if (index == 0) {
            name = category.getNameLevel0();
        } else if (index == 1) {
            name = category.getNameLevel1();
        } else if (index == 2) {
            name = category.getNameLevel2();
        } else if (index == 3) {
            name = category.getNameLevel3();
        } else if (index == 4) {
            name = category.getNameLevel4();
        } else {
            name = category.getNameLevel2();
        }
        return name;
    }

    /**
     * Builds "name range" for an oxygen level. Levels 0 to 2 fill the categoryBetweenSecond format
     * with the level's high bound first and its low bound second. Level 3 fills lessThanEqual with
     * its high bound only. Each bound goes through TextNumberUtils.formatWithGrouping with 2 as
     * the second argument. An unknown index returns level 0's name alone, with no space or range.
     */
    public String oxygenLevelLabel(int index) {
        StringBuilder labels = new StringBuilder();
        String label = "";
        String range = "";

        CategoryOxygen category = (CategoryOxygen) this.oxygenCategory;
        Resources res = ((Resources) this.resources);

        if (index == 0) {
            label = category.getNameLevel0();
            range = String.format(res.getString(R.string.categoryBetweenSecond),
                    TextNumberUtils.formatWithGrouping(category.getLevel0H(), 2),
                    TextNumberUtils.formatWithGrouping(category.getLevel0L(), 2));
        } else if (index == 1) {
            label = category.getNameLevel1();
            range = String.format(res.getString(R.string.categoryBetweenSecond),
                    TextNumberUtils.formatWithGrouping(category.getLevel1H(), 2),
                    TextNumberUtils.formatWithGrouping(category.getLevel1L(), 2));
        } else if (index == 2) {
            label = category.getNameLevel2();
            range = String.format(res.getString(R.string.categoryBetweenSecond),
                    TextNumberUtils.formatWithGrouping(category.getLevel2H(), 2),
                    TextNumberUtils.formatWithGrouping(category.getLevel2L(), 2));
        } else if (index == 3) {
            label = category.getNameLevel3();
            range = String.format(res.getString(R.string.lessThanEqual),
                    TextNumberUtils.formatWithGrouping(category.getLevel3H(), 2));
        } else {
            return category.getNameLevel0();
        }
        labels.append(label).append(" ").append(range);

        return labels.toString();
    }

    /**
     * Glucose version of oxygenLevelLabel. Here levels 1 to 3 pass the low bound first and the
     * high bound second. Level 0 uses lessThan with its high bound, and level 4 uses
     * greaterThanEqual with its low bound, matching the open-ended first and last tests in
     * glucoseLevel. An unknown index returns level 2's name alone.
     */
    public String glucoseLevelLabel(int index) {
        StringBuilder labels = new StringBuilder();
        String label = "";
        String range = "";

        CategoryGlucose category = (CategoryGlucose) this.glucoseCategory;
        Resources res = ((Resources) this.resources);

        if (index == 0) {
            label = category.getNameLevel0();
            range = String.format(res.getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(category.getLevel0H(), 2));
        } else if (index == 1) {
            label = category.getNameLevel1();
            range = String.format(res.getString(R.string.categoryBetweenSecond), TextNumberUtils.formatWithGrouping(category.getLevel1L(), 2),
                    TextNumberUtils.formatWithGrouping(category.getLevel1H(), 2));
        } else if (index == 2) {
            label = category.getNameLevel2();
            range = String.format(res.getString(R.string.categoryBetweenSecond), TextNumberUtils.formatWithGrouping(category.getLevel2L(), 2),
                    TextNumberUtils.formatWithGrouping(category.getLevel2H(), 2));
        } else if (index == 3) {
            label = category.getNameLevel3();
            range = String.format(res.getString(R.string.categoryBetweenSecond), TextNumberUtils.formatWithGrouping(category.getLevel3L(), 2),
                    TextNumberUtils.formatWithGrouping(category.getLevel3H(), 2));
        } else if (index == 4) {
            label = category.getNameLevel4();
            range = String.format(res.getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(category.getLevel4L(), 2));
        } else {
            return category.getNameLevel2();
        }

        labels.append(label).append(" ").append(range);
        return labels.toString();
    }

    /**
     * Tests the ranges from low to high and returns 1 when nothing matches. Take level 1 as 18.5
     * to 25 and level 2 as 26 to 30: a BMI of 27 returns 2, while 25.5 falls in the gap and
     * returns the default 1. A BMI of 0 or below fails the level 0 test; with positive bounds it
     * also ends at 1.
     */
    public int weightLevel(double bmi) {
        CategoryWeight category = (CategoryWeight) this.weightCategory;
        if (bmi > 0 && bmi < category.getLevel0H()) {
            return 0;
        } else if (bmi >= category.getLevel1L() && bmi <= category.getLevel1H()) {
            return 1;
        } else if (bmi >= category.getLevel2L() && bmi <= category.getLevel2H()) {
            return 2;
        } else if (bmi >= category.getLevel3L()) {
            return 3;
        }
        return 1;
    }

    /**
     * A reading of 0 is taken as level 0 before any bound is checked.
     */
    public int oxygenLevel(int oxygen) {
        CategoryOxygen category = (CategoryOxygen) this.oxygenCategory;
        if (oxygen == 0)
            return 0;
        // Ranges are tested from the top down, so level 0 holds the highest values. With level 0
        // starting at 95 and level 1 spanning 90 to 94, a reading of 92 returns 1. Anything at or
        // below level 3's high bound returns 3, and a value in a gap between ranges returns 0.
        if (oxygen >= category.getLevel0L()) {
            return 0;
        } else if (oxygen >= category.getLevel1L() && oxygen <= category.getLevel1H()) {
            return 1;
        } else if (oxygen >= category.getLevel2L() && oxygen <= category.getLevel2H()) {
            return 2;
        } else if (oxygen <= category.getLevel3H()) {
            return 3;
        }
        return 0;
    }

    //0 < level0_high
    //1 level1_low <= <= level1_high
    //2 level2_low <= <= level2_high
    //3 level3_low <= <= level3_high
    //4 >= level4_low
    public int glucoseLevel(float glucose) {
        CategoryGlucose category = (CategoryGlucose) this.glucoseCategory;
        // A zero reading skips every test and returns 2. So does a value in a gap between ranges,
        // or NaN, since every comparison with NaN is false. Tests run from low to high: with level
        // 0 ending at 70 and level 1 spanning 70 to 99, a reading of 85 returns 1.
        if (glucose != 0) {
            if (glucose < category.getLevel0H())
                return 0;
            if (glucose >= category.getLevel1L() && glucose <= category.getLevel1H())
                return 1;
            if (glucose >= category.getLevel2L() && glucose <= category.getLevel2H())
                return 2;
            if (glucose >= category.getLevel3L() && glucose <= category.getLevel3H())
                return 3;
            if (glucose >= category.getLevel4L())
                return 4;
        }
        return 2;
    }

    /**
     * Leaves every field null, so any lookup method throws NullPointerException when it calls a
     * getter on the cast field, until the fields are assigned.
     */
    public CategoryLevels() {}

}
