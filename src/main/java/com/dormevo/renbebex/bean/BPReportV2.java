/*
 * Holds everything a blood-pressure style report needs to be rendered, as a mutable JavaBean:
 * common header text and user details, a list of BPReportData rows, chart strings with flags that
 * switch charts and sections on or off, column and time-slot labels, and five ReportStatistic
 * lists. Nothing is computed here; each getter returns exactly what its matching setter last
 * stored, with no checks, conversion or defaults beyond Java's own. Callers fill the object
 * through the setters and then hand it on, and toString dumps every field for logging.
 */
package com.dormevo.renbebex.bean;

import com.dormevo.health.bean.ReportStatistic;

import java.util.List;

/**
 * Plain data holder with a public no-argument constructor by default, so bean-style tools and
 * serializers can create it and populate it property by property.
 */
public class BPReportV2 {
    //report common info
    private String appName;
    /**
     * Every text field below starts as null and stays null until its setter runs, so consumers
     * must tolerate null for any value the caller skipped.
     */
    private String title;
    private String userName;
    private String gender;
    /**
     * Age is kept as text rather than a number, so no range or numeric validation happens here;
     * whatever string the caller formats is shown as is.
     */
    private String age;
    private String recordNumber;
    private String dateRange;
    /**
     * Detail rows of the report; null until setDataList is called, and an empty list is stored
     * just as readily as a full one.
     */
    private List<BPReportData> dataList;
    /**
     * Creation date is also pre-formatted text; this class neither parses nor orders it.
     */
    private String createDate;

    /**
     * All display flags default to false, so a freshly built report asks for no charts, analysis
     * or record section until the caller turns them on.
     */
    private boolean showPieChart;
    /**
     * The three specific pie-chart flags are independent of showPieChart; nothing in this class
     * sets one from another, so a consumer decides how they combine.
     */
    private boolean showPieChartBP;
    private boolean showPieChartGlucose;
    private boolean showPieChartOxygen;
    /**
     * Paired with lineChart below; the flag and the string are set separately, so a true flag with
     * a null chart string is possible.
     */
    private boolean showLineChart;
    private boolean showAnalysis;
    private boolean showRecord;

    //record
    private String titleRecord;
    //chart
    private String titleLineChart;
    private String titlePieChart;
    /**
     * Chart content is an opaque String to this class; it is stored and returned unchanged and
     * never read or validated here.
     */
    private String pieChart;
    private String pieChartGlucose;
    private String pieChartOxygen;
    private String lineChart;
    //statistics
    private String titleStatistic;

    /**
     * Column labels for the detail table; they are display text only and carry no link to the
     * values inside BPReportData.
     */
    private String headerSys;
    private String headerDia;
    private String headerPulse;
    private String headerSite;
    private String headerPosition;
    private String headerWeight;
    private String headerNote;
    private String headerDateTime;

    /**
     * Each time-slot label matches by name one of the five statistic lists below (overall,
     * morning, afternoon, night, midnight), and a consumer pairs them that way.
     */
    private String headerTimeOverall;
    private String headerTimeMorning;
    private String headerTimeAfternoon;
    private String headerTimeNight;
    private String headerTimeMidnight;

    /**
     * Labels for the columns of the statistic tables built from ReportStatistic entries.
     */
    private String headerMax;
    private String headerMin;
    private String headerAvg;
    private String headerQty;
    /**
     * Like dataList, each statistic list is null until set, and none is required to be non-empty,
     * so an unused time slot can simply stay null.
     */
    private List<ReportStatistic> statisticListOverall;
    private List<ReportStatistic> statisticListMorning;//time of day morning
    private List<ReportStatistic> statisticListAfternoon;//time of day afternoon
    private List<ReportStatistic> statisticListNight;//time of night
    private List<ReportStatistic> statisticListMidnight;//time of midnight

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public String getDateRange() {
        return dateRange;
    }

