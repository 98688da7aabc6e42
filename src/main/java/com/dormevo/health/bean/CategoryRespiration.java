/*
 * Holds one respiration range, from level0L to level0H in whole numbers, with two names and two
 * colour ints; the fields can only be written, through setters that store each argument unchanged.
 */
package com.dormevo.health.bean;

/** Respiration rate band names and colours, with the normal range. */
public class CategoryRespiration {
    /**
     * Only level 0 has bounds; level 1 has a name and a colour but no range of its own.
     */
    private int level0L;
    private int level0H;
    private String nameLevel0;
    private String nameLevel1;
    private int colorLevel0;
    private int colorLevel1;

    public void setLevel0L(int level0L) {
        this.level0L = level0L;
    }

    public void setLevel0H(int level0H) {
        this.level0H = level0H;
    }

    public void setNameLevel0(String nameLevel0) {
        this.nameLevel0 = nameLevel0;
    }

    public void setNameLevel1(String nameLevel1) {
        this.nameLevel1 = nameLevel1;
    }

    public void setColorLevel0(int colorLevel0) {
        this.colorLevel0 = colorLevel0;
    }

    public void setColorLevel1(int colorLevel1) {
        this.colorLevel1 = colorLevel1;
    }
}
