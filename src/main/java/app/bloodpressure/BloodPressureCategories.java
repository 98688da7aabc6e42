/*
 * Builds and stores the threshold sets that blood pressure readings are graded against. Each set
 * is a CategoryBloodPressure bean with up to six levels: optimal, normal, high, and grades 1 to 3.
 * Every level carries a systolic and a diastolic low/high bound, a name and a color. getCategory
 * is the entry point: it reads types 3 and 4 back from shared preferences through
 * loadOptimalCategory and loadNormalCategory, and buildCategory rebuilds every other type from
 * fixed numbers. saveCategory writes a bean to the same preference keys the loaders read, and the
 * stored type key drives getCategoryType and getCategoryName.
 */
package app.bloodpressure;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;

/**
 * Reads, builds and stores blood pressure category settings.
 */
public final class BloodPressureCategories extends BpSettings {

    /**
     * Reads a six-level set stamped as type 3, taking every name, color and bound from the
     * preference keys suffixed Level0 to Level5; the built-in values apply only while a key is
     * absent. These defaults equal buildStandardCategory's numbers, so a fresh install gives the
     * same bounds as the fixed schemes of types 1, 9 and 10. saveCategory writes these same keys
     * for every type, so a value left by any earlier save wins over the default here.
     */
    public final CategoryBloodPressure loadOptimalCategory() {
        CategoryBloodPressure category = new CategoryBloodPressure();
        category.setType(3);
        // Names fall back to resource strings resolved for the current locale, but a name once
        // saved is returned exactly as stored, so it keeps the language it was saved in.
        category.setNameOptimal(prefs.getString("prefCategoryBloodPressureNameLevel0",
                resources.getString(R.string.bpCategoryOptimal)));
        category.setNameNormal(prefs.getString("prefCategoryBloodPressureNameLevel1",
                resources.getString(R.string.bpCategoryNormal)));
        category.setNameHigh(prefs.getString("prefCategoryBloodPressureNameLevel2",
                resources.getString(R.string.bpCategoryHighNormal)));
        category.setNameGrade1(prefs.getString("prefCategoryBloodPressureNameLevel3",
                resources.getString(R.string.bpCategoryGrade1)));
        category.setNameGrade2(prefs.getString("prefCategoryBloodPressureNameLevel4",
                resources.getString(R.string.bpCategoryGrade2)));
        category.setNameGrade3(prefs.getString("prefCategoryBloodPressureNameLevel5",
                resources.getString(R.string.bpCategoryGrade3)));

        // Color defaults are resolved from resources on every call; a saved color int overrides
        // them.
        category.setColorOptimal(
                prefs.getInt("prefCategoryBloodPressureColorLevel0", resources.getColor(R.color.color14)));
        category.setColorNormal(
                prefs.getInt("prefCategoryBloodPressureColorLevel1", resources.getColor(R.color.color19)));
        category.setColorHigh(
                prefs.getInt("prefCategoryBloodPressureColorLevel2", resources.getColor(R.color.color24)));
        category.setColorGrade1(
                prefs.getInt("prefCategoryBloodPressureColorLevel3", resources.getColor(R.color.color44)));
        category.setColorGrade2(
                prefs.getInt("prefCategoryBloodPressureColorLevel4", resources.getColor(R.color.color4)));
        category.setColorGrade3(
                prefs.getInt("prefCategoryBloodPressureColorLevel5", resources.getColor(R.color.color9)));

        // Each level's low bound is the previous level's high bound plus one, except that optimal
        // ends at 120 and normal starts at 120. With these defaults a systolic 125 lies only in
        // normal (120–129), while 120 lies in both the optimal and the normal range.
        category.setSysOptimalL(prefs.getInt("prefCategoryBloodPressureSysLowLevel0", 0));
        category.setSysOptimalH(prefs.getInt("prefCategoryBloodPressureSysHighLevel0", 120));
        category.setSysNormalL(prefs.getInt("prefCategoryBloodPressureSysLowLevel1", 120));
        category.setSysNormalH(prefs.getInt("prefCategoryBloodPressureSysHighLevel1", 129));
        category.setSysHighL(prefs.getInt("prefCategoryBloodPressureSysLowLevel2", 130));
        category.setSysHighH(prefs.getInt("prefCategoryBloodPressureSysHighLevel2", 139));
        category.setSysGrade1L(prefs.getInt("prefCategoryBloodPressureSysLowLevel3", 140));
        category.setSysGrade1H(prefs.getInt("prefCategoryBloodPressureSysHighLevel3", 159));
        category.setSysGrade2L(prefs.getInt("prefCategoryBloodPressureSysLowLevel4", 160));
        category.setSysGrade2H(prefs.getInt("prefCategoryBloodPressureSysHighLevel4", 179));
        // Grade 3 gets only a lower bound: no SysHighLevel5 key is read here, although
        // saveCategory writes one, so the grade 3 upper bound stays as the new bean holds it.
        category.setSysGrade3L(prefs.getInt("prefCategoryBloodPressureSysLowLevel5", 180));

        // Diastolic defaults are optimal 0–80, normal 80–84, high 85–89, grade 1 90–99, grade 2
        // 100–109 and grade 3 from 110. For example, a diastolic 87 falls only in the high band.
        category.setDiaOptimalL(prefs.getInt("prefCategoryBloodPressureDiaLowLevel0", 0));
        category.setDiaOptimalH(prefs.getInt("prefCategoryBloodPressureDiaHighLevel0", 80));
        category.setDiaNormalL(prefs.getInt("prefCategoryBloodPressureDiaLowLevel1", 80));
        category.setDiaNormalH(prefs.getInt("prefCategoryBloodPressureDiaHighLevel1", 84));
        category.setDiaHighL(prefs.getInt("prefCategoryBloodPressureDiaLowLevel2", 85));
        category.setDiaHighH(prefs.getInt("prefCategoryBloodPressureDiaHighLevel2", 89));
        category.setDiaGrade1L(prefs.getInt("prefCategoryBloodPressureDiaLowLevel3", 90));
        category.setDiaGrade1H(prefs.getInt("prefCategoryBloodPressureDiaHighLevel3", 99));
        category.setDiaGrade2L(prefs.getInt("prefCategoryBloodPressureDiaLowLevel4", 100));
        category.setDiaGrade2H(prefs.getInt("prefCategoryBloodPressureDiaHighLevel4", 109));
        category.setDiaGrade3L(prefs.getInt("prefCategoryBloodPressureDiaLowLevel5", 110));

        return category;
    }