    /**
     * Returns the same list reference that was stored, not a copy, so changes made through it
     * change this report.
     */
    public List<BPReportData> getDataList() {
        return dataList;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * The "is" prefix follows the JavaBeans rule for boolean properties, so introspection-based
     * tools see this as the property showPieChart.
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

    public boolean isShowLineChart() {
        return showLineChart;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public boolean isShowRecord() {
        return showRecord;
    }

    public String getTitleRecord() {
        return titleRecord;
    }

    public String getTitleLineChart() {
        return titleLineChart;
    }

    public String getTitlePieChart() {
        return titlePieChart;
    }

    public String getPieChart() {
        return pieChart;
    }

    public String getPieChartGlucose() {
        return pieChartGlucose;
    }

    public String getPieChartOxygen() {
        return pieChartOxygen;
    }

    public String getLineChart() {
        return lineChart;
    }

    public String getTitleStatistic() {
        return titleStatistic;
    }

    public String getHeaderSys() {
        return headerSys;
    }

    public String getHeaderDia() {
        return headerDia;
    }

    public String getHeaderPulse() {
        return headerPulse;
    }

    public String getHeaderSite() {
        return headerSite;
    }

    public String getHeaderPosition() {
        return headerPosition;
    }

    public String getHeaderWeight() {
        return headerWeight;
    }

    public String getHeaderNote() {
        return headerNote;
    }

    public String getHeaderDateTime() {
        return headerDateTime;
    }

    public String getHeaderTimeOverall() {
        return headerTimeOverall;
    }

    public String getHeaderTimeMorning() {
        return headerTimeMorning;
    }

    public String getHeaderTimeAfternoon() {
        return headerTimeAfternoon;
    }

    public String getHeaderTimeNight() {
        return headerTimeNight;
    }

    public String getHeaderTimeMidnight() {
        return headerTimeMidnight;
    }

    public String getHeaderMax() {
        return headerMax;
    }

    public String getHeaderMin() {
        return headerMin;
    }

    public String getHeaderAvg() {
        return headerAvg;
    }

    public String getHeaderQty() {
        return headerQty;
    }

    /**
     * Returns the stored reference directly, as do the other statistic getters; null comes back if
     * the setter was never called.
     */
    public List<ReportStatistic> getStatisticListOverall() {
        return statisticListOverall;
    }

    public List<ReportStatistic> getStatisticListMorning() {
        return statisticListMorning;
    }

    public List<ReportStatistic> getStatisticListAfternoon() {
        return statisticListAfternoon;
    }

    public List<ReportStatistic> getStatisticListNight() {
        return statisticListNight;
    }

    /**
     * Last of the five statistic getters; it has no fallback to the overall list when the midnight
     * list is null.
     */
    public List<ReportStatistic> getStatisticListMidnight() {
        return statisticListMidnight;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    /**
     * Keeps the caller's list object itself, so later edits the caller makes to that list are
     * visible through getDataList; null is accepted and clears the rows.
     */
    public void setDataList(List<BPReportData> dataList) {
        this.dataList = dataList;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Setting this flag has no side effect on the other pie-chart flags or on the chart strings.
     */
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

    public void setShowLineChart(boolean showLineChart) {
        this.showLineChart = showLineChart;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public void setShowRecord(boolean showRecord) {
        this.showRecord = showRecord;
    }

    public void setTitleRecord(String titleRecord) {
        this.titleRecord = titleRecord;
    }

    public void setTitleLineChart(String titleLineChart) {
        this.titleLineChart = titleLineChart;
    }

    public void setTitlePieChart(String titlePieChart) {
        this.titlePieChart = titlePieChart;
    }

    /**
     * Accepts any string, including null or empty, without checking it against showPieChart.
     */
    public void setPieChart(String pieChart) {
        this.pieChart = pieChart;
    }

    public void setPieChartGlucose(String pieChartGlucose) {
        this.pieChartGlucose = pieChartGlucose;
    }

    public void setPieChartOxygen(String pieChartOxygen) {
        this.pieChartOxygen = pieChartOxygen;
    }

    public void setLineChart(String lineChart) {
        this.lineChart = lineChart;
    }

    public void setTitleStatistic(String titleStatistic) {
        this.titleStatistic = titleStatistic;
    }

    public void setHeaderSys(String headerSys) {
        this.headerSys = headerSys;
    }

    public void setHeaderDia(String headerDia) {
        this.headerDia = headerDia;
    }

    public void setHeaderPulse(String headerPulse) {
        this.headerPulse = headerPulse;
    }

    public void setHeaderSite(String headerSite) {
        this.headerSite = headerSite;
    }

    public void setHeaderPosition(String headerPosition) {
        this.headerPosition = headerPosition;
    }

    public void setHeaderWeight(String headerWeight) {
        this.headerWeight = headerWeight;
    }

    public void setHeaderNote(String headerNote) {
        this.headerNote = headerNote;
    }

    public void setHeaderDateTime(String headerDateTime) {
        this.headerDateTime = headerDateTime;
    }

    public void setHeaderTimeOverall(String headerTimeOverall) {
        this.headerTimeOverall = headerTimeOverall;
    }

    public void setHeaderTimeMorning(String headerTimeMorning) {
        this.headerTimeMorning = headerTimeMorning;
    }

    public void setHeaderTimeAfternoon(String headerTimeAfternoon) {
        this.headerTimeAfternoon = headerTimeAfternoon;
    }

    public void setHeaderTimeNight(String headerTimeNight) {
        this.headerTimeNight = headerTimeNight;
    }

    public void setHeaderTimeMidnight(String headerTimeMidnight) {
        this.headerTimeMidnight = headerTimeMidnight;
    }

    public void setHeaderMax(String headerMax) {
        this.headerMax = headerMax;
    }

    public void setHeaderMin(String headerMin) {
        this.headerMin = headerMin;
    }

    public void setHeaderAvg(String headerAvg) {
        this.headerAvg = headerAvg;
    }

    public void setHeaderQty(String headerQty) {
        this.headerQty = headerQty;
    }

    /**
     * Stores the reference as given; passing the same list to two statistic setters makes both
     * slots share one object.
     */
    public void setStatisticListOverall(List<ReportStatistic> statisticListOverall) {
        this.statisticListOverall = statisticListOverall;
    }

    public void setStatisticListMorning(List<ReportStatistic> statisticListMorning) {
        this.statisticListMorning = statisticListMorning;
    }

    public void setStatisticListAfternoon(List<ReportStatistic> statisticListAfternoon) {
        this.statisticListAfternoon = statisticListAfternoon;
    }

    public void setStatisticListNight(List<ReportStatistic> statisticListNight) {
        this.statisticListNight = statisticListNight;
    }

    /**
     * Like the other setters, this only assigns the field; there is no ordering between setter
     * calls, and calling one again simply replaces the earlier value.
     */
    public void setStatisticListMidnight(List<ReportStatistic> statisticListMidnight) {
        this.statisticListMidnight = statisticListMidnight;
    }

    /**
     * Meant for logs and debugging; the output is not a stable format and nothing here parses it
     * back.
     */
    @Override
    public String toString() {
        // Builds one string from all fields in declaration order. Text fields are wrapped in
        // single quotes, so appName "X" appears as appName='X' and an unset one as appName='null'.
        // Booleans and lists are written bare, and lists print through their own toString, which
        // in turn uses the toString of each BPReportData or ReportStatistic element. The result
        // therefore grows with the number of rows. It starts with "BPReport{" rather than the
        // class name, so log searches must use that prefix.
        return "BPReport{" +
                "appName='" + appName + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", recordNumber='" + recordNumber + '\'' +
                ", dateRange='" + dateRange + '\'' +
                ", dataList=" + dataList +
                ", createDate='" + createDate + '\'' +
                ", showPieChart=" + showPieChart +
                ", showPieChartBP=" + showPieChartBP +
                ", showPieChartGlucose=" + showPieChartGlucose +
                ", showPieChartOxygen=" + showPieChartOxygen +
                ", showLineChart=" + showLineChart +
                ", showAnalysis=" + showAnalysis +
                ", showRecord=" + showRecord +
                ", titleRecord='" + titleRecord + '\'' +
                ", titleLineChart='" + titleLineChart + '\'' +
                ", titlePieChart='" + titlePieChart + '\'' +
                ", pieChart='" + pieChart + '\'' +
                ", pieChartGlucose='" + pieChartGlucose + '\'' +
                ", pieChartOxygen='" + pieChartOxygen + '\'' +
                ", lineChart='" + lineChart + '\'' +
                ", titleStatistic='" + titleStatistic + '\'' +
                ", headerSys='" + headerSys + '\'' +
                ", headerDia='" + headerDia + '\'' +
                ", headerPulse='" + headerPulse + '\'' +
                ", headerSite='" + headerSite + '\'' +
                ", headerPosition='" + headerPosition + '\'' +
                ", headerWeight='" + headerWeight + '\'' +
                ", headerNote='" + headerNote + '\'' +
                ", headerDateTime='" + headerDateTime + '\'' +
                ", headerTimeOverall='" + headerTimeOverall + '\'' +
                ", headerTimeMorning='" + headerTimeMorning + '\'' +
                ", headerTimeAfternoon='" + headerTimeAfternoon + '\'' +
                ", headerTimeNight='" + headerTimeNight + '\'' +
                ", headerTimeMidnight='" + headerTimeMidnight + '\'' +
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
