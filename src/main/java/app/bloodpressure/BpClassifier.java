/*
 * Maps a systolic/diastolic pair to an integer level under the blood-pressure scheme chosen
 * through BloodPressureCategories, then turns levels into display names and colors. The
 * constructor resolves one CategoryBloodPressure. classify dispatches on its type either to a
 * per-scheme threshold ladder or to the shared classifyWithOptimal/classifyWithoutOptimal ladders,
 * and can then replace the result with the hypotension level through clampHypotension.
 * getCategoryName, getLevels and getCategoryColor key on the same level codes: 1 optimal, 2
 * high/elevated/pre, 3 to 5 grade or stage 1 to 3, and 6 hypotension. Code 0 is normal in every
 * scheme except type 11, where it is Elevated. getSystolicColor and getDiastolicColor each color a
 * single value against the same thresholds.
 */
package app.bloodpressure;

import android.content.Context;
import android.content.res.Resources;

import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;

/**
 * 血压分级器。按 {@link CategoryBloodPressure} 阈值，给出血压分级、等级名、颜色等级等。
 */
public final class BpClassifier {

    /**
     * Kept so getString calls can resolve the localized level names.
     */
    public final Context context;
    public final Resources resources;
    /**
     * Source of the chosen category type and of the hypotension switch that each ladder checks
     * after it assigns a level.
     */
    public final BloodPressureCategories prefs;
    /**
     * Resolved once at construction, so every classify, name, level and color call on this
     * instance reads thresholds, type, custom names and colors from this same object.
     */
    public final CategoryBloodPressure category;

    public BpClassifier(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.prefs = new BloodPressureCategories(context);
        this.category = prefs.getCategory(prefs.getCategoryType());
    }

    /**
     * 把低血压判定应用到已算出的 raw level 之上。
     */
    public static int clampHypotension(int sys, int dia, int rawLevel) {
        // Both readings must be positive and below 90/60. A low systolic with a normal diastolic,
        // such as 85/65, keeps rawLevel, while 85/55 becomes 6 whatever the raw level was.
        if (sys > 0 && sys < 90 && dia > 0 && dia < 60) {
            return 6;
        }
        return rawLevel;
    }

