/*
 * Holds blood pressure tier tables for several named presets as static int bounds, and a mutable
 * bean that describes one active scheme. Each preset tier is a pair of sys and dia bounds with _L
 * and _H suffixes. The highest tier of every preset table has only an _L, so it is open upward. An
 * instance stores a type id, a low and high sys and dia bound for each of six tiers, and a name
 * and color per tier. All of these are set one field at a time through setters that do no checks.
 */
package com.dormevo.health.bean;

/**
 * Instances only store and return values. No method here compares a reading with a bound, so
 * whoever reads them decides whether an _H value, or a shared edge such as 120, counts as inside a
 * tier.
 */
public class CategoryBloodPressure {

    /**
     * Bounds for the ACC_AHA preset, as L/H pairs per tier. Normal starts at 0, so it has no
     * floor. By sys value the tiers run: normal up to 120, the HIGH block below from 120 to 129,
     * grade 1 from 130 to 139, grade 2 from 140 to 179, and grade 3 from 180. A sys of 135 falls
     * only in the grade 1 range 130..139.
     */
    public static final int ACC_AHA_NORMAL_SYS_L = 0;
    public static final int ACC_AHA_NORMAL_SYS_H = 120;
    public static final int ACC_AHA_NORMAL_DIA_L = 0;
    public static final int ACC_AHA_NORMAL_DIA_H = 80;
    public static final int ACC_AHA_GRADE1_SYS_L = 130;
    public static final int ACC_AHA_GRADE1_SYS_H = 139;
    public static final int ACC_AHA_GRADE1_DIA_L = 80;
    public static final int ACC_AHA_GRADE1_DIA_H = 89;
    public static final int ACC_AHA_GRADE2_SYS_L = 140;
    public static final int ACC_AHA_GRADE2_SYS_H = 179;
    public static final int ACC_AHA_GRADE2_DIA_L = 90;
    public static final int ACC_AHA_GRADE2_DIA_H = 119;
    /**
     * Grade 3 has only lower bounds (sys 180, dia 120), so its range is open upward from there.
     */
    public static final int ACC_AHA_GRADE3_SYS_L = 180;
    public static final int ACC_AHA_GRADE3_DIA_L = 120;

    /**
     * Listed after grade 3, but by value it sits between normal and grade 1. Its dia range 0..80
     * equals the normal dia range, so in this preset the two tiers differ only by sys.
     */
    public static final int ACC_AHA_HIGH_SYS_L = 120;
    public static final int ACC_AHA_HIGH_SYS_H = 129;
    public static final int ACC_AHA_HIGH_DIA_L = 0;
    public static final int ACC_AHA_HIGH_DIA_H = 80;

    /**
     * ESH_ESC bounds for six tiers. From normal upward the ranges are contiguous integers: sys
     * 120..129, 130..139, 140..159, 160..179, then 180 and up; dia 80..84, 85..89, 90..99,
     * 100..109, then 110 and up. For example, 150 and 95 fall in the grade 1 ranges 140..159 and
     * 90..99.
     */
    public static final int ESH_ESC_OPTIMAL_SYS_L = 0;
    public static final int ESH_ESC_OPTIMAL_SYS_H = 120;
    public static final int ESH_ESC_OPTIMAL_DIA_L = 0;
    public static final int ESH_ESC_OPTIMAL_DIA_H = 80;
    public static final int ESH_ESC_NORMAL_SYS_L = 120;
    public static final int ESH_ESC_NORMAL_SYS_H = 129;
    public static final int ESH_ESC_NORMAL_DIA_L = 80;
    public static final int ESH_ESC_NORMAL_DIA_H = 84;
    public static final int ESH_ESC_HIGH_SYS_L = 130;
    public static final int ESH_ESC_HIGH_SYS_H = 139;
    public static final int ESH_ESC_HIGH_DIA_L = 85;
    public static final int ESH_ESC_HIGH_DIA_H = 89;
    public static final int ESH_ESC_GRADE1_SYS_L = 140;
    public static final int ESH_ESC_GRADE1_SYS_H = 159;
    public static final int ESH_ESC_GRADE1_DIA_L = 90;
    public static final int ESH_ESC_GRADE1_DIA_H = 99;
    public static final int ESH_ESC_GRADE2_SYS_L = 160;
    public static final int ESH_ESC_GRADE2_SYS_H = 179;
    public static final int ESH_ESC_GRADE2_DIA_L = 100;
    public static final int ESH_ESC_GRADE2_DIA_H = 109;
    public static final int ESH_ESC_GRADE3_SYS_L = 180;
    public static final int ESH_ESC_GRADE3_DIA_L = 110;