    /**
     * Reads a four-level set (normal, high, grade 1, grade 2) stamped as type 4, using only the
     * Level1 to Level4 keys, so the optimal and grade 3 fields are never set. Its defaults differ
     * from loadOptimalCategory's for the same keys, but they apply only until a key has been
     * written. For example, after a type 3 bean is saved, SysLowLevel1 holds 120 and this method
     * returns 120, not 0.
     */
    public final CategoryBloodPressure loadNormalCategory() {
        CategoryBloodPressure category = new CategoryBloodPressure();

        category.setType(4);
        category.setNameNormal(prefs.getString("prefCategoryBloodPressureNameLevel1",
                resources.getString(R.string.bpCategoryNormal)));
        category.setNameHigh(prefs.getString("prefCategoryBloodPressureNameLevel2",
                resources.getString(R.string.bpCategoryHighNormal)));
        category.setNameGrade1(prefs.getString("prefCategoryBloodPressureNameLevel3",
                resources.getString(R.string.bpCategoryGrade1)));
        category.setNameGrade2(prefs.getString("prefCategoryBloodPressureNameLevel4",
                resources.getString(R.string.bpCategoryGrade2)));

        category.setColorNormal(
                prefs.getInt("prefCategoryBloodPressureColorLevel1", resources.getColor(R.color.color19)));
        category.setColorHigh(
                prefs.getInt("prefCategoryBloodPressureColorLevel2", resources.getColor(R.color.color24)));
        category.setColorGrade1(
                prefs.getInt("prefCategoryBloodPressureColorLevel3", resources.getColor(R.color.color44)));
        category.setColorGrade2(
                prefs.getInt("prefCategoryBloodPressureColorLevel4", resources.getColor(R.color.color9)));

        // Systolic defaults give normal 0–130, high 130–139, grade 1 140–159 and grade 2 from 160,
        // so a reading of 130 sits on the bound shared by normal and high.
        category.setSysNormalL(prefs.getInt("prefCategoryBloodPressureSysLowLevel1", 0));
        category.setSysNormalH(prefs.getInt("prefCategoryBloodPressureSysHighLevel1", 130));
        category.setSysHighL(prefs.getInt("prefCategoryBloodPressureSysLowLevel2", 130));
        category.setSysHighH(prefs.getInt("prefCategoryBloodPressureSysHighLevel2", 139));
        category.setSysGrade1L(prefs.getInt("prefCategoryBloodPressureSysLowLevel3", 140));
        category.setSysGrade1H(prefs.getInt("prefCategoryBloodPressureSysHighLevel3", 159));
        category.setSysGrade2L(prefs.getInt("prefCategoryBloodPressureSysLowLevel4", 160));

        // Diastolic defaults follow the same pattern: normal 0–85, high 85–89, grade 1 90–99 and
        // grade 2 from 100.
        category.setDiaNormalL(prefs.getInt("prefCategoryBloodPressureDiaLowLevel1", 0));
        category.setDiaNormalH(prefs.getInt("prefCategoryBloodPressureDiaHighLevel1", 85));
        category.setDiaHighL(prefs.getInt("prefCategoryBloodPressureDiaLowLevel2", 85));
        category.setDiaHighH(prefs.getInt("prefCategoryBloodPressureDiaHighLevel2", 89));
        category.setDiaGrade1L(prefs.getInt("prefCategoryBloodPressureDiaLowLevel3", 90));
        category.setDiaGrade1H(prefs.getInt("prefCategoryBloodPressureDiaHighLevel3", 99));
        category.setDiaGrade2L(prefs.getInt("prefCategoryBloodPressureDiaLowLevel4", 100));
        return category;
    }