    /**
     * 根据当前类别计算血压等级（hypotension-aware）。
     *
     * @return 高压和低压最高优先级等级
     */
    public final int classify(int sys, int dia) {
        // 拒绝 0/0
        if (sys == 0 && dia == 0) {
            // The zero pair returns 0 before any type dispatch, so the hypotension override never
            // sees it; a pair with only one zero still goes through the ladders.
            return 0;
        }
        int level;
        // Types 1, 9 and 10 and types 5 and 6 return straight from the shared ladders, which apply
        // the hypotension override themselves. Every other type sets level and reaches the common
        // return at the end.
        if (category.getType() == 1) {
            return classifyWithOptimal(sys, dia);
        } else if (category.getType() == 2) {
            // Normal → Pre → Stage1 → Stage2
            if (sys >= category.getSysGrade2L() || dia >= category.getDiaGrade2L()) {
                level = 4;
            } else if ((sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H()) || (dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H())) {
                level = 3;
            } else if ((sys >= category.getSysHighL() && sys <= category.getSysHighH()) || (dia >= category.getDiaHighL() && dia <= category.getDiaHighH())) {
                level = 2;
            } else if (sys > 0 && sys < category.getSysNormalH() && dia > 0) {
                level = 0;
            } else {
                level = 0;
            }
            // The override runs after the ladder, so with the setting on a reading such as 85/55
            // reports 6 rather than its ladder level.
            if (prefs.isHypotensionEnabled()) {
                level = clampHypotension(sys, dia, level);
            }
        } else if (category.getType() == 0) {
            // Normal → Elevated → Stage1 → Stage2 → Stage3
            if (sys >= category.getSysGrade3L() || dia >= category.getDiaGrade3L()) {
                level = 5;
            } else if ((sys >= category.getSysGrade2L() && sys <= category.getSysGrade2H()) || (dia >= category.getDiaGrade2L() && dia <= category.getDiaGrade2H())) {
                level = 4;
            } else if ((sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H()) || (dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H())) {
                level = 3;
            } else if (sys >= category.getSysHighL() && sys <= category.getSysHighH() && dia < category.getDiaHighH()) {
                level = 2;
            } else {
                level = 0;
            }
            if (prefs.isHypotensionEnabled()) {
                level = clampHypotension(sys, dia, level);
            }
        } else if (category.getType() == 4) {
            // Normal → HighNormal → Grade1 → Grade2
            if (sys >= category.getSysGrade2L() || dia >= category.getDiaGrade2L()) {
                level = 4;
            } else if ((sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H()) || (dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H())) {
                level = 3;
            } else if ((sys >= category.getSysHighL() && sys <= category.getSysHighH()) || (dia >= category.getDiaHighL() && dia <= category.getDiaHighH())) {
                level = 2;
            } else if (sys > 0 && sys < category.getSysNormalH() && dia > 0) {
                level = 0;
            } else {
                level = 0;
            }
            if (prefs.isHypotensionEnabled()) {
                level = clampHypotension(sys, dia, level);
            }
        } else if (category.getType() == 5) {
            return classifyWithoutOptimal(sys, dia);
        } else if (category.getType() == 6) {
            return classifyWithoutOptimal(sys, dia);
        } else if (category.getType() == 7) {
            // Normal → Stage1 → Stage2 → Stage3
            if (sys >= category.getSysGrade3L() || dia >= category.getDiaGrade3L()) {
                level = 5;
            } else if (sys >= category.getSysGrade2L() && sys <= category.getSysGrade2H() || dia >= category.getDiaGrade2L() && dia <= category.getDiaGrade2H()) {
                level = 4;
            } else if (sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H() || dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H()) {
                level = 3;
            } else if (sys > 0 && sys < category.getSysNormalH() && dia > 0) {
                level = 0;
            } else {
                level = 0;
            }
            if (prefs.isHypotensionEnabled()) {
                level = clampHypotension(sys, dia, level);
            }
        } else if (category.getType() == 8) {
            // Normal → Stage1 → Stage2
            if (sys >= category.getSysGrade2L() || dia >= category.getDiaGrade2L()) {
                level = 4;
            } else if (sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H() || dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H()) {
                level = 3;
            } else if (sys > 0 && sys < category.getSysNormalH() && dia > 0) {
                level = 0;
            } else {
                level = 0;
            }
            if (prefs.isHypotensionEnabled()) {
                level = clampHypotension(sys, dia, level);
            }
        } else if (category.getType() == 9) {
            return classifyWithOptimal(sys, dia);
        } else if (category.getType() == 10) {
            return classifyWithOptimal(sys, dia);
        } else if (category.getType() == 11) {
            // 正常范围内为 0，其余未落入更高等级的为 1
            if (sys >= category.getSysGrade3L() || dia >= category.getDiaGrade3L()) {
                level = 5;
            } else if (sys >= category.getSysGrade2L() && sys <= category.getSysGrade2H() || dia >= category.getDiaGrade2L() && dia <= category.getDiaGrade2H()) {
                level = 4;
            } else if (sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H() || dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H()) {
                level = 3;
            } else if (sys >= category.getSysHighL() && sys <= category.getSysHighH() || dia >= category.getDiaHighL() && dia <= category.getDiaHighH()) {
                level = 2;
            } else if (sys >= category.getSysNormalL() && sys <= category.getSysNormalH() && dia > 0 && dia < category.getDiaNormalH()) {
                level = 0;
            } else if (sys > 0 && sys < category.getSysOptimalH() && dia > 0 && dia < category.getDiaOptimalH()) {
                level = 1;
            } else {
                level = 1;
            }
            if (prefs.isHypotensionEnabled()) {
                level = clampHypotension(sys, dia, level);
            }
        } else {
            // Optimal / Normal / High / Grade1 / Grade2 / Grade3
            if (sys >= category.getSysGrade3L() || dia >= category.getDiaGrade3L()) {
                level = 5;
            } else if ((sys >= category.getSysGrade2L() && sys <= category.getSysGrade2H()) || (dia >= category.getDiaGrade2L() && dia <= category.getDiaGrade2H())) {
                level = 4;
            } else if ((sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H()) || (dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H())) {
                level = 3;
            } else if ((sys >= category.getSysHighL() && sys <= category.getSysHighH()) || (dia >= category.getDiaHighL() && dia <= category.getDiaHighH())) {
                level = 2;
            } else if ((sys >= category.getSysNormalL() && sys <= category.getSysNormalH()) || (dia >= category.getDiaNormalL() && dia <= category.getDiaNormalH())) {
                level = 0;
            } else if (sys > 0 && sys < category.getSysOptimalH() && dia > 0 && dia < category.getDiaOptimalH()) {
                level = 1;
            } else {
                level = 0;
            }
            if (prefs.isHypotensionEnabled()) {
                level = clampHypotension(sys, dia, level);
            }
        }
        return level;
    }