    /**
     * ISH bounds for four tiers, with no optimal or grade 3 entry. Normal goes up to sys 130 and
     * dia 85, high is sys 130..139 and dia 85..89, and grade 1 is sys 140..159 and dia 90..99.
     */
    public static final int ISH_NORMAL_SYS_L = 0;
    public static final int ISH_NORMAL_SYS_H = 130;
    public static final int ISH_NORMAL_DIA_L = 0;
    public static final int ISH_NORMAL_DIA_H = 85;
    public static final int ISH_HIGH_SYS_L = 130;
    public static final int ISH_HIGH_SYS_H = 139;
    public static final int ISH_HIGH_DIA_L = 85;
    public static final int ISH_HIGH_DIA_H = 89;
    public static final int ISH_GRADE1_SYS_L = 140;
    public static final int ISH_GRADE1_SYS_H = 159;
    public static final int ISH_GRADE1_DIA_L = 90;
    public static final int ISH_GRADE1_DIA_H = 99;
    /**
     * Grade 2 is the top tier in this table and has only lower bounds, so its range is open upward
     * from sys 160 and dia 100.
     */
    public static final int ISH_GRADE2_SYS_L = 160;
    public static final int ISH_GRADE2_DIA_L = 100;

    /**
     * JNC7 bounds in the same four-tier shape as ISH, but with lower cut points: normal up to
     * 120/80 and a wide high tier of sys 120..139 and dia 80..89. A reading of 125/82 sits in the
     * high ranges here, yet inside the normal ranges of the ISH table (up to 130 and 85).
     */
    public static final int JNC7_NORMAL_SYS_L = 0;
    public static final int JNC7_NORMAL_SYS_H = 120;
    public static final int JNC7_NORMAL_DIA_L = 0;
    public static final int JNC7_NORMAL_DIA_H = 80;
    public static final int JNC7_HIGH_SYS_L = 120;
    public static final int JNC7_HIGH_SYS_H = 139;
    public static final int JNC7_HIGH_DIA_L = 80;
    public static final int JNC7_HIGH_DIA_H = 89;
    public static final int JNC7_GRADE1_SYS_L = 140;
    public static final int JNC7_GRADE1_SYS_H = 159;
    public static final int JNC7_GRADE1_DIA_L = 90;
    public static final int JNC7_GRADE1_DIA_H = 99;
    public static final int JNC7_GRADE2_SYS_L = 160;
    public static final int JNC7_GRADE2_DIA_L = 100;

    /**
     * JSH bounds for six tiers. Optimal and normal both use dia 0..80, so only sys separates them:
     * 115/70 fits the optimal sys range 0..120, while 125/70 fits only the normal sys range
     * 120..129. From high upward, the sys and dia ranges step together up to grade 3, which is
     * open from 180 and 110.
     */
    public static final int JSH_OPTIMAL_SYS_L = 0;
    public static final int JSH_OPTIMAL_SYS_H = 120;
    public static final int JSH_OPTIMAL_DIA_L = 0;
    public static final int JSH_OPTIMAL_DIA_H = 80;
    public static final int JSH_NORMAL_SYS_L = 120;
    public static final int JSH_NORMAL_SYS_H = 129;
    public static final int JSH_NORMAL_DIA_L = 0;
    public static final int JSH_NORMAL_DIA_H = 80;
    public static final int JSH_HIGH_SYS_L = 130;
    public static final int JSH_HIGH_SYS_H = 139;
    public static final int JSH_HIGH_DIA_L = 80;
    public static final int JSH_HIGH_DIA_H = 89;
    public static final int JSH_GRADE1_SYS_L = 140;
    public static final int JSH_GRADE1_SYS_H = 159;
    public static final int JSH_GRADE1_DIA_L = 90;
    public static final int JSH_GRADE1_DIA_H = 99;
    public static final int JSH_GRADE2_SYS_L = 160;
    public static final int JSH_GRADE2_SYS_H = 179;
    public static final int JSH_GRADE2_DIA_L = 100;
    public static final int JSH_GRADE2_DIA_H = 109;
    public static final int JSH_GRADE3_SYS_L = 180;
    public static final int JSH_GRADE3_DIA_L = 110;