    /**
     * get current category type.
     *
     * @return current category type
     */
    public final int getCategoryType() {
        // Returns 0 when no type has been saved yet, so a new install reports type 0, which
        // getCategoryName labels with category_accaha and getCategory builds from fixed
        // thresholds.
        return prefs.getInt("prefCategoryBloodPressureType", 0);
    }

    /**
     * get category name from various of category type.
     * @return current category name
     */
    public final String getCategoryName() {
        // Reads the stored type once and maps it to a display label; there is no case for type 3,
        // so it shares the fallback label with unknown values.
        int currentCategoryType = getCategoryType();
        String name;

        switch (currentCategoryType) {
            case 0:
                name = context.getString(R.string.category_accaha);
                break;
            case 1:
                name = context.getString(R.string.category_eshesc);
                break;
            case 2:
                name = context.getString(R.string.category_jnc7);
                break;
            case 4:
                name = context.getString(R.string.category_ish);
                break;
            case 5:
                name = context.getString(R.string.category_tsoc_ths_2016);
                break;
            case 6:
                name = context.getString(R.string.category_ch_2024);
                break;
            case 7:
                name = context.getString(R.string.category_nice_2019_clinic);
                break;
            case 8:
                name = context.getString(R.string.category_nice_2019_hbpm);
                break;
            case 9:
                name = context.getString(R.string.category_hc_2020);
                break;
            case 10:
                name = context.getString(R.string.category_nhfa_2016);
                break;
            case 11:
                name = context.getString(R.string.category_jsh_2019);
                break;
            // Type 3, negative values and anything above 11 all land here. For example, after
            // saveCategory stores type 3, getCategoryType returns 3 and this method yields the
            // lbCustom string.
            default:
                name = context.getString(R.string.lbCustom);
                break;
        }
        return name;
    }

    /**
     * Returns blood pressure category.
     *
     * @param type type of blood pressure category
     * @return blood pressure category
     */
    public final CategoryBloodPressure getCategory(int type) {
        // Types 3 and 4 come from preferences, so bounds, names and colors saved through
        // saveCategory are returned. Every other type is rebuilt from constants on each call, so
        // saved values never change it. Because of this split, buildCategory's own type 3 and type
        // 4 branches run only when buildCategory is called directly.
        final CategoryBloodPressure cat;
        if (type == 3) {
            cat = loadOptimalCategory();
        } else if (type == 4) {
            cat = loadNormalCategory();
        } else {
            cat = buildCategory(type);
        }
        return cat;
    }