    /** 带 Optimal 的通用分级 */
    public final int classifyWithOptimal(int sys, int dia) {
        // Called by classify for types 1, 9 and 10; it reads the same category and hypotension
        // switch as classify.
        int level;
        if (sys >= category.getSysGrade3L() || dia >= category.getDiaGrade3L()) {
            level = 5;
        } else if ((sys >= category.getSysGrade2L() && sys <= category.getSysGrade2H()) || (dia >= category.getDiaGrade2L() && dia <= category.getDiaGrade2H())) {
            level = 4;
        } else if ((sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H()) || (dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H())) {
            level = 3;
        } else if ((sys >= category.getSysHighL() && sys <= category.getSysHighH()) || (dia >= category.getDiaHighL() && dia <= category.getDiaHighH())) {
            level = 2;
        } else if ((sys > category.getSysNormalL() && sys < category.getSysNormalH()) || (dia > category.getDiaNormalL() && dia < category.getDiaNormalH())) {
            level = 0;
        } else if (sys > 0 && sys < category.getSysOptimalH() && dia > 0 && dia < category.getDiaOptimalH()) {
            level = 1;
        } else {
            level = 0;
        }
        if (prefs.isHypotensionEnabled()) {
            level = clampHypotension(sys, dia, level);
        }
        return level;
    }

    /** 无 Optimal 的通用分级 */
    public final int classifyWithoutOptimal(int sys, int dia) {
        // Called for types 5 and 6. It never yields 1, since everything below the high bands
        // becomes 0, which fits getLevels listing no 1 for those types.
        int level;
        if (sys >= category.getSysGrade3L() || dia >= category.getDiaGrade3L()) {
            level = 5;
        } else if ((sys >= category.getSysGrade2L() && sys <= category.getSysGrade2H()) || (dia >= category.getDiaGrade2L() && dia <= category.getDiaGrade2H())) {
            level = 4;
        } else if ((sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H()) || (dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H())) {
            level = 3;
        } else if ((sys >= category.getSysHighL() && sys <= category.getSysHighH()) || (dia >= category.getDiaHighL() && dia <= category.getDiaHighH())) {
            level = 2;
        } else if (sys < category.getSysNormalH() || (dia > 0 && dia < category.getDiaNormalH())) {
            level = 0;
        } else {
            level = 0;
        }
        if (prefs.isHypotensionEnabled()) {
            level = clampHypotension(sys, dia, level);
        }
        return level;
    }