    /**
     * TSOC_THS_2016 bounds use five tiers with no separate optimal one: normal up to 120/80, then
     * high at sys 120..139 and dia 80..89. Grades 1 to 3 use the same cut points as the ESH_ESC
     * grades: 140, 160 and 180 for sys, and 90, 100 and 110 for dia.
     */
    public static final int TSOC_THS_2016_NORMAL_SYS_L = 0;
    public static final int TSOC_THS_2016_NORMAL_SYS_H = 120;
    public static final int TSOC_THS_2016_NORMAL_DIA_L = 0;
    public static final int TSOC_THS_2016_NORMAL_DIA_H = 80;
    public static final int TSOC_THS_2016_HIGH_SYS_L = 120;
    public static final int TSOC_THS_2016_HIGH_SYS_H = 139;
    public static final int TSOC_THS_2016_HIGH_DIA_L = 80;
    public static final int TSOC_THS_2016_HIGH_DIA_H = 89;
    public static final int TSOC_THS_2016_GRADE1_SYS_L = 140;
    public static final int TSOC_THS_2016_GRADE1_SYS_H = 159;
    public static final int TSOC_THS_2016_GRADE1_DIA_L = 90;
    public static final int TSOC_THS_2016_GRADE1_DIA_H = 99;
    public static final int TSOC_THS_2016_GRADE2_SYS_L = 160;
    public static final int TSOC_THS_2016_GRADE2_SYS_H = 179;
    public static final int TSOC_THS_2016_GRADE2_DIA_L = 100;
    public static final int TSOC_THS_2016_GRADE2_DIA_H = 109;
    public static final int TSOC_THS_2016_GRADE3_SYS_L = 180;
    public static final int TSOC_THS_2016_GRADE3_DIA_L = 110;

    /**
     * NICE_CLINIC bounds. Normal reaches up to 140/90, so there is no separate high tier, and
     * grade 2 dia spans the wide range 100..120.
     */
    public static final int NICE_CLINIC_NORMAL_SYS_L = 0;
    public static final int NICE_CLINIC_NORMAL_SYS_H = 140;
    public static final int NICE_CLINIC_NORMAL_DIA_L = 0;
    public static final int NICE_CLINIC_NORMAL_DIA_H = 90;
    public static final int NICE_CLINIC_GRADE1_SYS_L = 140;
    public static final int NICE_CLINIC_GRADE1_SYS_H = 159;
    public static final int NICE_CLINIC_GRADE1_DIA_L = 90;
    public static final int NICE_CLINIC_GRADE1_DIA_H = 99;
    public static final int NICE_CLINIC_GRADE2_SYS_L = 160;
    public static final int NICE_CLINIC_GRADE2_SYS_H = 179;
    public static final int NICE_CLINIC_GRADE2_DIA_L = 100;
    public static final int NICE_CLINIC_GRADE2_DIA_H = 120;
    public static final int NICE_CLINIC_GRADE3_SYS_L = 180;
    public static final int NICE_CLINIC_GRADE3_DIA_L = 120;

    /**
     * NICE_HBPM bounds sit lower than the clinic table: normal up to 135/85, grade 1 at sys
     * 135..149 and dia 85..94, and grade 2 open from 150/95. A reading of 138/88 is inside the
     * grade 1 ranges here, but inside the clinic table's normal ranges (up to 140 and 90).
     */
    public static final int NICE_HBPM_NORMAL_SYS_L = 0;
    public static final int NICE_HBPM_NORMAL_SYS_H = 135;
    public static final int NICE_HBPM_NORMAL_DIA_L = 0;
    public static final int NICE_HBPM_NORMAL_DIA_H = 85;
    public static final int NICE_HBPM_GRADE1_SYS_L = 135;
    public static final int NICE_HBPM_GRADE1_SYS_H = 149;
    public static final int NICE_HBPM_GRADE1_DIA_L = 85;
    public static final int NICE_HBPM_GRADE1_DIA_H = 94;
    public static final int NICE_HBPM_GRADE2_SYS_L = 150;
    public static final int NICE_HBPM_GRADE2_DIA_L = 95;