    /**
     * Returns a fresh bean of fixed thresholds for the given type and stamps that type on it at
     * the end. Types 1, 9 and 10 delegate to buildStandardCategory, and types 5 and 6 to
     * buildCategoryWithoutOptimal; the other types fill the bean inline and leave their unused
     * levels untouched. An unmatched type, such as a negative value or one above 11, returns the
     * bean created first with only its type set.
     */
    public final CategoryBloodPressure buildCategory(int type) {
        CategoryBloodPressure cat = new CategoryBloodPressure();
        if (type == 0) {
            // Each branch replaces the initial bean with a new one, so nothing set before the
            // branch carries over.
            cat = new CategoryBloodPressure();
            cat.setSysNormalL(0);
            cat.setSysNormalH(120);
            cat.setSysHighL(120);
            cat.setSysHighH(129);
            cat.setSysGrade1L(130);
            cat.setSysGrade1H(139);
            cat.setSysGrade2L(140);
            cat.setSysGrade2H(179);
            cat.setSysGrade3L(180);

            // Here diastolic normal and high share the same 0–80 range, and grade 1 starts at 80.
            // A diastolic 85 falls only in grade 1 (80–89), while 75 lies in both normal and high.
            cat.setDiaNormalL(0);
            cat.setDiaNormalH(80);
            cat.setDiaHighL(0);
            cat.setDiaHighH(80);
            cat.setDiaGrade1L(80);
            cat.setDiaGrade1H(89);
            cat.setDiaGrade2L(90);
            cat.setDiaGrade2H(119);
            cat.setDiaGrade3L(120);

            cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
            cat.setNameHigh(resources.getString(R.string.bpCategoryElevated));
            cat.setNameGrade1(resources.getString(R.string.bpCategoryStage1));
            cat.setNameGrade2(resources.getString(R.string.bpCategoryStage2));
            cat.setNameGrade3(resources.getString(R.string.bpCategoryStage3));

            cat.setColorNormal(resources.getColor(R.color.color19));
            cat.setColorHigh(resources.getColor(R.color.color24));
            cat.setColorGrade1(resources.getColor(R.color.color44));
            cat.setColorGrade2(resources.getColor(R.color.color4));
            cat.setColorGrade3(resources.getColor(R.color.color9));
        } else if (type == 1) {
            cat = buildStandardCategory();
        } else if (type == 2) {
            // Four-level scheme: it sets no optimal and no grade 3 fields, and grade 2 has only a
            // lower bound (160/100). For example, 150/85 is grade 1 by systolic and high by
            // diastolic.
            cat = new CategoryBloodPressure();
            cat.setSysNormalL(0);
            cat.setSysNormalH(120);
            cat.setSysHighL(120);
            cat.setSysHighH(139);
            cat.setSysGrade1L(140);
            cat.setSysGrade1H(159);
            cat.setSysGrade2L(160);

            cat.setDiaNormalL(0);
            cat.setDiaNormalH(80);
            cat.setDiaHighL(80);
            cat.setDiaHighH(89);
            cat.setDiaGrade1L(90);
            cat.setDiaGrade1H(99);
            cat.setDiaGrade2L(100);

            cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
            cat.setNameHigh(resources.getString(R.string.bpCategoryPre));
            cat.setNameGrade1(resources.getString(R.string.bpCategoryStage1));
            cat.setNameGrade2(resources.getString(R.string.bpCategoryStage2));

            cat.setColorNormal(resources.getColor(R.color.color19));
            cat.setColorHigh(resources.getColor(R.color.color24));
            cat.setColorGrade1(resources.getColor(R.color.color44));
            cat.setColorGrade2(resources.getColor(R.color.color4));
        } else if (type == 4) {
            // Same four-level shape as type 2, but normal ends at 130/85 and high spans
            // 130–139/85–89. These bounds match loadNormalCategory's defaults, which getCategory
            // uses for type 4 instead of this branch.
            cat = new CategoryBloodPressure();
            cat.setSysNormalL(0);
            cat.setSysNormalH(130);
            cat.setSysHighL(130);
            cat.setSysHighH(139);
            cat.setSysGrade1L(140);
            cat.setSysGrade1H(159);
            cat.setSysGrade2L(160);

            cat.setDiaNormalL(0);
            cat.setDiaNormalH(85);
            cat.setDiaHighL(85);
            cat.setDiaHighH(89);
            cat.setDiaGrade1L(90);
            cat.setDiaGrade1H(99);
            cat.setDiaGrade2L(100);

            cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
            cat.setNameHigh(resources.getString(R.string.bpCategoryHighNormal));
            cat.setNameGrade1(resources.getString(R.string.bpCategoryGrade1));
            cat.setNameGrade2(resources.getString(R.string.bpCategoryGrade2));

            cat.setColorNormal(resources.getColor(R.color.color19));
            cat.setColorHigh(resources.getColor(R.color.color24));
            cat.setColorGrade1(resources.getColor(R.color.color44));
            cat.setColorGrade2(resources.getColor(R.color.color4));
        } else if (type == 5) {
            cat = buildCategoryWithoutOptimal();
        } else if (type == 6) {
            cat = buildCategoryWithoutOptimal();
        } else if (type == 7) {
            // Four levels with no high band, so normal runs straight into grade 1: a systolic 139
            // is normal and 140 is grade 1 (140–159). The high name, color and bounds stay unset.
            cat = new CategoryBloodPressure();
            cat.setSysNormalL(0);
            cat.setSysNormalH(140);
            cat.setSysGrade1L(140);
            cat.setSysGrade1H(159);
            cat.setSysGrade2L(160);
            cat.setSysGrade2H(179);
            cat.setSysGrade3L(180);

            cat.setDiaNormalL(0);
            cat.setDiaNormalH(90);
            cat.setDiaGrade1L(90);
            cat.setDiaGrade1H(99);
            cat.setDiaGrade2L(100);
            cat.setDiaGrade2H(119);
            cat.setDiaGrade3L(120);

            cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
            cat.setNameGrade1(resources.getString(R.string.bpCategoryStage1));
            cat.setNameGrade2(resources.getString(R.string.bpCategoryStage2));
            cat.setNameGrade3(resources.getString(R.string.bpCategoryStage3));

            cat.setColorNormal(resources.getColor(R.color.color19));
            cat.setColorGrade1(resources.getColor(R.color.color44));
            cat.setColorGrade2(resources.getColor(R.color.color4));
            cat.setColorGrade3(resources.getColor(R.color.color9));
        } else if (type == 8) {
            // Three levels with lower cut-offs: normal runs up to 135/85, grade 1 spans
            // 135–149/85–94 and grade 2 starts at 150/95. For example, a systolic 142 lands in
            // grade 1.
            cat = new CategoryBloodPressure();
            cat.setSysNormalL(0);
            cat.setSysNormalH(135);
            cat.setSysGrade1L(135);
            cat.setSysGrade1H(149);
            cat.setSysGrade2L(150);

            cat.setDiaNormalL(0);
            cat.setDiaNormalH(85);
            cat.setDiaGrade1L(85);
            cat.setDiaGrade1H(94);
            cat.setDiaGrade2L(95);

            cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
            cat.setNameGrade1(resources.getString(R.string.bpCategoryStage1));
            cat.setNameGrade2(resources.getString(R.string.bpCategoryStage2));

            cat.setColorNormal(resources.getColor(R.color.color19));
            cat.setColorGrade1(resources.getColor(R.color.color44));
            cat.setColorGrade2(resources.getColor(R.color.color4));
        } else if (type == 9) {
            cat = buildStandardCategory();
        } else if (type == 10) {
            cat = buildStandardCategory();
        } else if (type == 11) {
            // Six levels with the same systolic bounds as buildStandardCategory but different
            // diastolic bands and labels. Optimal and normal both span diastolic 0–80 and high is
            // 80–89. The labels shift down one step: optimal shows the normal label, normal the
            // elevated label and high the pre label.
            cat = new CategoryBloodPressure();
            cat.setSysOptimalL(0);
            cat.setSysOptimalH(120);
            cat.setSysNormalL(120);
            cat.setSysNormalH(129);
            cat.setSysHighL(130);
            cat.setSysHighH(139);
            cat.setSysGrade1L(140);
            cat.setSysGrade1H(159);
            cat.setSysGrade2L(160);
            cat.setSysGrade2H(179);
            cat.setSysGrade3L(180);

            cat.setDiaOptimalL(0);
            cat.setDiaOptimalH(80);
            cat.setDiaNormalL(0);
            cat.setDiaNormalH(80);
            cat.setDiaHighL(80);
            cat.setDiaHighH(89);
            cat.setDiaGrade1L(90);
            cat.setDiaGrade1H(99);
            cat.setDiaGrade2L(100);
            cat.setDiaGrade2H(109);
            cat.setDiaGrade3L(110);

            cat.setNameOptimal(resources.getString(R.string.bpCategoryNormal));
            cat.setNameNormal(resources.getString(R.string.bpCategoryElevated));
            cat.setNameHigh(resources.getString(R.string.bpCategoryPre));
            cat.setNameGrade1(resources.getString(R.string.bpCategoryGrade1));
            cat.setNameGrade2(resources.getString(R.string.bpCategoryGrade2));
            cat.setNameGrade3(resources.getString(R.string.bpCategoryGrade3));

            cat.setColorOptimal(resources.getColor(R.color.color14));
            cat.setColorNormal(resources.getColor(R.color.color19));
            cat.setColorHigh(resources.getColor(R.color.color24));
            cat.setColorGrade1(resources.getColor(R.color.color44));
            cat.setColorGrade2(resources.getColor(R.color.color4));
            cat.setColorGrade3(resources.getColor(R.color.color9));
        } else if (type == 3) {
            // Same bounds, names and colors as buildStandardCategory and loadOptimalCategory's
            // defaults; getCategory never reaches this branch because it loads type 3 from
            // preferences.
            cat = new CategoryBloodPressure();
            cat.setSysOptimalL(0);
            cat.setSysOptimalH(120);
            cat.setSysNormalL(120);
            cat.setSysNormalH(129);
            cat.setSysHighL(130);
            cat.setSysHighH(139);
            cat.setSysGrade1L(140);
            cat.setSysGrade1H(159);
            cat.setSysGrade2L(160);
            cat.setSysGrade2H(179);
            cat.setSysGrade3L(180);

            cat.setDiaOptimalL(0);
            cat.setDiaOptimalH(80);
            cat.setDiaNormalL(80);
            cat.setDiaNormalH(84);
            cat.setDiaHighL(85);
            cat.setDiaHighH(89);
            cat.setDiaGrade1L(90);
            cat.setDiaGrade1H(99);
            cat.setDiaGrade2L(100);
            cat.setDiaGrade2H(109);
            cat.setDiaGrade3L(110);

            cat.setNameOptimal(resources.getString(R.string.bpCategoryOptimal));
            cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
            cat.setNameHigh(resources.getString(R.string.bpCategoryHighNormal));
            cat.setNameGrade1(resources.getString(R.string.bpCategoryGrade1));
            cat.setNameGrade2(resources.getString(R.string.bpCategoryGrade2));
            cat.setNameGrade3(resources.getString(R.string.bpCategoryGrade3));

            cat.setColorOptimal(resources.getColor(R.color.color14));
            cat.setColorNormal(resources.getColor(R.color.color19));
            cat.setColorHigh(resources.getColor(R.color.color24));
            cat.setColorGrade1(resources.getColor(R.color.color44));
            cat.setColorGrade2(resources.getColor(R.color.color4));
            cat.setColorGrade3(resources.getColor(R.color.color9));
        }

        // Setting the type last also tags beans returned by the two helper builders, which do not
        // set a type themselves.
        cat.setType(type);

        return cat;
    }

