/*
 * Plain holder of three cholesterol bands, each with a display name and a colour int, filled only
 * through setters.
 */
package com.dormevo.health.bean;

/** Cholesterol band names and colours. */
public class CategoryCholesterol {
    private String nameLevel0;
    private String nameLevel1;
    private String nameLevel2;
    /**
     * The colour ints stay 0 and the names null until their setters run.
     */
    private int colorLevel0;
    private int colorLevel1;
    private int colorLevel2;

    public void setNameLevel0(String nameLevel0) {
        this.nameLevel0 = nameLevel0;
    }

    public void setNameLevel1(String nameLevel1) {
        this.nameLevel1 = nameLevel1;
    }

    public void setNameLevel2(String nameLevel2) {
        this.nameLevel2 = nameLevel2;
    }

    public void setColorLevel0(int colorLevel0) {
        this.colorLevel0 = colorLevel0;
    }

    public void setColorLevel1(int colorLevel1) {
        this.colorLevel1 = colorLevel1;
    }

    public void setColorLevel2(int colorLevel2) {
        this.colorLevel2 = colorLevel2;
    }
}