    /**
     * Preference key names: one key for the type, then six numbered levels, 0 to 5. Each level has
     * a sys low, sys high, dia low and dia high key. That is the same count as the L/H tier pairs
     * an instance keeps, but nothing in this class maps a level number to a tier field.
     */
    public static final String PREF_CATEGORY_TYPE = "prefCategoryBloodPressureType";
    public static final String PREF_SYS_LOW_LEVEL0 = "prefCategoryBloodPressureSysLowLevel0";
    public static final String PREF_SYS_HIGH_LEVEL0 = "prefCategoryBloodPressureSysHighLevel0";
    public static final String PREF_DIA_LOW_LEVEL0 = "prefCategoryBloodPressureDiaLowLevel0";
    public static final String PREF_DIA_HIGH_LEVEL0 = "prefCategoryBloodPressureDiaHighLevel0";
    public static final String PREF_SYS_LOW_LEVEL1 = "prefCategoryBloodPressureSysLowLevel1";
    public static final String PREF_SYS_HIGH_LEVEL1 = "prefCategoryBloodPressureSysHighLevel1";
    public static final String PREF_DIA_LOW_LEVEL1 = "prefCategoryBloodPressureDiaLowLevel1";
    public static final String PREF_DIA_HIGH_LEVEL1 = "prefCategoryBloodPressureDiaHighLevel1";
    public static final String PREF_SYS_LOW_LEVEL2 = "prefCategoryBloodPressureSysLowLevel2";
    public static final String PREF_SYS_HIGH_LEVEL2 = "prefCategoryBloodPressureSysHighLevel2";
    public static final String PREF_DIA_LOW_LEVEL2 = "prefCategoryBloodPressureDiaLowLevel2";
    public static final String PREF_DIA_HIGH_LEVEL2 = "prefCategoryBloodPressureDiaHighLevel2";
    public static final String PREF_SYS_LOW_LEVEL3 = "prefCategoryBloodPressureSysLowLevel3";
    public static final String PREF_SYS_HIGH_LEVEL3 = "prefCategoryBloodPressureSysHighLevel3";
    public static final String PREF_DIA_LOW_LEVEL3 = "prefCategoryBloodPressureDiaLowLevel3";
    public static final String PREF_DIA_HIGH_LEVEL3 = "prefCategoryBloodPressureDiaHighLevel3";
    public static final String PREF_SYS_LOW_LEVEL4 = "prefCategoryBloodPressureSysLowLevel4";
    public static final String PREF_SYS_HIGH_LEVEL4 = "prefCategoryBloodPressureSysHighLevel4";
    public static final String PREF_DIA_LOW_LEVEL4 = "prefCategoryBloodPressureDiaLowLevel4";
    public static final String PREF_DIA_HIGH_LEVEL4 = "prefCategoryBloodPressureDiaHighLevel4";
    public static final String PREF_SYS_LOW_LEVEL5 = "prefCategoryBloodPressureSysLowLevel5";
    public static final String PREF_SYS_HIGH_LEVEL5 = "prefCategoryBloodPressureSysHighLevel5";
    public static final String PREF_DIA_LOW_LEVEL5 = "prefCategoryBloodPressureDiaLowLevel5";
    public static final String PREF_DIA_HIGH_LEVEL5 = "prefCategoryBloodPressureDiaHighLevel5";
    /**
     * Name and color keys for the same six levels, with one key per level rather than four.
     */
    public static final String PREF_NAME_LEVEL0 = "prefCategoryBloodPressureNameLevel0";
    public static final String PREF_NAME_LEVEL1 = "prefCategoryBloodPressureNameLevel1";
    public static final String PREF_NAME_LEVEL2 = "prefCategoryBloodPressureNameLevel2";
    public static final String PREF_NAME_LEVEL3 = "prefCategoryBloodPressureNameLevel3";
    public static final String PREF_NAME_LEVEL4 = "prefCategoryBloodPressureNameLevel4";
    public static final String PREF_NAME_LEVEL5 = "prefCategoryBloodPressureNameLevel5";
    public static final String PREF_COLOR_LEVEL0 = "prefCategoryBloodPressureColorLevel0";
    public static final String PREF_COLOR_LEVEL1 = "prefCategoryBloodPressureColorLevel1";
    public static final String PREF_COLOR_LEVEL2 = "prefCategoryBloodPressureColorLevel2";
    public static final String PREF_COLOR_LEVEL3 = "prefCategoryBloodPressureColorLevel3";
    public static final String PREF_COLOR_LEVEL4 = "prefCategoryBloodPressureColorLevel4";
    public static final String PREF_COLOR_LEVEL5 = "prefCategoryBloodPressureColorLevel5";