    /**
     * Six-level scheme shared by types 1, 9 and 10. It sets no type, so a caller other than
     * buildCategory must set one before saveCategory; otherwise the stored type is the bean's own
     * default.
     */
    public final CategoryBloodPressure buildStandardCategory() {
        CategoryBloodPressure cat = new CategoryBloodPressure();
        // Systolic bands are optimal 0–120, normal 120–129, high 130–139, grade 1 140–159, grade 2
        // 160–179 and grade 3 from 180. For example, 150/95 falls in grade 1 on both axes.
        cat.setSysOptimalL(0);
        cat.setSysOptimalH(120);
        cat.setSysNormalL(120);
        cat.setSysNormalH(129);
        cat.setSysHighL(130);
        cat.setSysHighH(139);
        cat.setSysGrade1L(140);
        cat.setSysGrade1H(159);
        cat.setSysGrade2L(160);
        cat.setSysGrade2H(179);
        cat.setSysGrade3L(180);

        cat.setDiaOptimalL(0);
        cat.setDiaOptimalH(80);
        cat.setDiaNormalL(80);
        cat.setDiaNormalH(84);
        cat.setDiaHighL(85);
        cat.setDiaHighH(89);
        cat.setDiaGrade1L(90);
        cat.setDiaGrade1H(99);
        cat.setDiaGrade2L(100);
        cat.setDiaGrade2H(109);
        cat.setDiaGrade3L(110);

        cat.setNameOptimal(resources.getString(R.string.bpCategoryOptimal));
        cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
        cat.setNameHigh(resources.getString(R.string.bpCategoryHighNormal));
        cat.setNameGrade1(resources.getString(R.string.bpCategoryGrade1));
        cat.setNameGrade2(resources.getString(R.string.bpCategoryGrade2));
        cat.setNameGrade3(resources.getString(R.string.bpCategoryGrade3));

        cat.setColorOptimal(resources.getColor(R.color.color14));
        cat.setColorNormal(resources.getColor(R.color.color19));
        cat.setColorHigh(resources.getColor(R.color.color24));
        cat.setColorGrade1(resources.getColor(R.color.color44));
        cat.setColorGrade2(resources.getColor(R.color.color4));
        cat.setColorGrade3(resources.getColor(R.color.color9));
        return cat;
    }