    /** 当前分级类型下各等级的名字 */
    public final String getCategoryName(int categoryLevel) {
        // The branches mirror classify's type dispatch so a level from classify gets its scheme's
        // label. In the built-in schemes, a level the scheme never produces falls back to the
        // Normal string set before the tests, and 6 maps to the hypotension string.
        if (category.getType() == 1) {
            return getNameWithOptimal(categoryLevel);
        } else if (category.getType() == 2) {
            String s = context.getString(R.string.bpCategoryNormal);
            if (categoryLevel == 0) {
                s = context.getString(R.string.bpCategoryNormal);
            } else if (categoryLevel == 2) {
                s = context.getString(R.string.bpCategoryPre);
            } else if (categoryLevel == 3) {
                s = context.getString(R.string.bpCategoryStage1);
            } else if (categoryLevel == 4) {
                s = context.getString(R.string.bpCategoryStage2);
            } else if (categoryLevel == 6) {
                s = resources.getString(R.string.bpCategoryHypotension);
            }
            return s;
        } else if (category.getType() == 0) {
            String s = context.getString(R.string.bpCategoryNormal);
            if (categoryLevel == 0) {
                s = context.getString(R.string.bpCategoryNormal);
            } else if (categoryLevel == 2) {
                s = context.getString(R.string.bpCategoryElevated);
            } else if (categoryLevel == 3) {
                s = context.getString(R.string.bpCategoryStage1);
            } else if (categoryLevel == 4) {
                s = context.getString(R.string.bpCategoryStage2);
            } else if (categoryLevel == 5) {
                s = context.getString(R.string.bpCategoryStage3);
            } else if (categoryLevel == 6) {
                s = resources.getString(R.string.bpCategoryHypotension);
            }
            return s;
        } else if (category.getType() == 4) {
            String s = context.getString(R.string.bpCategoryNormal);
            if (categoryLevel == 0) {
                s = context.getString(R.string.bpCategoryNormal);
            } else if (categoryLevel == 2) {
                s = context.getString(R.string.bpCategoryHighNormal);
            } else if (categoryLevel == 3) {
                s = context.getString(R.string.bpCategoryGrade1);
            } else if (categoryLevel == 4) {
                s = context.getString(R.string.bpCategoryGrade2);
            } else if (categoryLevel == 6) {
                s = resources.getString(R.string.bpCategoryHypotension);
            }
            return s;
        } else if (category.getType() == 5) {
            return getNameWithoutOptimal(categoryLevel);
        } else if (category.getType() == 6) {
            return getNameWithoutOptimal(categoryLevel);
        } else if (category.getType() == 7) {
            String s = context.getString(R.string.bpCategoryNormal);
            if (categoryLevel == 0) {
                s = context.getString(R.string.bpCategoryNormal);
            } else if (categoryLevel == 3) {
                s = context.getString(R.string.bpCategoryStage1);
            } else if (categoryLevel == 4) {
                s = context.getString(R.string.bpCategoryStage2);
            } else if (categoryLevel == 5) {
                s = context.getString(R.string.bpCategoryStage3);
            } else if (categoryLevel == 6) {
                s = resources.getString(R.string.bpCategoryHypotension);
            }
            return s;
        } else if (category.getType() == 8) {
            String s = context.getString(R.string.bpCategoryNormal);
            if (categoryLevel == 0) {
                s = context.getString(R.string.bpCategoryNormal);
            } else if (categoryLevel == 3) {
                s = context.getString(R.string.bpCategoryStage1);
            } else if (categoryLevel == 4) {
                s = context.getString(R.string.bpCategoryStage2);
            } else if (categoryLevel == 6) {
                s = resources.getString(R.string.bpCategoryHypotension);
            }
            return s;
        } else if (category.getType() == 9) {
            return getNameWithOptimal(categoryLevel);
        } else if (category.getType() == 10) {
            return getNameWithOptimal(categoryLevel);
        } else if (category.getType() == 11) {
            String s = context.getString(R.string.bpCategoryNormal);
            if (categoryLevel == 1) {
                s = context.getString(R.string.bpCategoryNormal);
            } else if (categoryLevel == 0) {
                s = context.getString(R.string.bpCategoryElevated);
            } else if (categoryLevel == 2) {
                s = context.getString(R.string.bpCategoryPre);
            } else if (categoryLevel == 3) {
                s = context.getString(R.string.bpCategoryGrade1);
            } else if (categoryLevel == 4) {
                s = context.getString(R.string.bpCategoryGrade2);
            } else if (categoryLevel == 5) {
                s = context.getString(R.string.bpCategoryGrade3);
            } else if (categoryLevel == 6) {
                s = resources.getString(R.string.bpCategoryHypotension);
            }
            return s;
        } else {
            // 其余类型取分类中自定义的名字
            String s = category.getNameNormal();
            if (categoryLevel == 1) {
                s = category.getNameOptimal();
            } else if (categoryLevel == 0) {
                s = category.getNameNormal();
            } else if (categoryLevel == 2) {
                s = category.getNameHigh();
            } else if (categoryLevel == 3) {
                s = category.getNameGrade1();
            } else if (categoryLevel == 4) {
                s = category.getNameGrade2();
            } else if (categoryLevel == 5) {
                s = category.getNameGrade3();
            } else if (categoryLevel == 6) {
                s = resources.getString(R.string.bpCategoryHypotension);
            }
            return s;
        }
    }