    /**
     * Key for passing one of the type ids declared below; its text matches the name of the
     * instance field.
     */
    public static final String BUNDLE_TYPE = "type";

    /**
     * Preset ids run from 0 to 11, with CUSTOM at 3 between the fixed presets. Nothing in this
     * class ties an id to its threshold constants; the pairing is by name only.
     */
    public static final int ACC_AHA = 0;
    public static final int ESH_ESC = 1;
    public static final int JNC7 = 2;
    public static final int CUSTOM = 3;
    public static final int ISH = 4;
    public static final int TSOC_THS_2016 = 5;
    public static final int CH_2024 = 6;
    public static final int NICE_2019_CLINIC = 7;
    public static final int NICE_2019_HBPM = 8;
    public static final int HC_2020 = 9;
    public static final int NHFA_2016 = 10;
    public static final int JSH_2019 = 11;

    /**
     * Tier ids 0 to 6. NORMAL is 0 and OPTIMAL is 1, the reverse of the optimal-then-normal order
     * of the instance fields, so don't derive a field position from an id or the other way round.
     */
    public static final int CATEGORY_NORMAL = 0;
    public static final int CATEGORY_OPTIMAL = 1;
    public static final int CATEGORY_PRE = 2;
    public static final int CATEGORY_GRADE1 = 3;
    public static final int CATEGORY_GRADE2 = 4;
    public static final int CATEGORY_GRADE3 = 5;
    public static final int CATEGORY_HYPOTENSION = 6;

    /**
     * Preset id from the constants above. It defaults to 0, which equals ACC_AHA, until setType is
     * called.
     */
    private int type;

    /**
     * Sys bounds, one low and one high per tier, filled only through setters. Unset fields read 0,
     * and nothing checks that L is at most H or that tiers rise in order. Grade 3 H has no
     * counterpart in any preset table, so it stays 0 unless set.
     */
    private int sysOptimalL;
    private int sysOptimalH;
    private int sysNormalL;
    private int sysNormalH;
    private int sysHighL;
    private int sysHighH;
    private int sysGrade1L;
    private int sysGrade1H;
    private int sysGrade2L;
    private int sysGrade2H;
    private int sysGrade3L;
    private int sysGrade3H;

    /**
     * Dia bounds, with the same layout and defaults as the sys block.
     */
    private int diaOptimalL;
    private int diaOptimalH;
    private int diaNormalL;
    private int diaNormalH;
    private int diaHighL;
    private int diaHighH;
    private int diaGrade1L;
    private int diaGrade1H;
    private int diaGrade2L;
    private int diaGrade2H;
    private int diaGrade3L;
    private int diaGrade3H;

    /**
     * Display names per tier. Each is null until set, and toString prints a null name as 'null'
     * inside quotes.
     */
    private String nameOptimal;
    private String nameNormal;
    private String nameHigh;
    private String nameGrade1;
    private String nameGrade2;
    private String nameGrade3;
    private String nameHypo;

    /**
     * Color values per tier, kept as plain ints exactly as given and 0 until set.
     */
    private int colorOptimal;
    private int colorNormal;
    private int colorHigh;
    private int colorGrade1;
    private int colorGrade2;
    private int colorGrade3;
    private int colorHypo;

    /**
     * Color getters return the stored int unchanged; no fallback applies when a color was never
     * set.
     */
    public int getColorGrade1() {
        return colorGrade1;
    }

    public int getColorGrade2() {
        return colorGrade2;
    }

    public int getColorGrade3() {
        return colorGrade3;
    }

