/*
 * Holds five BMI bands in plain fields: levels 0 to 3 have a low and a high float bound, level 4
 * has only a low bound, and each level has a name and a colour int. Every setter stores its
 * argument unchanged and every getter returns it, so keeping the bands ordered and free of gaps is
 * up to the caller.
 */
package com.dormevo.health.bean;

/** BMI bands used for the weight category; the top band has no upper bound. */
public class CategoryWeight {
    /**
     * Float bounds keep fractional values such as 18.5; an unset bound reads as 0.0.
     */
    private float level0L;
    private float level0H;
    private float level1L;
    private float level1H;
    private float level2L;
    private float level2H;
    private float level3L;
    private float level3H;
    /**
     * Without a level4H the top band is open-ended: with level4L at 30, a BMI of 45 still falls in
     * level 4.
     */
    private float level4L;
    /**
     * Names stay null until their setter runs.
     */
    private String nameLevel0;
    private String nameLevel1;
    private String nameLevel2;
    private String nameLevel3;
    private String nameLevel4;
    /**
     * Colour ints are stored and returned unchanged, and read 0 when unset.
     */
    private int colorLevel0;
    private int colorLevel1;
    private int colorLevel2;
    private int colorLevel3;
    private int colorLevel4;

    public float getLevel0L() {
        return level0L;
    }

    public void setLevel0L(float level0L) {
        this.level0L = level0L;
    }

    public float getLevel0H() {
        return level0H;
    }

    public void setLevel0H(float level0H) {
        this.level0H = level0H;
    }

    public float getLevel1L() {
        return level1L;
    }

    public void setLevel1L(float level1L) {
        this.level1L = level1L;
    }

    public float getLevel1H() {
        return level1H;
    }

    public void setLevel1H(float level1H) {
        this.level1H = level1H;
    }

    public float getLevel2L() {
        return level2L;
    }

    public void setLevel2L(float level2L) {
        this.level2L = level2L;
    }

    public float getLevel2H() {
        return level2H;
    }

    public void setLevel2H(float level2H) {
        this.level2H = level2H;
    }

    public float getLevel3L() {
        return level3L;
    }

    public void setLevel3L(float level3L) {
        this.level3L = level3L;
    }

    public float getLevel3H() {
        return level3H;
    }

    public void setLevel3H(float level3H) {
        this.level3H = level3H;
    }

    public float getLevel4L() {
        return level4L;
    }

    /**
     * Moving level4L does not touch level3H, so the two can drift apart and leave values between
     * them in no band.
     */
    public void setLevel4L(float level4L) {
        this.level4L = level4L;
    }

    public String getNameLevel0() {
        return nameLevel0;
    }

    public void setNameLevel0(String nameLevel0) {
        this.nameLevel0 = nameLevel0;
    }

    public String getNameLevel1() {
        return nameLevel1;
    }

    public void setNameLevel1(String nameLevel1) {
        this.nameLevel1 = nameLevel1;
    }

    public String getNameLevel2() {
        return nameLevel2;
    }

    public void setNameLevel2(String nameLevel2) {
        this.nameLevel2 = nameLevel2;
    }

    public String getNameLevel3() {
        return nameLevel3;
    }

    public void setNameLevel3(String nameLevel3) {
        this.nameLevel3 = nameLevel3;
    }

    public String getNameLevel4() {
        return nameLevel4;
    }

    public void setNameLevel4(String nameLevel4) {
        this.nameLevel4 = nameLevel4;
    }

    public int getColorLevel0() {
        return colorLevel0;
    }

    public void setColorLevel0(int colorLevel0) {
        this.colorLevel0 = colorLevel0;
    }

    public int getColorLevel1() {
        return colorLevel1;
    }

    public void setColorLevel1(int colorLevel1) {
        this.colorLevel1 = colorLevel1;
    }

    public int getColorLevel2() {
        return colorLevel2;
    }

    public void setColorLevel2(int colorLevel2) {
        this.colorLevel2 = colorLevel2;
    }

    public int getColorLevel3() {
        return colorLevel3;
    }

    public void setColorLevel3(int colorLevel3) {
        this.colorLevel3 = colorLevel3;
    }

    public int getColorLevel4() {
        return colorLevel4;
    }

    public void setColorLevel4(int colorLevel4) {
        this.colorLevel4 = colorLevel4;
    }
}