    /**
     * Five-level scheme shared by types 5 and 6. It has no optimal level: normal is 0–120/0–80 and
     * high is 120–139/80–89, then grades 1 to 3 as in buildStandardCategory. Like that helper, it
     * leaves the type unset.
     */
    public final CategoryBloodPressure buildCategoryWithoutOptimal() {
        CategoryBloodPressure cat = new CategoryBloodPressure();
        cat.setSysNormalL(0);
        cat.setSysNormalH(120);
        cat.setSysHighL(120);
        cat.setSysHighH(139);
        cat.setSysGrade1L(140);
        cat.setSysGrade1H(159);
        cat.setSysGrade2L(160);
        cat.setSysGrade2H(179);
        cat.setSysGrade3L(180);

        cat.setDiaNormalL(0);
        cat.setDiaNormalH(80);
        cat.setDiaHighL(80);
        cat.setDiaHighH(89);
        cat.setDiaGrade1L(90);
        cat.setDiaGrade1H(99);
        cat.setDiaGrade2L(100);
        cat.setDiaGrade2H(109);
        cat.setDiaGrade3L(110);

        cat.setNameNormal(resources.getString(R.string.bpCategoryNormal));
        cat.setNameHigh(resources.getString(R.string.bpCategoryElevated));
        cat.setNameGrade1(resources.getString(R.string.bpCategoryStage1));
        cat.setNameGrade2(resources.getString(R.string.bpCategoryStage2));
        cat.setNameGrade3(resources.getString(R.string.bpCategoryStage3));

        cat.setColorNormal(resources.getColor(R.color.color19));
        cat.setColorHigh(resources.getColor(R.color.color24));
        cat.setColorGrade1(resources.getColor(R.color.color44));
        cat.setColorGrade2(resources.getColor(R.color.color4));
        cat.setColorGrade3(resources.getColor(R.color.color9));
        return cat;
    }

