/*
 * A plain holder for one statistics row: a type, a name, the numeric max, min, average and count,
 * and a second average and count. Each value also has a string form, but nothing here links a
 * string field to its number. Callers fill the fields through setters and read them back through
 * getters.
 */
package com.dormevo.health.bean;

import androidx.annotation.NonNull;

public class ReportStatistic {

    /**
     * Both type and name are stored as given; no setter here checks the type value.
     */
    private int type;
    private String name;
    /**
     * No setter checks these against each other, so the class itself does not keep min <= avg <=
     * max.
     */
    private float max;
    private float min;
    private float avg;
    private int qty;
    /**
     * This second average and count are stored separately from avg and qty and have no string form
     * of the count.
     */
    private float avgPrev;
    private int qtyPrev;
    /**
     * The five strings are independent of the numbers above; setting max does not update strMax,
     * so callers must set both.
     */
    private String strMax;
    private String strMin;
    private String strAvg;
    private String strQty;
    private String strAvgPrev;

    public float getAvg() {
        return avg;
    }

    public float getAvgPrev() {
        return avgPrev;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public String getName() {
        return name;
    }

    public int getQty() {
        return qty;
    }

    public int getQtyPrev() {
        return qtyPrev;
    }

    public String getStrAvg() {
        return strAvg;
    }

    public String getStrAvgPrev() {
        return strAvgPrev;
    }

    public String getStrMax() {
        return strMax;
    }

    public String getStrMin() {
        return strMin;
    }

    public String getStrQty() {
        return strQty;
    }

    public int getType() {
        return type;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public void setAvgPrev(float avgPrev) {
        this.avgPrev = avgPrev;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setQtyPrev(int qtyPrev) {
        this.qtyPrev = qtyPrev;
    }

    public void setStrAvg(String strAvg) {
        this.strAvg = strAvg;
    }

    public void setStrAvgPrev(String strAvgPrev) {
        this.strAvgPrev = strAvgPrev;
    }

    public void setStrMax(String strMax) {
        this.strMax = strMax;
    }

    public void setStrMin(String strMin) {
        this.strMin = strMin;
    }

    public void setStrQty(String strQty) {
        this.strQty = strQty;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field, including nulls, as "null", and is meant for logging.
        return "ReportStatistic{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", max=" + max +
                ", min=" + min +
                ", avg=" + avg +
                ", qty=" + qty +
                ", avgPrev=" + avgPrev +
                ", qtyPrev=" + qtyPrev +
                ", strMax='" + strMax + '\'' +
                ", strMin='" + strMin + '\'' +
                ", strAvg='" + strAvg + '\'' +
                ", strQty='" + strQty + '\'' +
                ", strAvgPrev='" + strAvgPrev + '\'' +
                '}';
    }
}
