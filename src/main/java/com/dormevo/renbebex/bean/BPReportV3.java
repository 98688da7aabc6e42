/*
 * Gathers everything a report needs into one mutable holder: person and report header values, the
 * list of BPReportData rows, timeline and medication-intake lists, per-time-group statistic lists,
 * section on/off flags, section titles, header labels and one string per chart. Each field has a
 * plain getter and setter with no validation, defaulting, copying or cross-checks between fields,
 * so the order of setter calls does not matter. Flags start false and every reference starts null,
 * so a freshly built instance has no sections turned on and no content.
 */
package com.dormevo.renbebex.bean;

import com.dormevo.health.bean.ReportStatistic;

import java.util.List;

/**
 * Report Parameter
 */
public class BPReportV3 {

    /**
     * Header values for the report, all kept as text; age and recordNumber are strings, so no
     * numeric range is enforced here, and an unset one reads back as null.
     */
    private String appName;
    private String title;
    private String userName;
    private String gender;
    private String age;
    private String recordNumber;
    private String dateRange;
    /**
     * Row data for the record section; the setter stores the caller's list reference itself, so
     * later changes to that list, such as adding rows, show through getDataList, and a null list
     * stays null.
     */
    private List<BPReportData> dataList;
    /**
     * Timeline and medication-intake entries, whose element types live in this package and so need
     * no import; like dataList, both are stored by reference and may be null or empty, and nothing
     * here checks that they agree with showRecordTimeline or showRecordMedicationIntake.
     */
    private List<ReportTimeline> recordListTimeline;
    private List<ReportMedicationIntake> recordListMedicationIntake;
    /**
     * Creation date as preformatted text; no date type or format is applied by this class.
     */
    private String createDate;

    /**
     * Section switches: each is an independent primitive boolean that starts false, so a section
     * is off until its setter is called with true. The general showPieChart and showLineChart
     * flags are not tied in code to their per-kind flags, so setting showPieChart to false leaves
     * showPieChartBP and the others unchanged; any rule combining them belongs to the code that
     * reads this object.
     */
    private boolean showPieChart;
    private boolean showPieChartBP;
    private boolean showPieChartGlucose;
    private boolean showPieChartOxygen;
    private boolean showLineChart;
    private boolean showLineChartBP;
    private boolean showLineChartGlucose;
    private boolean showLineChartOxygen;
    private boolean showLineChartWeight;
    /**
     * Switches for the record tables, the analysis block and statistic quantities; like the flags
     * above, each reads back through an is-prefixed getter, the JavaBean naming for boolean
     * properties.
     */
    private boolean showRecord;
    private boolean showRecordTimeline;
    private boolean showRecordMedicationIntake;
    private boolean showAnalysis;
    private boolean showStatisticQty;

    /**
     * Section titles: one per record table, one per line chart kind, one for statistics, and a
     * single titlePieChart shared by all three per-kind pie flags.
     */
    private String titleRecord;
    private String titleRecordTimeline;
    private String titleRecordMedicationIntake;
    private String titleLineChartBP;
    private String titleLineChartGlucose;
    private String titleLineChartOxygen;
    private String titleLineChartWeight;
    private String titlePieChart;
    private String titleStatistic;

    /**
     * Header labels, held as text supplied by the caller; none has a default, so an unset header
     * reads back as null.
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
     * Labels for the five time groups, matching one-to-one the five statisticList fields below:
     * Overall, Morning, Afternoon, Night and Midnight.
     */
    private String headerTimeOverall;
    private String headerTimeMorning;
    private String headerTimeAfternoon;
    private String headerTimeNight;
    private String headerTimeMidnight;
    private String headerMedication;
    /**
     * Labels named for maximum, minimum, average and quantity, kept apart from the time labels so
     * each set can be filled independently.
     */
    private String headerMax;
    private String headerMin;
    private String headerAvg;
    private String headerQty;

    /**
     * Statistics per time group, using ReportStatistic from another package, which is why it is
     * the only element type imported. Each list is stored as passed in, by reference, and an unset
     * group stays null rather than becoming an empty list, so code that iterates over one must
     * allow for null.
     */
    private List<ReportStatistic> statisticListOverall;
    private List<ReportStatistic> statisticListMorning;
    private List<ReportStatistic> statisticListAfternoon;
    private List<ReportStatistic> statisticListNight;
    private List<ReportStatistic> statisticListMidnight;

    /**
     * One string per chart, three pie and four line; weight has a line chart but no pie chart,
     * matching the flags and titles above. The content of these strings is not interpreted here.
     */
    private String pieChartBP;
    private String pieChartGlucose;
    private String pieChartOxygen;
    private String lineChartBP;
    private String lineChartGlucose;
    private String lineChartOxygen;
    private String lineChartWeight;

