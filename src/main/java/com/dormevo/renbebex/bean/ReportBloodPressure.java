/*
 * Extends the timeline row with one reading's sys, dia, pulse, weight and oxygen values, plus site
 * and position names and three category colour strings. Date-time, note and timestamp come from
 * ReportBase, so these rows sort by timestamp through its compareTo.
 */
package com.dormevo.renbebex.bean;

public class ReportBloodPressure extends ReportBase {

    /**
     * Every value is stored as a string, so no numeric parsing or range check happens in this
     * class.
     */
    private String sys;
    private String dia;
    private String pulse;
    private String weight;
    private String oxygen;

    private String siteName;
    private String positionName;

    /**
     * Three independent colour strings, each with its own accessor pair. Nothing here derives them
     * from the reading values, so whoever builds the row must fill them.
     */
    private String categoryColor;
    private String categoryColorGlucose;
    private String categoryColorOxygen;

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOxygen() {
        return oxygen;
    }

    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCategoryColorGlucose() {
        return categoryColorGlucose;
    }

    public void setCategoryColorGlucose(String categoryColorGlucose) {
        this.categoryColorGlucose = categoryColorGlucose;
    }

    public String getCategoryColorOxygen() {
        return categoryColorOxygen;
    }

    public void setCategoryColorOxygen(String categoryColorOxygen) {
        this.categoryColorOxygen = categoryColorOxygen;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    /**
     * Reads ReportBase's package-private dateTime and note directly so they print next to the
     * reading fields. The timestamp is left out of the output.
     */
    @Override
    public String toString() {
        return "data{" +
                "sys='" + sys + '\'' +
                ", dia='" + dia + '\'' +
                ", pulse='" + pulse + '\'' +
                ", weight='" + weight + '\'' +
                ", oxygen='" + oxygen + '\'' +
                ", siteName='" + siteName + '\'' +
                ", positionName='" + positionName + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", note='" + note + '\'' +
                ", categoryColor='" + categoryColor + '\'' +
                ", categoryColorGlucose='" + categoryColorGlucose + '\'' +
                ", categoryColorOxygen='" + categoryColorOxygen + '\'' +
                '}';
    }
}
