/*
 * Holds everything one report needs as plain mutable state: user and report details as strings,
 * boolean flags that switch report sections and charts on or off, section titles and column header
 * labels, chart content as strings, and lists of record and statistic row objects. Every field is
 * reached only through its own getter and setter, with no checks, defaults or derived values, so
 * nothing requires calls in any order. A field that is never set stays null, or false for a flag.
 * toString joins most fields into one debug line but leaves out the chart strings and the
 * other-measurement fields.
 */
package com.dormevo.renbebex.bean;

import com.dormevo.health.bean.ReportStatistic;

import java.util.List;

/**
 * No constructor is declared, so Java supplies the public no-argument one: an instance starts
 * empty and is filled through setters. equals and hashCode are not overridden, so two reports with
 * equal content still compare as different objects.
 */
public class BPReportV4 {

    /**
     * User and report details are all plain strings, so the class never parses, trims or validates
     * them; empty, null or badly formatted text is stored and returned unchanged.
     */
    private String appName;
    private String title;
    private String userName;
    private String gender;
    /**
     * age is a String rather than a number, so no range or numeric check happens here and any
     * label text can be stored.
     */
    private String age;
    private String recordNumber;
    /**
     * One preformatted string rather than two dates, so the class cannot check that the start
     * comes before the end.
     */
    private String dateRange;
    /**
     * Each record list is held by reference exactly as passed in; no null or empty check is made,
     * so a reader must handle null when the matching setter was never called.
     */
    private List<ReportBloodPressure> recordListBloodPressure;
    private List<ReportTimeline> recordListTimeline;
    private List<ReportMedication> recordListMedicationSchedule;
    private List<ReportMedicationIntake> recordListMedicationIntake;
    /**
     * Kept as text like the other dates, with no parsing or format rule applied.
     */
    private String createDate;

    /**
     * Pie flags start false; the class keeps no link between the general flag and the three
     * per-series flags, so any combination can be set, such as showPieChartBP true while
     * showPieChart is false.
     */
    private boolean showPieChart;
    private boolean showPieChartBP;
    private boolean showPieChartGlucose;
    private boolean showPieChartOxygen;

    /**
     * Five line flags, one more than the pie flags because of Weight; as with the pie flags,
     * nothing here makes the per-series flags depend on showLineChart.
     */
    private boolean showLineChart;
    private boolean showLineChartBP;
    private boolean showLineChartGlucose;
    private boolean showLineChartOxygen;
    private boolean showLineChartWeight;

    /**
     * Section flags are independent of the lists: a flag can be true while its list is null or
     * empty, and a filled list can sit under a false flag.
     */
    private boolean showRecordBloodPressure;
    private boolean showRecordTimeline;
    private boolean showRecordMedicationIntake;
    private boolean showRecordMedicationSchedule;
    /**
     * Both flags default to false; no other field changes when they are set.
     */
    private boolean showAnalysis;
    private boolean showStatisticQty;

    /**
     * Titles for the record sections, one per section flag above, paired only by their names.
     */
    private String titleRecord;
    private String titleRecordTimeline;
    private String titleRecordMedicationIntake;
    private String titleRecordMedicationSchedule;

    /**
     * Four line chart titles match the four per-series line flags by name; their setters take
     * parameters named lineChartTitle..., and each stores the value into the titleLineChart...
     * field.
     */
    private String titleLineChartBP;
    private String titleLineChartGlucose;
    private String titleLineChartOxygen;
    private String titleLineChartWeight;

    /**
     * A single pie title field serves all three pie chart strings, unlike the line charts, which
     * each have their own title.
     */
    private String titlePieChart;

    private String titleStatistic;