    /** 按当前分级类型的 level 顺序返回对应名字数组 */
    public final String[] getCategoryNames() {
        // names[i] labels levels[i], so callers can pair both arrays by index. Level 6 is in no
        // list, so hypotension never appears here.
        int[] levels = getLevels();
        String[] names = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            names[i] = getCategoryName(levels[i]);
        }
        return names;
    }

    /**
     * Label set for types 1, 9 and 10: 1 Optimal, 0 Normal, 2 High Normal, 3 to 5 Grade 1 to 3, 6
     * Hypotension; any other code gives Normal.
     */
    public final String getNameWithOptimal(int cat) {
        String s = context.getString(R.string.bpCategoryNormal);
        if (cat == 1) {
            s = context.getString(R.string.bpCategoryOptimal);
        } else if (cat == 0) {
            s = context.getString(R.string.bpCategoryNormal);
        } else if (cat == 2) {
            s = context.getString(R.string.bpCategoryHighNormal);
        } else if (cat == 3) {
            s = context.getString(R.string.bpCategoryGrade1);
        } else if (cat == 4) {
            s = context.getString(R.string.bpCategoryGrade2);
        } else if (cat == 5) {
            s = context.getString(R.string.bpCategoryGrade3);
        } else if (cat == 6) {
            s = resources.getString(R.string.bpCategoryHypotension);
        }
        return s;
    }

    /**
     * Label set for types 5 and 6, using Elevated and Stage names; 1 has no label of its own and
     * gives Normal.
     */
    public final String getNameWithoutOptimal(int cat) {
        String s = context.getString(R.string.bpCategoryNormal);
        if (cat == 0) {
            s = context.getString(R.string.bpCategoryNormal);
        } else if (cat == 2) {
            s = context.getString(R.string.bpCategoryElevated);
        } else if (cat == 3) {
            s = context.getString(R.string.bpCategoryStage1);
        } else if (cat == 4) {
            s = context.getString(R.string.bpCategoryStage2);
        } else if (cat == 5) {
            s = context.getString(R.string.bpCategoryStage3);
        } else if (cat == 6) {
            s = resources.getString(R.string.bpCategoryHypotension);
        }
        return s;
    }

    /** 当前分级类型对应的 level 顺序 */
    public final int[] getLevels() {
        // Each array lists the levels that the matching classify branch can produce, apart from 6,
        // in display order from lowest to highest. Schemes with an optimal level put 1 before 0
        // because optimal ranks below normal.
        if (category.getType() == 1) {
            return new int[]{1, 0, 2, 3, 4, 5};
        } else if (category.getType() == 2) {
            return new int[]{0, 2, 3, 4};
        } else if (category.getType() == 0) {
            return new int[]{0, 2, 3, 4, 5};
        } else if (category.getType() == 4) {
            return new int[]{0, 2, 3, 4};
        } else if (category.getType() == 5) {
            return new int[]{0, 2, 3, 4, 5};
        } else if (category.getType() == 6) {
            return new int[]{0, 2, 3, 4, 5};
        } else if (category.getType() == 7) {
            return new int[]{0, 3, 4, 5};
        } else if (category.getType() == 8) {
            return new int[]{0, 3, 4};
        } else if (category.getType() == 9) {
            return new int[]{1, 0, 2, 3, 4, 5};
        } else if (category.getType() == 10) {
            return new int[]{1, 0, 2, 3, 4, 5};
        } else if (category.getType() == 11) {
            return new int[]{1, 0, 2, 3, 4, 5};
        }
        // Types without an entry, which classify handles with its custom-named ladder, get the
        // full six-level order.
        return new int[]{1, 0, 2, 3, 4, 5};
    }

    /**
     * Levels 0 to 5 take their colors from the category and 6 takes a fixed color resource; any
     * other code gets the normal color. Unlike the names, the color does not depend on category
     * type.
     */
    public final int getCategoryColor(int category1) {
        int color = category.getColorNormal();
        if (category1 == 5) {
            color = category.getColorGrade3();
        } else if (category1 == 4) {
            color = category.getColorGrade2();
        } else if (category1 == 3) {
            color = category.getColorGrade1();
        } else if (category1 == 2) {
            color = category.getColorHigh();
        } else if (category1 == 0) {
            color = category.getColorNormal();
        } else if (category1 == 1) {
            color = category.getColorOptimal();
        } else if (category1 == 6) {
            color = resources.getColor(R.color.color14);
        }
        return color;
    }

    /**
     * Colors one diastolic value without looking at the systolic or at classify, so it can differ
     * from the color of the pair's level. For example, with the hypotension setting on, 55 gets
     * the hypotension color even when the systolic is 120.
     */
    public final int getDiastolicColor(int dia) {
        if (prefs.isHypotensionEnabled()) {
            // Zero is excluded so an empty diastolic is not painted as hypotension.
            if (dia != 0 && dia < 60) {
                return resources.getColor(R.color.color14);
            }
        }
        int color = category.getColorNormal();
        // A band is skipped when its lower threshold is 0, so a category that leaves a band at 0
        // never matches it. Bands are tested from highest down, so overlapping bands resolve to
        // the worse color.
        if (category.getDiaGrade3L() > 0 && dia >= category.getDiaGrade3L()) {
            return category.getColorGrade3();
        } else if (category.getDiaGrade2L() > 0 && dia >= category.getDiaGrade2L() && (category.getDiaGrade2H() == 0 || dia <= category.getDiaGrade2H())) {
            return category.getColorGrade2();
        } else if (category.getDiaGrade1L() > 0 && dia >= category.getDiaGrade1L() && dia <= category.getDiaGrade1H()) {
            return category.getColorGrade1();
        } else if (category.getDiaHighL() > 0 && dia >= category.getDiaHighL() && dia <= category.getDiaHighH()) {
            return category.getColorHigh();
        } else if (category.getDiaNormalL() > 0 && dia >= category.getDiaNormalL() && dia <= category.getDiaNormalH()) {
            return category.getColorNormal();
        } else if (category.getDiaOptimalH() > 0 && dia > 0 && dia < category.getDiaOptimalH()) {
            return category.getColorOptimal();
        }
        // A value outside every band, such as 0, gets the normal color.
        return color;
    }

    /**
     * Systolic counterpart of getDiastolicColor, using 90 as the hypotension cutoff and the
     * systolic thresholds; the same zero-threshold skips and open grade-2 top apply.
     */
    public final int getSystolicColor(int sys) {
        if (prefs.isHypotensionEnabled()) {
            if (sys != 0 && sys < 90) {
                return resources.getColor(R.color.color14);
            }
        }
        int color = category.getColorNormal();
        if (category.getSysGrade3L() > 0 && sys >= category.getSysGrade3L()) {
            return category.getColorGrade3();
        } else if (category.getSysGrade2L() > 0 && sys >= category.getSysGrade2L() && (category.getSysGrade2H() == 0 || sys <= category.getSysGrade2H())) {
            return category.getColorGrade2();
        } else if (category.getSysGrade1L() > 0 && sys >= category.getSysGrade1L() && sys <= category.getSysGrade1H()) {
            return category.getColorGrade1();
        } else if (category.getSysHighL() > 0 && sys >= category.getSysHighL() && sys <= category.getSysHighH()) {
            return category.getColorHigh();
        } else if (category.getSysNormalL() > 0 && sys >= category.getSysNormalL() && sys <= category.getSysNormalH()) {
            return category.getColorNormal();
        } else if (category.getSysOptimalH() > 0 && sys > 0 && sys < category.getSysOptimalH()) {
            return category.getColorOptimal();
        }
        return color;
    }
}
