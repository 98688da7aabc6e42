/*
 * Holds five oxygen saturation bands as plain mutable fields: levels 0 to 3 each have an int low
 * and high bound, level 4 has only a low bound, and every level has a name and a colour int.
 * Setters store their argument as given and getters return it, so the order of the bands and any
 * overlap between them is left to whoever fills the instance.
 */
package com.dormevo.health.bean;

/** Oxygen saturation bands in whole percent; the top band has no upper bound. */
public class CategoryOxygen {
    /**
     * Bounds are ints, so a value such as 94.5 cannot be stored; an unset bound reads as 0.
     */
    private int level0L;
    private int level0H;
    private int level1L;
    private int level1H;
    private int level2L;
    private int level2H;
    private int level3L;
    private int level3H;
    /**
     * With no level4H, level 4 covers everything from level4L up: with level4L at 95, a reading of
     * 100 still belongs to it.
     */
    private int level4L;
    /**
     * Names read null until their setter runs.
     */
    private String nameLevel0;
    private String nameLevel1;
    private String nameLevel2;
    private String nameLevel3;
    private String nameLevel4;
    /**
     * Colour ints pass through unchanged and read 0 when unset.
     */
    private int colorLevel0;
    private int colorLevel1;
    private int colorLevel2;
    private int colorLevel3;
    private int colorLevel4;

    public int getLevel0L() {
        return level0L;
    }

    public void setLevel0L(int level0L) {
        this.level0L = level0L;
    }

    public int getLevel0H() {
        return level0H;
    }

    public void setLevel0H(int level0H) {
        this.level0H = level0H;
    }

    public int getLevel1L() {
        return level1L;
    }

    public void setLevel1L(int level1L) {
        this.level1L = level1L;
    }

    public int getLevel1H() {
        return level1H;
    }

    public void setLevel1H(int level1H) {
        this.level1H = level1H;
    }

    public int getLevel2L() {
        return level2L;
    }

    public void setLevel2L(int level2L) {
        this.level2L = level2L;
    }

    public int getLevel2H() {
        return level2H;
    }

    public void setLevel2H(int level2H) {
        this.level2H = level2H;
    }

    public int getLevel3L() {
        return level3L;
    }

    public void setLevel3L(int level3L) {
        this.level3L = level3L;
    }

    public int getLevel3H() {
        return level3H;
    }

    public void setLevel3H(int level3H) {
        this.level3H = level3H;
    }

    public int getLevel4L() {
        return level4L;
    }

    /**
     * Changing level4L alone moves where the open top band begins without touching level3H, so a
     * gap or an overlap with level 3 can follow.
     */
    public void setLevel4L(int level4L) {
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