    /**
     * Column header labels are free text; the class does not tie any of them to a particular list,
     * so which header goes with which column is left to whoever reads the bean.
     */
    private String headerSys;
    private String headerDia;
    private String headerPulse;
    private String headerSite;
    private String headerPosition;
    private String headerWeight;
    private String headerNote;
    private String headerDescription;
    private String headerDateTime;
    /**
     * The five time headers share their suffixes with the five statistic lists below (Overall,
     * Morning, Afternoon, Night, Midnight); that pairing exists only in the names.
     */
    private String headerTimeOverall;
    private String headerTimeMorning;
    private String headerTimeAfternoon;
    private String headerTimeNight;
    private String headerTimeMidnight;
    private String headerMedication;
    /**
     * Max, Min, Avg and Qty labels are stored like every other header, with no link to
     * showStatisticQty.
     */
    private String headerMax;
    private String headerMin;
    private String headerAvg;
    private String headerQty;

    /**
     * The statistic lists use ReportStatistic from the com.dormevo.health.bean package, not from
     * this one; each list is stored by reference with no copy made.
     */
    private List<ReportStatistic> statisticListOverall;
    private List<ReportStatistic> statisticListMorning;
    private List<ReportStatistic> statisticListAfternoon;
    private List<ReportStatistic> statisticListNight;
    private List<ReportStatistic> statisticListMidnight;

    /**
     * This list and headerOtherMeasurement are declared after the time lists and are omitted from
     * toString, so they never show up in its output.
     */
    private List<ReportStatistic> statisticListOtherMeasurement;
    /**
     * Chart content is held as opaque strings; the class neither builds nor checks them, and
     * toString leaves all seven out.
     */
    private String pieChartBP;
    private String pieChartGlucose;
    private String pieChartOxygen;
    private String lineChartBP;
    private String lineChartGlucose;
    private String lineChartOxygen;
    private String lineChartWeight;
    private String headerOtherMeasurement;

    /**
     * Each getter returns its field exactly as stored, giving null for any String or List whose
     * setter was never called.
     */
    public String getAge() {
        return age;
    }

    public String getAppName() {
        return appName;
    }

    public String getCreateDate() {
        return createDate;
    }


    public String getDateRange() {
        return dateRange;
    }

    public String getGender() {
        return gender;
    }

    public String getHeaderAvg() {
        return headerAvg;
    }

    public String getHeaderDateTime() {
        return headerDateTime;
    }

    public String getHeaderDescription() {
        return headerDescription;
    }

    public String getHeaderDia() {
        return headerDia;
    }

    public String getHeaderMax() {
        return headerMax;
    }

    public String getHeaderMedication() {
        return headerMedication;
    }

    public String getHeaderMin() {
        return headerMin;
    }

    public String getHeaderNote() {
        return headerNote;
    }

    /**
     * Returns null until setHeaderOtherMeasurement runs; this value is reachable only here, since
     * toString omits it.
     */
    public String getHeaderOtherMeasurement() {
        return headerOtherMeasurement;
    }

    public String getHeaderPosition() {
        return headerPosition;
    }

    public String getHeaderPulse() {
        return headerPulse;
    }

    public String getHeaderQty() {
        return headerQty;
    }

    public String getHeaderSite() {
        return headerSite;
    }

    public String getHeaderSys() {
        return headerSys;
    }

    public String getHeaderTimeAfternoon() {
        return headerTimeAfternoon;
    }

    public String getHeaderTimeMidnight() {
        return headerTimeMidnight;
    }

    public String getHeaderTimeMorning() {
        return headerTimeMorning;
    }

    public String getHeaderTimeNight() {
        return headerTimeNight;
    }

    public String getHeaderTimeOverall() {
        return headerTimeOverall;
    }

    public String getHeaderWeight() {
        return headerWeight;
    }

    public String getLineChartBP() {
        return lineChartBP;
    }

    public String getLineChartGlucose() {
        return lineChartGlucose;
    }

    public String getLineChartOxygen() {
        return lineChartOxygen;
    }

    public String getLineChartWeight() {
        return lineChartWeight;
    }

    /**
     * Returns the stored chart string unchanged; no other method reads or rebuilds it.
     */
    public String getPieChartBP() {
        return pieChartBP;
    }

    public String getPieChartGlucose() {
        return pieChartGlucose;
    }

    public String getPieChartOxygen() {
        return pieChartOxygen;
    }