    /**
     * Getters return the stored field as is; list getters hand back the same list object that was
     * set, not a copy, so a caller changing it changes this report.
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

    /**
     * Returns the same list object given to setDataList, so modifying it modifies the report's
     * rows.
     */
    public List<BPReportData> getDataList() {
        return dataList;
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

    /**
     * Chart getters return whatever string was set, or null, with no check that the matching show
     * flag is on.
     */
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
     * Getters for the medication and timeline lists; both return null until their setters run.
     */
    public List<ReportMedicationIntake> getRecordListMedicationIntake() {
        return recordListMedicationIntake;
    }

    public List<ReportTimeline> getRecordListTimeline() {
        return recordListTimeline;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    /**
     * Each returns its own list; the five are separate fields, so the same ReportStatistic may
     * appear in several lists without this class noticing.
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
     * Boolean getters use the is prefix and return false for any flag never set.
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

    public boolean isShowRecord() {
        return showRecord;
    }

    public boolean isShowRecordMedicationIntake() {
        return showRecordMedicationIntake;
    }

    public boolean isShowRecordTimeline() {
        return showRecordTimeline;
    }

    public boolean isShowStatisticQty() {
        return showStatisticQty;
    }

    /**
     * Setters assign the argument directly with no null check, trimming or validation, and can be
     * called in any order or more than once; the last call wins.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * createDate is stored as given; no date parsing happens, so any format passes through
     * unchanged.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Stores the list reference itself; passing null clears the rows, and later changes to the
     * passed list are visible through the report.
     */
    public void setDataList(List<BPReportData> dataList) {
        this.dataList = dataList;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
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

    /**
     * Chart setters accept any string; nothing here ties storing a chart to turning on its flag,
     * so both must be set.
     */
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
     * Stores the medication-intake list by reference, the same way setDataList stores rows.
     */
    public void setRecordListMedicationIntake(
            List<ReportMedicationIntake> recordListMedicationIntake) {
        this.recordListMedicationIntake = recordListMedicationIntake;
    }

    public void setRecordListTimeline(
            List<ReportTimeline> recordListTimeline) {
        this.recordListTimeline = recordListTimeline;
    }

    /**
     * recordNumber is text, so a value such as "007" keeps its leading zeros.
     */
    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    /**
     * Each flag setter affects only its own field; for example setShowLineChart(false) leaves
     * showLineChartWeight as it was.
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

    public void setShowRecord(boolean showRecord) {
        this.showRecord = showRecord;
    }

    public void setShowRecordMedicationIntake(boolean showRecordMedicationIntake) {
        this.showRecordMedicationIntake = showRecordMedicationIntake;
    }

    public void setShowRecordTimeline(boolean showRecordTimeline) {
        this.showRecordTimeline = showRecordTimeline;
    }

    public void setShowStatisticQty(boolean showStatisticQty) {
        this.showStatisticQty = showStatisticQty;
    }

    /**
     * Statistic setters store one time group each; the five are independent, so clearing one with
     * null leaves the other four in place.
     */
    public void setStatisticListAfternoon(
            List<ReportStatistic> statisticListAfternoon) {
        this.statisticListAfternoon = statisticListAfternoon;
    }

    public void setStatisticListMidnight(
            List<ReportStatistic> statisticListMidnight) {
        this.statisticListMidnight = statisticListMidnight;
    }

    public void setStatisticListMorning(
            List<ReportStatistic> statisticListMorning) {
        this.statisticListMorning = statisticListMorning;
    }

    public void setStatisticListNight(List<ReportStatistic> statisticListNight) {
        this.statisticListNight = statisticListNight;
    }

    public void setStatisticListOverall(
            List<ReportStatistic> statisticListOverall) {
        this.statisticListOverall = statisticListOverall;
    }

    /**
     * Title setters take any string, including null or empty, with no default substituted.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLineChartBP(String titleLineChartBP) {
        this.titleLineChartBP = titleLineChartBP;
    }

    public void setTitleLineChartGlucose(String titleLineChartGlucose) {
        this.titleLineChartGlucose = titleLineChartGlucose;
    }

    public void setTitleLineChartOxygen(String titleLineChartOxygen) {
        this.titleLineChartOxygen = titleLineChartOxygen;
    }

    public void setTitleLineChartWeight(String titleLineChartWeight) {
        this.titleLineChartWeight = titleLineChartWeight;
    }

    public void setTitlePieChart(String titlePieChart) {
        this.titlePieChart = titlePieChart;
    }

    public void setTitleRecord(String titleRecord) {
        this.titleRecord = titleRecord;
    }

    public void setTitleRecordMedicationIntake(
            String titleRecordMedicationIntake) {
        this.titleRecordMedicationIntake = titleRecordMedicationIntake;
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

    @Override
    public String toString() {
        // Prints every field, but recordListTimeline appears under the label dataListTimeline, so
        // search output for that label; nested lists are printed through their own toString, which
        // for the usual list types includes each BPReportData in its data{...} form, so the text
        // grows with the number of rows.
        return "BPReportV3{" +
                "appName='" + appName + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", recordNumber='" + recordNumber + '\'' +
                ", dateRange='" + dateRange + '\'' +
                ", dataList=" + dataList +
                ", dataListTimeline=" + recordListTimeline +
                ", recordListMedicationIntake=" + recordListMedicationIntake +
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
                ", showRecord=" + showRecord +
                ", showRecordTimeline=" + showRecordTimeline +
                ", showRecordMedicationIntake=" + showRecordMedicationIntake +
                ", showAnalysis=" + showAnalysis +
                ", showStatisticQty=" + showStatisticQty +
                ", titleRecord='" + titleRecord + '\'' +
                ", titleRecordTimeline='" + titleRecordTimeline + '\'' +
                ", titleRecordMedicationIntake='" + titleRecordMedicationIntake + '\'' +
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