    /**
     * Returns false when the flag has never been stored; nothing in this class writes it.
     */
    public final boolean isHypotensionEnabled() {
        return prefs.getBoolean("prefEnableHypotension", false);
    }

    /**
     * save category bean info to SharedPreferences.
     */
    public final void saveCategory(CategoryBloodPressure category) {
        // Writes the type plus all six levels' bounds, names and colors in one editor, whichever
        // levels the bean actually uses. Fields a scheme never set are saved with the bean's
        // default values and overwrite whatever a previous scheme left. The Level5 high bounds are
        // stored here but neither loader reads them back.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("prefCategoryBloodPressureType", category.getType());

        editor.putInt("prefCategoryBloodPressureSysLowLevel0", category.getSysOptimalL());
        editor.putInt("prefCategoryBloodPressureSysHighLevel0", category.getSysOptimalH());
        editor.putInt("prefCategoryBloodPressureSysLowLevel1", category.getSysNormalL());
        editor.putInt("prefCategoryBloodPressureSysHighLevel1", category.getSysNormalH());
        editor.putInt("prefCategoryBloodPressureSysLowLevel2", category.getSysHighL());
        editor.putInt("prefCategoryBloodPressureSysHighLevel2", category.getSysHighH());
        editor.putInt("prefCategoryBloodPressureSysLowLevel3", category.getSysGrade1L());
        editor.putInt("prefCategoryBloodPressureSysHighLevel3", category.getSysGrade1H());
        editor.putInt("prefCategoryBloodPressureSysLowLevel4", category.getSysGrade2L());
        editor.putInt("prefCategoryBloodPressureSysHighLevel4", category.getSysGrade2H());
        editor.putInt("prefCategoryBloodPressureSysLowLevel5", category.getSysGrade3L());
        editor.putInt("prefCategoryBloodPressureSysHighLevel5", category.getSysGrade3H());

        editor.putInt("prefCategoryBloodPressureDiaLowLevel0", category.getDiaOptimalL());
        editor.putInt("prefCategoryBloodPressureDiaHighLevel0", category.getDiaOptimalH());
        editor.putInt("prefCategoryBloodPressureDiaLowLevel1", category.getDiaNormalL());
        editor.putInt("prefCategoryBloodPressureDiaHighLevel1", category.getDiaNormalH());
        editor.putInt("prefCategoryBloodPressureDiaLowLevel2", category.getDiaHighL());
        editor.putInt("prefCategoryBloodPressureDiaHighLevel2", category.getDiaHighH());
        editor.putInt("prefCategoryBloodPressureDiaLowLevel3", category.getDiaGrade1L());
        editor.putInt("prefCategoryBloodPressureDiaHighLevel3", category.getDiaGrade1H());
        editor.putInt("prefCategoryBloodPressureDiaLowLevel4", category.getDiaGrade2L());
        editor.putInt("prefCategoryBloodPressureDiaHighLevel4", category.getDiaGrade2H());
        editor.putInt("prefCategoryBloodPressureDiaLowLevel5", category.getDiaGrade3L());
        editor.putInt("prefCategoryBloodPressureDiaHighLevel5", category.getDiaGrade3H());

        // Passing a null name to putString removes that key, so a later load of that level falls
        // back to its resource default. For example, type 7 never sets a high name: if its getter
        // returns null, NameLevel2 is cleared and loadOptimalCategory later shows the high-normal
        // label.
        editor.putString("prefCategoryBloodPressureNameLevel0", category.getNameOptimal());
        editor.putString("prefCategoryBloodPressureNameLevel1", category.getNameNormal());
        editor.putString("prefCategoryBloodPressureNameLevel2", category.getNameHigh());
        editor.putString("prefCategoryBloodPressureNameLevel3", category.getNameGrade1());
        editor.putString("prefCategoryBloodPressureNameLevel4", category.getNameGrade2());
        editor.putString("prefCategoryBloodPressureNameLevel5", category.getNameGrade3());

        editor.putInt("prefCategoryBloodPressureColorLevel0", category.getColorOptimal());
        editor.putInt("prefCategoryBloodPressureColorLevel1", category.getColorNormal());
        editor.putInt("prefCategoryBloodPressureColorLevel2", category.getColorHigh());
        editor.putInt("prefCategoryBloodPressureColorLevel3", category.getColorGrade1());
        editor.putInt("prefCategoryBloodPressureColorLevel4", category.getColorGrade2());
        editor.putInt("prefCategoryBloodPressureColorLevel5", category.getColorGrade3());

        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // getCategoryType or loadOptimalCategory call made straight afterwards already sees the
        // new values, but a disk write failure is not reported back.
        editor.apply();
    }

    /**
     * Constructor of BloodPressureCategories.
     *
     * @param context context
     */
    public BloodPressureCategories(Context context) {
        // The prefs, resources and context fields used throughout are inherited from BpSettings,
        // which receives this context. No bean is cached: every load and build call returns a new
        // one.
        super(context);
    }

}