    /**
     * Returns the same list object that was stored, so a caller that adds or removes rows changes
     * what every other reader of this bean sees.
     */
    public List<ReportBloodPressure> getRecordListBloodPressure() {
        return recordListBloodPressure;
    }

    public List<ReportMedicationIntake> getRecordListMedicationIntake() {
        return recordListMedicationIntake;
    }

    public List<ReportMedication> getRecordListMedicationSchedule() {
        return recordListMedicationSchedule;
    }

    public List<ReportTimeline> getRecordListTimeline() {
        return recordListTimeline;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    /**
     * The five time-of-day statistic getters return independent lists; nothing ensures they have
     * the same length or order.
     */
    public List<ReportStatistic> getStatisticListAfternoon() {
        return statisticListAfternoon;
    }

    public List<ReportStatistic> getStatisticListMidnight() {
        return statisticListMidnight;
    }

    public List<ReportStatistic> getStatisticListMorning() {
        return statisticListMorning;
    }

    public List<ReportStatistic> getStatisticListNight() {
        return statisticListNight;
    }

    public List<ReportStatistic> getStatisticListOtherMeasurement() {
        return statisticListOtherMeasurement;
    }

    public List<ReportStatistic> getStatisticListOverall() {
        return statisticListOverall;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleLineChartBP() {
        return titleLineChartBP;
    }

    public String getTitleLineChartGlucose() {
        return titleLineChartGlucose;
    }

    public String getTitleLineChartOxygen() {
        return titleLineChartOxygen;
    }

    public String getTitleLineChartWeight() {
        return titleLineChartWeight;
    }

    public String getTitlePieChart() {
        return titlePieChart;
    }

    public String getTitleRecord() {
        return titleRecord;
    }

    public String getTitleRecordMedicationIntake() {
        return titleRecordMedicationIntake;
    }

    public String getTitleRecordMedicationSchedule() {
        return titleRecordMedicationSchedule;
    }

    public String getTitleRecordTimeline() {
        return titleRecordTimeline;
    }

    public String getTitleStatistic() {
        return titleStatistic;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Boolean getters follow the JavaBeans is-prefix convention, so introspection exposes the
     * property as showAnalysis, with setShowAnalysis as the matching setter.
     */
    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public boolean isShowLineChart() {
        return showLineChart;
    }

    public boolean isShowLineChartBP() {
        return showLineChartBP;
    }

    public boolean isShowLineChartGlucose() {
        return showLineChartGlucose;
    }

    public boolean isShowLineChartOxygen() {
        return showLineChartOxygen;
    }

    public boolean isShowLineChartWeight() {
        return showLineChartWeight;
    }

    /**
     * Reading this flag says nothing about the three per-series pie flags, which are read through
     * their own getters.
     */
    public boolean isShowPieChart() {
        return showPieChart;
    }

    public boolean isShowPieChartBP() {
        return showPieChartBP;
    }

    public boolean isShowPieChartGlucose() {
        return showPieChartGlucose;
    }

    public boolean isShowPieChartOxygen() {
        return showPieChartOxygen;
    }

    public boolean isShowRecordBloodPressure() {
        return showRecordBloodPressure;
    }

    public boolean isShowRecordMedicationIntake() {
        return showRecordMedicationIntake;
    }

    public boolean isShowRecordMedicationSchedule() {
        return showRecordMedicationSchedule;
    }

    public boolean isShowRecordTimeline() {
        return showRecordTimeline;
    }

    public boolean isShowStatisticQty() {
        return showStatisticQty;
    }

    /**
     * Each setter overwrites the field unconditionally; calling it again replaces the earlier
     * value, and passing null clears it.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * The parameter is named rangeDate, but the value lands in dateRange, which getDateRange and
     * toString read.
     */
    public void setDateRange(String rangeDate) {
        this.dateRange = rangeDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeaderAvg(String headerAvg) {
        this.headerAvg = headerAvg;
    }

    public void setHeaderDateTime(String headerDateTime) {
        this.headerDateTime = headerDateTime;
    }

    public void setHeaderDescription(String headerDescription) {
        this.headerDescription = headerDescription;
    }

    public void setHeaderDia(String headerDia) {
        this.headerDia = headerDia;
    }

    public void setHeaderMax(String headerMax) {
        this.headerMax = headerMax;
    }

    public void setHeaderMedication(String headerMedication) {
        this.headerMedication = headerMedication;
    }

    public void setHeaderMin(String headerMin) {
        this.headerMin = headerMin;
    }

    public void setHeaderNote(String headerNote) {
        this.headerNote = headerNote;
    }

    public void setHeaderOtherMeasurement(String headerOtherMeasurement) {
        this.headerOtherMeasurement = headerOtherMeasurement;
    }

    public void setHeaderPosition(String headerPosition) {
        this.headerPosition = headerPosition;
    }

    public void setHeaderPulse(String headerPulse) {
        this.headerPulse = headerPulse;
    }

    public void setHeaderQty(String headerQty) {
        this.headerQty = headerQty;
    }

    public void setHeaderSite(String headerSite) {
        this.headerSite = headerSite;
    }

    public void setHeaderSys(String headerSys) {
        this.headerSys = headerSys;
    }

    public void setHeaderTimeAfternoon(String headerTimeAfternoon) {
        this.headerTimeAfternoon = headerTimeAfternoon;
    }

    public void setHeaderTimeMidnight(String headerTimeMidnight) {
        this.headerTimeMidnight = headerTimeMidnight;
    }

    public void setHeaderTimeMorning(String headerTimeMorning) {
        this.headerTimeMorning = headerTimeMorning;
    }

    public void setHeaderTimeNight(String headerTimeNight) {
        this.headerTimeNight = headerTimeNight;
    }

    public void setHeaderTimeOverall(String headerTimeOverall) {
        this.headerTimeOverall = headerTimeOverall;
    }

    public void setHeaderWeight(String headerWeight) {
        this.headerWeight = headerWeight;
    }

    public void setLineChartBP(String lineChartBP) {
        this.lineChartBP = lineChartBP;
    }

    public void setLineChartGlucose(String lineChartGlucose) {
        this.lineChartGlucose = lineChartGlucose;
    }

    public void setLineChartOxygen(String lineChartOxygen) {
        this.lineChartOxygen = lineChartOxygen;
    }

    public void setLineChartWeight(String lineChartWeight) {
        this.lineChartWeight = lineChartWeight;
    }

    public void setPieChartBP(String pieChartBP) {
        this.pieChartBP = pieChartBP;
    }

    public void setPieChartGlucose(String pieChartGlucose) {
        this.pieChartGlucose = pieChartGlucose;
    }

    public void setPieChartOxygen(String pieChartOxygen) {
        this.pieChartOxygen = pieChartOxygen;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * appear in this report and in toString.
     */
    public void setRecordListBloodPressure(List<ReportBloodPressure> recordListBloodPressure) {
        this.recordListBloodPressure = recordListBloodPressure;
    }

    public void setRecordListMedicationIntake(List<ReportMedicationIntake> recordListMedicationIntake) {
        this.recordListMedicationIntake = recordListMedicationIntake;
    }

    public void setRecordListMedicationSchedule(List<ReportMedication> recordListMedicationSchedule) {
        this.recordListMedicationSchedule = recordListMedicationSchedule;
    }

    public void setRecordListTimeline(List<ReportTimeline> recordListTimeline) {
        this.recordListTimeline = recordListTimeline;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    /**
     * Setting a flag changes nothing else; the related list or title must be set through its own
     * setter.
     */
    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public void setShowLineChart(boolean showLineChart) {
        this.showLineChart = showLineChart;
    }

    public void setShowLineChartBP(boolean showLineChartBP) {
        this.showLineChartBP = showLineChartBP;
    }

    public void setShowLineChartGlucose(boolean showLineChartGlucose) {
        this.showLineChartGlucose = showLineChartGlucose;
    }

    public void setShowLineChartOxygen(boolean showLineChartOxygen) {
        this.showLineChartOxygen = showLineChartOxygen;
    }

    public void setShowLineChartWeight(boolean showLineChartWeight) {
        this.showLineChartWeight = showLineChartWeight;
    }

    public void setShowPieChart(boolean showPieChart) {
        this.showPieChart = showPieChart;
    }

    public void setShowPieChartBP(boolean showPieChartBP) {
        this.showPieChartBP = showPieChartBP;
    }

    public void setShowPieChartGlucose(boolean showPieChartGlucose) {
        this.showPieChartGlucose = showPieChartGlucose;
    }

    public void setShowPieChartOxygen(boolean showPieChartOxygen) {
        this.showPieChartOxygen = showPieChartOxygen;
    }

    public void setShowRecordBloodPressure(boolean showRecordBloodPressure) {
        this.showRecordBloodPressure = showRecordBloodPressure;
    }

    public void setShowRecordMedicationIntake(boolean showRecordMedicationIntake) {
        this.showRecordMedicationIntake = showRecordMedicationIntake;
    }

    public void setShowRecordMedicationSchedule(boolean showRecordMedicationSchedule) {
        this.showRecordMedicationSchedule = showRecordMedicationSchedule;
    }

    public void setShowRecordTimeline(boolean showRecordTimeline) {
        this.showRecordTimeline = showRecordTimeline;
    }

    public void setShowStatisticQty(boolean showStatisticQty) {
        this.showStatisticQty = showStatisticQty;
    }

    /**
     * Each time-of-day list is set separately; replacing one leaves the other four untouched.
     */
    public void setStatisticListAfternoon(List<ReportStatistic> statisticListAfternoon) {
        this.statisticListAfternoon = statisticListAfternoon;
    }

    public void setStatisticListMidnight(List<ReportStatistic> statisticListMidnight) {
        this.statisticListMidnight = statisticListMidnight;
    }

    public void setStatisticListMorning(List<ReportStatistic> statisticListMorning) {
        this.statisticListMorning = statisticListMorning;
    }

    public void setStatisticListNight(List<ReportStatistic> statisticListNight) {
        this.statisticListNight = statisticListNight;
    }

    /**
     * The value stored here can only be read back through getStatisticListOtherMeasurement,
     * because toString skips it.
     */
    public void setStatisticListOtherMeasurement(List<ReportStatistic> statisticListOtherMeasurement) {
        this.statisticListOtherMeasurement = statisticListOtherMeasurement;
    }

    public void setStatisticListOverall(List<ReportStatistic> statisticListOverall) {
        this.statisticListOverall = statisticListOverall;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Assigns into titleLineChartBP even though the parameter is named lineChartTitleBP; the same
     * swap appears in the glucose, oxygen and weight setters.
     */
    public void setTitleLineChartBP(String lineChartTitleBP) {
        this.titleLineChartBP = lineChartTitleBP;
    }

    public void setTitleLineChartGlucose(String lineChartTitleGlucose) {
        this.titleLineChartGlucose = lineChartTitleGlucose;
    }

    public void setTitleLineChartOxygen(String lineChartTitleOxygen) {
        this.titleLineChartOxygen = lineChartTitleOxygen;
    }

    public void setTitleLineChartWeight(String lineChartTitleWeight) {
        this.titleLineChartWeight = lineChartTitleWeight;
    }

    /**
     * The one pie title is shared, so setting it changes the heading for all three pie strings at
     * once.
     */
    public void setTitlePieChart(String titlePieChart) {
        this.titlePieChart = titlePieChart;
    }

    public void setTitleRecord(String titleRecord) {
        this.titleRecord = titleRecord;
    }

    public void setTitleRecordMedicationIntake(String titleRecordMedicationIntake) {
        this.titleRecordMedicationIntake = titleRecordMedicationIntake;
    }

    public void setTitleRecordMedicationSchedule(String titleRecordMedicationSchedule) {
        this.titleRecordMedicationSchedule = titleRecordMedicationSchedule;
    }

    public void setTitleRecordTimeline(String titleRecordTimeline) {
        this.titleRecordTimeline = titleRecordTimeline;
    }

    public void setTitleStatistic(String titleStatistic) {
        this.titleStatistic = titleStatistic;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Debug text covering most fields, with the lists printed through their own toString methods.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes while lists and booleans are not, so a null
        // appName prints as appName='null' and a null list prints as recordListBloodPressure=null.
        // The fields appear in declaration order, except that the intake list comes before the
        // schedule list. The seven chart strings, headerOtherMeasurement and
        // statisticListOtherMeasurement are not included.
        return "BPReportV4{" +
                "appName='" + appName + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", recordNumber='" + recordNumber + '\'' +
                ", dateRange='" + dateRange + '\'' +
                ", recordListBloodPressure=" + recordListBloodPressure +
                ", recordListTimeline=" + recordListTimeline +
                ", recordListMedicationIntake=" + recordListMedicationIntake +
                ", recordListMedicationSchedule=" + recordListMedicationSchedule +
                ", createDate='" + createDate + '\'' +
                ", showPieChart=" + showPieChart +
                ", showPieChartBP=" + showPieChartBP +
                ", showPieChartGlucose=" + showPieChartGlucose +
                ", showPieChartOxygen=" + showPieChartOxygen +
                ", showLineChart=" + showLineChart +
                ", showLineChartBP=" + showLineChartBP +
                ", showLineChartGlucose=" + showLineChartGlucose +
                ", showLineChartOxygen=" + showLineChartOxygen +
                ", showLineChartWeight=" + showLineChartWeight +
                ", showRecordBloodPressure=" + showRecordBloodPressure +
                ", showRecordTimeline=" + showRecordTimeline +
                ", showRecordMedicationIntake=" + showRecordMedicationIntake +
                ", showRecordMedicationSchedule=" + showRecordMedicationSchedule +
                ", showAnalysis=" + showAnalysis +
                ", showStatisticQty=" + showStatisticQty +
                ", titleRecord='" + titleRecord + '\'' +
                ", titleRecordTimeline='" + titleRecordTimeline + '\'' +
                ", titleRecordMedicationIntake='" + titleRecordMedicationIntake + '\'' +
                ", titleRecordMedicationSchedule='" + titleRecordMedicationSchedule + '\'' +
                ", titleLineChartBP='" + titleLineChartBP + '\'' +
                ", titleLineChartGlucose='" + titleLineChartGlucose + '\'' +
                ", titleLineChartOxygen='" + titleLineChartOxygen + '\'' +
                ", titleLineChartWeight='" + titleLineChartWeight + '\'' +
                ", titlePieChart='" + titlePieChart + '\'' +
                ", titleStatistic='" + titleStatistic + '\'' +
                ", headerSys='" + headerSys + '\'' +
                ", headerDia='" + headerDia + '\'' +
                ", headerPulse='" + headerPulse + '\'' +
                ", headerSite='" + headerSite + '\'' +
                ", headerPosition='" + headerPosition + '\'' +
                ", headerWeight='" + headerWeight + '\'' +
                ", headerNote='" + headerNote + '\'' +
                ", headerDescription='" + headerDescription + '\'' +
                ", headerDateTime='" + headerDateTime + '\'' +
                ", headerTimeOverall='" + headerTimeOverall + '\'' +
                ", headerTimeMorning='" + headerTimeMorning + '\'' +
                ", headerTimeAfternoon='" + headerTimeAfternoon + '\'' +
                ", headerTimeNight='" + headerTimeNight + '\'' +
                ", headerTimeMidnight='" + headerTimeMidnight + '\'' +
                ", headerMedication='" + headerMedication + '\'' +
                ", headerMax='" + headerMax + '\'' +
                ", headerMin='" + headerMin + '\'' +
                ", headerAvg='" + headerAvg + '\'' +
                ", headerQty='" + headerQty + '\'' +
                ", statisticListOverall=" + statisticListOverall +
                ", statisticListMorning=" + statisticListMorning +
                ", statisticListAfternoon=" + statisticListAfternoon +
                ", statisticListNight=" + statisticListNight +
                ", statisticListMidnight=" + statisticListMidnight +
                '}';
    }
}
