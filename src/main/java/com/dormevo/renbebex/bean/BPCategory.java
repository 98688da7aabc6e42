/*
 * Holds one blood pressure category scheme: which scheme it is and a systolic and diastolic
 * threshold for each band from hypotension up to stage 2. It is a plain mutable bean with a getter
 * and setter per field. The settings screen fills it from the form, requires each band to be no
 * lower than the one below it, and for JNC7 ignores the stage 2 pair. toString lists every field
 * for debugging output.
 */
package com.dormevo.renbebex.bean;

public class BPCategory {

    /**
     * Values of type. The settings screen also uses them as spinner positions, so they must stay
     * 0, 1 and 2 in this order.
     */
    public static final int ACC_AHA = 0;
    public static final int ESH_ESC = 1;
    public static final int JNC7 = 2;

    // normal blood pressure
    public int sysNormalH;
    public int diaNormalH;

    // hypotension(low blood pressure)
    public int sysHypoH;
    public int diaHypoH;

    // pre-hypertension/prehypertension
    public int sysPreH;
    public int diaPreH;

    // stage 1 hypertension/hypertension stage 1/mild hypertension
    public int sysStage1H;
    public int diaStage1H;

    // stage 2 hypertension/hypertension stage 2/moderate hypertension
    public int sysStage2H;
    public int diaStage2H;

    /**
     * One of ACC_AHA, ESH_ESC or JNC7. It defaults to 0, which is ACC_AHA.
     */
    public int type;

    public int getDiaHypoH() {
        return diaHypoH;
    }

    public int getDiaNormalH() {
        return diaNormalH;
    }

    public int getDiaPreH() {
        return diaPreH;
    }

    public int getDiaStage1H() {
        return diaStage1H;
    }

    public int getDiaStage2H() {
        return diaStage2H;
    }

    public int getSysHypoH() {
        return sysHypoH;
    }

    public int getSysNormalH() {
        return sysNormalH;
    }

    public int getSysPreH() {
        return sysPreH;
    }

    public int getSysStage1H() {
        return sysStage1H;
    }

    public int getSysStage2H() {
        return sysStage2H;
    }

    public int getType() {
        return type;
    }

    public void setDiaHypoH(int diaHypoH) {
        this.diaHypoH = diaHypoH;
    }

    public void setDiaNormalH(int diaNormalH) {
        this.diaNormalH = diaNormalH;
    }

    public void setDiaPreH(int diaPreH) {
        this.diaPreH = diaPreH;
    }

    public void setDiaStage1H(int diaStage1H) {
        this.diaStage1H = diaStage1H;
    }

    public void setDiaStage2H(int diaStage2H) {
        this.diaStage2H = diaStage2H;
    }

    public void setSysHypoH(int sysHypoH) {
        this.sysHypoH = sysHypoH;
    }

    public void setSysNormalH(int sysNormalH) {
        this.sysNormalH = sysNormalH;
    }

    public void setSysPreH(int sysPreH) {
        this.sysPreH = sysPreH;
    }

    public void setSysStage1H(int sysStage1H) {
        this.sysStage1H = sysStage1H;
    }

    public void setSysStage2H(int sysStage2H) {
        this.sysStage2H = sysStage2H;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints systolic then diastolic values in band order, e.g. BPCategory{type=2, sysNormal=120,
     * ...}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BPCategory{");
        builder.append("type=").append(type);
        builder.append(", sysNormal=").append(sysNormalH);
        builder.append(", sysHypo=").append(sysHypoH);
        builder.append(", sysPre=").append(sysPreH);
        builder.append(", sysStage1=").append(sysStage1H);
        builder.append(", sysStage2=").append(sysStage2H);
        builder.append(", diaNormal=").append(diaNormalH);
        builder.append(", diaHypo=").append(diaHypoH);
        builder.append(", diaPre=").append(diaPreH);
        builder.append(", diaStage1=").append(diaStage1H);
        builder.append(", diaStage2=").append(diaStage2H);
        builder.append('}');
        return builder.toString();
    }
}
