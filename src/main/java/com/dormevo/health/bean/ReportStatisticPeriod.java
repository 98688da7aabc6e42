/*
 * A holder for one named row of four averages, stored under the names avg7, avg14, avg30 and
 * avg90. Values are set and read through plain setters and getters, with no link between them.
 */
package com.dormevo.health.bean;

import androidx.annotation.NonNull;

public class ReportStatisticPeriod {

    private String name;
    /**
     * The floats default to 0 until set, so an unset average cannot be told apart from a real
     * zero.
     */
    private float avg7;
    private float avg14;
    private float avg30;
    private float avg90;

    public float getAvg14() {
        return avg14;
    }

    public float getAvg30() {
        return avg30;
    }

    public float getAvg7() {
        return avg7;
    }

    public float getAvg90() {
        return avg90;
    }

    public String getName() {
        return name;
    }

    public void setAvg14(float avg14) {
        this.avg14 = avg14;
    }

    public void setAvg30(float avg30) {
        this.avg30 = avg30;
    }

    public void setAvg7(float avg7) {
        this.avg7 = avg7;
    }

    public void setAvg90(float avg90) {
        this.avg90 = avg90;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the name and all four averages for logging.
        return "ReportStatisticPeriod{" +
                "name='" + name + '\'' +
                ", avg7=" + avg7 +
                ", avg14=" + avg14 +
                ", avg30=" + avg30 +
                ", avg90=" + avg90 +
                '}';
    }
}
