/*
 * Holds one row of report data as plain strings: the readings, where and when they were taken, a
 * note, and three category colours, each set and read through its own accessor with no checks or
 * conversion. Because every value, numeric or not, is stored as text, any formatting happens
 * before a setter is called, and any arithmetic needs parsing by the caller. Fields start as null
 * and stay null until set.
 */
package com.dormevo.renbebex.bean;

public class BPReportData {
    /**
     * Readings are kept as text exactly as given; an unset reading is null, not zero or empty.
     */
    private String sys;
    private String dia;
    private String pulse;
    private String weight;
    private String oxygen;
    private String siteName;

    private String positionName;
    private String tranxDate;
    private String note;

    /**
     * Three separate colour strings, one per kind of reading, so a row can carry a different
     * category colour for each; setting one leaves the other two unchanged.
     */
    private String categoryColor;
    private String categoryColorGlucose;
    private String categoryColorOxygen;

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getCategoryColorGlucose() {
        return categoryColorGlucose;
    }

    public String getCategoryColorOxygen() {
        return categoryColorOxygen;
    }

    public String getDia() {
        return dia;
    }

    public String getNote() {
        return note;
    }

    public String getOxygen() {
        return oxygen;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPulse() {
        return pulse;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSys() {
        return sys;
    }

    public String getTranxDate() {
        return tranxDate;
    }

    public String getWeight() {
        return weight;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setCategoryColorGlucose(String categoryColorGlucose) {
        this.categoryColorGlucose = categoryColorGlucose;
    }

    public void setCategoryColorOxygen(String categoryColorOxygen) {
        this.categoryColorOxygen = categoryColorOxygen;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public void setTranxDate(String tranxDate) {
        this.tranxDate = tranxDate;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Prefixes the output with "data{" rather than the class name, and prints each unset field
        // as the word null inside quotes, for example sys='null'.
        return "data{" +
                "sys='" + sys + '\'' +
                ", dia='" + dia + '\'' +
                ", pulse='" + pulse + '\'' +
                ", weight='" + weight + '\'' +
                ", oxygen='" + oxygen + '\'' +
                ", siteName='" + siteName + '\'' +
                ", positionName='" + positionName + '\'' +
                ", tranxDate='" + tranxDate + '\'' +
                ", note='" + note + '\'' +
                ", categoryColor='" + categoryColor + '\'' +
                ", categoryColorGlucose='" + categoryColorGlucose + '\'' +
                ", categoryColorOxygen='" + categoryColorOxygen + '\'' +
                '}';
    }
}