    public int getColorHigh() {
        return colorHigh;
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public int getColorOptimal() {
        return colorOptimal;
    }

    /**
     * Dia bound getters return the raw field. A bound that was never set reads 0, which for an L
     * bound matches the 0 floor of the lowest preset tiers.
     */
    public int getDiaGrade1H() {
        return diaGrade1H;
    }

    public int getDiaGrade1L() {
        return diaGrade1L;
    }

    public int getDiaGrade2H() {
        return diaGrade2H;
    }

    public int getDiaGrade2L() {
        return diaGrade2L;
    }

    public int getDiaGrade3H() {
        return diaGrade3H;
    }

    public int getDiaGrade3L() {
        return diaGrade3L;
    }

    public int getDiaHighH() {
        return diaHighH;
    }

    public int getDiaHighL() {
        return diaHighL;
    }

    public int getDiaNormalH() {
        return diaNormalH;
    }

    public int getDiaNormalL() {
        return diaNormalL;
    }

    public int getDiaOptimalH() {
        return diaOptimalH;
    }

    public int getDiaOptimalL() {
        return diaOptimalL;
    }

    /**
     * Name getters return the stored reference, or null if it was never set.
     */
    public String getNameGrade1() {
        return nameGrade1;
    }

    public String getNameGrade2() {
        return nameGrade2;
    }

    public String getNameGrade3() {
        return nameGrade3;
    }

    public String getNameHigh() {
        return nameHigh;
    }

    public String getNameNormal() {
        return nameNormal;
    }

    public String getNameOptimal() {
        return nameOptimal;
    }

    /**
     * Sys bound getters, mirroring the dia ones. getSysGrade3H returns 0 unless a caller stored an
     * upper bound.
     */
    public int getSysGrade1H() {
        return sysGrade1H;
    }

    public int getSysGrade1L() {
        return sysGrade1L;
    }

    public int getSysGrade2H() {
        return sysGrade2H;
    }

    public int getSysGrade2L() {
        return sysGrade2L;
    }

    public int getSysGrade3H() {
        return sysGrade3H;
    }

    public int getSysGrade3L() {
        return sysGrade3L;
    }

    public int getSysHighH() {
        return sysHighH;
    }

    public int getSysHighL() {
        return sysHighL;
    }

    public int getSysNormalH() {
        return sysNormalH;
    }

    public int getSysNormalL() {
        return sysNormalL;
    }

    public int getSysOptimalH() {
        return sysOptimalH;
    }

    public int getSysOptimalL() {
        return sysOptimalL;
    }

    /**
     * Returns the raw preset id, with no check against the range 0..11.
     */
    public int getType() {
        return type;
    }

    /**
     * Setters store values as given, with no validation. Setting a tier's H before its L, or to a
     * smaller value than its L, is accepted and kept.
     */
    public void setColorGrade1(int colorGrade1) {
        this.colorGrade1 = colorGrade1;
    }

    public void setColorGrade2(int colorGrade2) {
        this.colorGrade2 = colorGrade2;
    }

    public void setColorGrade3(int colorGrade3) {
        this.colorGrade3 = colorGrade3;
    }

    public void setColorHigh(int colorHigh) {
        this.colorHigh = colorHigh;
    }

    public void setColorNormal(int colorNormal) {
        this.colorNormal = colorNormal;
    }

    public void setColorOptimal(int colorOptimal) {
        this.colorOptimal = colorOptimal;
    }

    /**
     * Dia setters follow the same contract: setting one tier's bound does not adjust the
     * neighbouring tier, so for example diaGrade2L and diaGrade1H can overlap or leave a gap.
     */
    public void setDiaGrade1H(int diaGrade1H) {
        this.diaGrade1H = diaGrade1H;
    }

    public void setDiaGrade1L(int diaGrade1L) {
        this.diaGrade1L = diaGrade1L;
    }

    public void setDiaGrade2H(int diaGrade2H) {
        this.diaGrade2H = diaGrade2H;
    }

    public void setDiaGrade2L(int diaGrade2L) {
        this.diaGrade2L = diaGrade2L;
    }

    public void setDiaGrade3H(int diaGrade3H) {
        this.diaGrade3H = diaGrade3H;
    }

    public void setDiaGrade3L(int diaGrade3L) {
        this.diaGrade3L = diaGrade3L;
    }

    public void setDiaHighH(int diaHighH) {
        this.diaHighH = diaHighH;
    }

    public void setDiaHighL(int diaHighL) {
        this.diaHighL = diaHighL;
    }

    public void setDiaNormalH(int diaNormalH) {
        this.diaNormalH = diaNormalH;
    }

    public void setDiaNormalL(int diaNormalL) {
        this.diaNormalL = diaNormalL;
    }

    public void setDiaOptimalH(int diaOptimalH) {
        this.diaOptimalH = diaOptimalH;
    }

    public void setDiaOptimalL(int diaOptimalL) {
        this.diaOptimalL = diaOptimalL;
    }

    /**
     * Name setters accept null and keep the reference passed in.
     */
    public void setNameGrade1(String nameGrade1) {
        this.nameGrade1 = nameGrade1;
    }

    public void setNameGrade2(String nameGrade2) {
        this.nameGrade2 = nameGrade2;
    }

    public void setNameGrade3(String nameGrade3) {
        this.nameGrade3 = nameGrade3;
    }

    public void setNameHigh(String nameHigh) {
        this.nameHigh = nameHigh;
    }

    public void setNameNormal(String nameNormal) {
        this.nameNormal = nameNormal;
    }

    public void setNameOptimal(String nameOptimal) {
        this.nameOptimal = nameOptimal;
    }

    /**
     * Sys setters follow the same rule. Adjacent tiers such as grade 1 and grade 2 are independent
     * fields, so raising sysGrade1H does not move sysGrade2L.
     */
    public void setSysGrade1H(int sysGrade1H) {
        this.sysGrade1H = sysGrade1H;
    }

    public void setSysGrade1L(int sysGrade1L) {
        this.sysGrade1L = sysGrade1L;
    }

    public void setSysGrade2H(int sysGrade2H) {
        this.sysGrade2H = sysGrade2H;
    }

    public void setSysGrade2L(int sysGrade2L) {
        this.sysGrade2L = sysGrade2L;
    }

    public void setSysGrade3H(int sysGrade3H) {
        this.sysGrade3H = sysGrade3H;
    }

    public void setSysGrade3L(int sysGrade3L) {
        this.sysGrade3L = sysGrade3L;
    }

    public void setSysHighH(int sysHighH) {
        this.sysHighH = sysHighH;
    }

    public void setSysHighL(int sysHighL) {
        this.sysHighL = sysHighL;
    }

    public void setSysNormalH(int sysNormalH) {
        this.sysNormalH = sysNormalH;
    }

    public void setSysNormalL(int sysNormalL) {
        this.sysNormalL = sysNormalL;
    }

    public void setSysOptimalH(int sysOptimalH) {
        this.sysOptimalH = sysOptimalH;
    }

    public void setSysOptimalL(int sysOptimalL) {
        this.sysOptimalL = sysOptimalL;
    }

    /**
     * Accepts any int, including values outside the listed preset ids.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds a one-line dump labeled CategoryBP with the type, all 24 bounds, six names in single
     * quotes and six colors. Its labels put the tier first, such as optimalName for the field
     * nameOptimal.
     */
    @Override
    public String toString() {
        return "CategoryBP{" +
                "type=" + type +
                ", sysOptimalL=" + sysOptimalL +
                ", sysOptimalH=" + sysOptimalH +
                ", sysNormalL=" + sysNormalL +
                ", sysNormalH=" + sysNormalH +
                ", sysHighL=" + sysHighL +
                ", sysHighH=" + sysHighH +
                ", sysGrade1L=" + sysGrade1L +
                ", sysGrade1H=" + sysGrade1H +
                ", sysGrade2L=" + sysGrade2L +
                ", sysGrade2H=" + sysGrade2H +
                ", sysGrade3L=" + sysGrade3L +
                ", sysGrade3H=" + sysGrade3H +
                ", diaOptimalL=" + diaOptimalL +
                ", diaOptimalH=" + diaOptimalH +
                ", diaNormalL=" + diaNormalL +
                ", diaNormalH=" + diaNormalH +
                ", diaHighL=" + diaHighL +
                ", diaHighH=" + diaHighH +
                ", diaGrade1L=" + diaGrade1L +
                ", diaGrade1H=" + diaGrade1H +
                ", diaGrade2L=" + diaGrade2L +
                ", diaGrade2H=" + diaGrade2H +
                ", diaGrade3L=" + diaGrade3L +
                ", diaGrade3H=" + diaGrade3H +
                ", optimalName='" + nameOptimal + '\'' +
                ", normalName='" + nameNormal + '\'' +
                ", highName='" + nameHigh + '\'' +
                ", grade1Name='" + nameGrade1 + '\'' +
                ", grade2Name='" + nameGrade2 + '\'' +
                ", grade3Name='" + nameGrade3 + '\'' +
                ", optimalColor=" + colorOptimal +
                ", normalColor=" + colorNormal +
                ", highColor=" + colorHigh +
                ", grade1Color=" + colorGrade1 +
                ", grade2Color=" + colorGrade2 +
                ", grade3Color=" + colorGrade3 +
                '}';
    }
}
