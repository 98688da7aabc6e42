/*
 * Holds one named statistic for a report: the numeric maximum, minimum, average and count, plus
 * string forms of each for display. The setters are independent, so the numeric and string fields
 * stay in step only if callers fill both.
 */
package com.dormevo.renbebex.bean;

public class ReportStatistic {

    private float max;

    private float min;

    private float avg;

    private int qty;

    private String name;

    // below fields are used for display

    private String strMax;

    private String strMin;

    private String strAvg;

    private String strQty;

    public float getAvg() {
        return avg;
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

    public String getStrAvg() {
        return strAvg;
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

    public void setAvg(float avg) {
        this.avg = avg;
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

    public void setStrAvg(String strAvg) {
        this.strAvg = strAvg;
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

    @Override
    public String toString() {
        // qty and strQty are printed under the labels "count" and "strCount", which differ from
        // their getter names.
        return "ReportStatistic{" + "max=" + max + ", min=" + min + ", avg=" + avg + ", count="
                + qty + ", name='" + name + '\'' + ", strMax='" + strMax + '\'' + ", strMin='"
                + strMin + '\'' + ", strAvg='" + strAvg + '\'' + ", strCount='" + strQty + '\''
                + '}';
    }
}
