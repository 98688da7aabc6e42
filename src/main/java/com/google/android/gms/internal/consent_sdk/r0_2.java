package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.bloodpressure.CategoryPreferences;
import app.renbebex.util.TextNumberUtils;
import com.dormevo.health.bean.CategoryCholesterol;
import com.dormevo.health.bean.CategoryGlucose;
import com.dormevo.health.bean.CategoryOxygen;
import com.dormevo.health.bean.CategoryRespiration;
import com.dormevo.health.bean.CategoryWeight;
import com.dormevo.lite.renbebex.R;

public final class r0_2 {

    public Object a;

    public Object d;
    public Object b;
    public Object c;

    public r0_2(Context context) {
        a = context.getResources();

        CategoryPreferences categoryPreferences = new CategoryPreferences(context);

        //category preference
        b = categoryPreferences.getGlucoseCategory();
        c = categoryPreferences.getOxygenCategory();
        d = categoryPreferences.getWeightCategory();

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




    public String h(int index){
        String categoryName="";
        CategoryWeight c = (CategoryWeight) this.d;
        if (index == 0) {
            categoryName = c.getNameLevel0();
        } else if (index == 1) {
            categoryName = c.getNameLevel1();
        } else if (index == 2) {
            categoryName = c.getNameLevel2();
        } else if (index == 3) {
            categoryName = c.getNameLevel3();
        } else {
            categoryName = c.getNameLevel1();
        }
        return categoryName;
    }
    public int k(int index){
        int categoryColor;
        CategoryWeight c = (CategoryWeight) this.d;
        if (index == 0) {
            categoryColor = c.getColorLevel0();
        } else if (index == 1) {
            categoryColor = c.getColorLevel1();
        } else if (index == 2) {
            categoryColor = c.getColorLevel2();
        } else if (index == 3) {
            categoryColor = c.getColorLevel3();
        } else {
            categoryColor = c.getColorLevel1();
        }
        return categoryColor;
    }

    public String g(int index){
        String categoryName="";
        CategoryOxygen c = (CategoryOxygen) this.c;
        if (index == 0) {
            categoryName = c.getNameLevel0();
        } else if (index == 1) {
            categoryName = c.getNameLevel1();
        } else if (index == 2) {
            categoryName = c.getNameLevel2();
        } else if (index == 3) {
            categoryName = c.getNameLevel3();
        } else {
            categoryName = c.getNameLevel0();
        }
        return categoryName;
    }
    public int j(int index){
        int categoryColor;
        CategoryOxygen c = (CategoryOxygen) this.c;
        if (index == 0) {
            categoryColor = c.getColorLevel0();
        } else if (index == 1) {
            categoryColor = c.getColorLevel1();
        } else if (index == 2) {
            categoryColor = c.getColorLevel2();
        } else if (index == 3) {
            categoryColor = c.getColorLevel3();
        } else {
            categoryColor = c.getColorLevel0();
        }
        return categoryColor;
    }

    public int i(int index){
        int temp;
        CategoryGlucose c = (CategoryGlucose) this.b;
        if (index == 0) {
            temp = c.getColorLevel0();
        } else if (index == 1) {
            temp = c.getColorLevel1();
        } else if (index == 2) {
            temp = c.getColorLevel2();
        } else if (index == 3) {
            temp = c.getColorLevel3();
        } else if (index == 4) {
            temp = c.getColorLevel4();
        } else {
            temp = c.getColorLevel2();
        }
        return temp;
    }
    public String f(int index){
        String temp="";
        CategoryGlucose c = (CategoryGlucose) this.b;
        if (index == 0) {
            temp = c.getNameLevel0();
        } else if (index == 1) {
            temp = c.getNameLevel1();
        } else if (index == 2) {
            temp = c.getNameLevel2();
        } else if (index == 3) {
            temp = c.getNameLevel3();
        } else if (index == 4) {
            temp = c.getNameLevel4();
        } else {
            temp = c.getNameLevel2();
        }
        return temp;
    }

    public String b(int p) {
        StringBuilder labels = new StringBuilder();
        String label = "";
        String range = "";

        CategoryOxygen c = (CategoryOxygen) this.c;
        Resources res = ((Resources) this.a);

        if (p == 0) {
            label = c.getNameLevel0();
            range = String.format(res.getString(R.string.categoryBetweenSecond),
                    TextNumberUtils.formatWithGrouping(c.getLevel0H(), 2),
                    TextNumberUtils.formatWithGrouping(c.getLevel0L(), 2));
        } else if (p == 1) {
            label = c.getNameLevel1();
            range = String.format(res.getString(R.string.categoryBetweenSecond),
                    TextNumberUtils.formatWithGrouping(c.getLevel1H(), 2),
                    TextNumberUtils.formatWithGrouping(c.getLevel1L(), 2));
        } else if (p == 2) {
            label = c.getNameLevel2();
            range = String.format(res.getString(R.string.categoryBetweenSecond),
                    TextNumberUtils.formatWithGrouping(c.getLevel2H(), 2),
                    TextNumberUtils.formatWithGrouping(c.getLevel2L(), 2));
        } else if (p == 3) {
            label = c.getNameLevel3();
            range = String.format(res.getString(R.string.lessThanEqual),
                    TextNumberUtils.formatWithGrouping(c.getLevel3H(), 2));
        } else {
            return c.getNameLevel0();
        }
        labels.append(label).append(" ").append(range);

        return labels.toString();
    }

    public String a(int p) {
        StringBuilder labels = new StringBuilder();
        String label = "";
        String range = "";

        CategoryGlucose c = (CategoryGlucose) this.b;
        Resources res = ((Resources) this.a);

        if (p == 0) {
            label = c.getNameLevel0();
            range = String.format(res.getString(R.string.lessThan), TextNumberUtils.formatWithGrouping(c.getLevel0H(), 2));
        } else if (p == 1) {
            label = c.getNameLevel1();
            range = String.format(res.getString(R.string.categoryBetweenSecond), TextNumberUtils.formatWithGrouping(c.getLevel1L(), 2),
                    TextNumberUtils.formatWithGrouping(c.getLevel1H(), 2));
        } else if (p == 2) {
            label = c.getNameLevel2();
            range = String.format(res.getString(R.string.categoryBetweenSecond), TextNumberUtils.formatWithGrouping(c.getLevel2L(), 2),
                    TextNumberUtils.formatWithGrouping(c.getLevel2H(), 2));
        } else if (p == 3) {
            label = c.getNameLevel3();
            range = String.format(res.getString(R.string.categoryBetweenSecond), TextNumberUtils.formatWithGrouping(c.getLevel3L(), 2),
                    TextNumberUtils.formatWithGrouping(c.getLevel3H(), 2));
        } else if (p == 4) {
            label = c.getNameLevel4();
            range = String.format(res.getString(R.string.greaterThanEqual), TextNumberUtils.formatWithGrouping(c.getLevel4L(), 2));
        } else {
            return c.getNameLevel2();
        }

        labels.append(label).append(" ").append(range);
        return labels.toString();
    }

    public int e(double w) {
        CategoryWeight c = (CategoryWeight) this.d;
        if (w > 0 && w < c.getLevel0H()) {
            return 0;
        } else if (w >= c.getLevel1L() && w <= c.getLevel1H()) {
            return 1;
        } else if (w >= c.getLevel2L() && w <= c.getLevel2H()) {
            return 2;
        } else if (w >= c.getLevel3L()) {
            return 3;
        }
        return 1;
    }

    public int d(int o) {
        CategoryOxygen c = (CategoryOxygen) this.c;
        if (o == 0)
            return 0;
        if (o >= c.getLevel0L()) {
            return 0;
        } else if (o >= c.getLevel1L() && o <= c.getLevel1H()) {
            return 1;
        } else if (o >= c.getLevel2L() && o <= c.getLevel2H()) {
            return 2;
        } else if (o <= c.getLevel3H()) {
            return 3;
        }
        return 0;
    }

    //0 < level0_high
    //1 level1_low <= <= level1_high
    //2 level2_low <= <= level2_high
    //3 level3_low <= <= level3_high
    //4 >= level4_low
    public int c(float g) {
        CategoryGlucose c = (CategoryGlucose) this.b;
        if (g != 0) {
            if (g < c.getLevel0H())
                return 0;
            if (g >= c.getLevel1L() && g <= c.getLevel1H())
                return 1;
            if (g >= c.getLevel2L() && g <= c.getLevel2H())
                return 2;
            if (g >= c.getLevel3L() && g <= c.getLevel3H())
                return 3;
            if (g >= c.getLevel4L())
                return 4;
        }
        return 2;
    }

    public r0_2() {}

}
