/*
 * Holds every value for one report as a mutable bean. It stores identity strings, caption and
 * header text, seven visibility flags, four chart strings, a list of BPReportData rows, eight
 * label strings, 105 Max/Min/Avg strings and five count strings. Nothing here computes, parses or
 * validates. Each setter stores its argument as given, and the matching getter hands back that
 * same reference. Callers may fill and read fields in any order, since no field depends on
 * another. Unset strings and the list stay null, and unset flags stay false.
 */
package com.dormevo.renbebex.bean;

import java.util.List;

/**
 * There is no declared constructor, so Java's default no-argument constructor is the only way to
 * create an instance. It leaves every String and the list null and every boolean false until a
 * setter runs. equals and hashCode are not overridden, so two instances holding identical values
 * are still unequal under equals.
 */
public class BPReport {

	/**
	 * Identity values are all held as String, even age and recordNumber, so no numeric range or
	 * format is enforced. A value such as "42", an empty string or null is kept unchanged.
	 */
	private String appName;
	private String title;
	private String userName;
	private String gender;
	private String age;
	private String recordNumber;
	/**
	 * Both dates arrive as ready-made text. They are not parsed, and no rule is checked between
	 * dateRange and createDate.
	 */
	private String dateRange;
	private String createDate;


	/**
	 * Caption text is titleAnalysis plus eleven header strings. None is linked in code to any
	 * value field, so adding a header means writing its field, getter, setter and toString entry
	 * by hand.
	 */
	private String titleAnalysis;
	private String headerSys;
	private String headerDia;
	private String headerPulse;
	private String headerWeight;
	private String headerTemperature;
	private String headerOxygen;
	private String headerGlucose;
	private String headerSiteName;
	private String headerPositionName;
	private String headerNote;
	private String headerTranxDate;

	/**
	 * Seven independent flags, each false by default. No flag is derived from another:
	 * showPieChart neither implies nor follows showPieChartBP, showPieChartGlucose or
	 * showPieChartOxygen. Setting a flag does not check that the matching chart string or list is
	 * present.
	 */
	private boolean showPieChart;
	private boolean showPieChartBP;
	private boolean showPieChartGlucose;
	private boolean showPieChartOxygen;
	private boolean showLineChart;
	private boolean showAnalysis;
	private boolean showRecord;


	/**
	 * Three more section titles, stored and returned unchanged like titleAnalysis even though they
	 * are declared apart from it.
	 */
	private String titleRecord;
	private String titleLineChart;
	private String titlePieChart;

	/**
	 * The four chart strings are opaque to this class, with no length limit, decoding or check.
	 * They are the only fields toString leaves out, so whatever they hold never appears in that
	 * output.
	 */
	private String pieChart;
	private String pieChartGlucose;
	private String pieChartOxygen;
	private String lineChart;
	/**
	 * The row list is held by reference. setDataList keeps the caller's list object, and
	 * getDataList returns that same object, so adding to or clearing it through either side
	 * changes what this bean holds. It may be null or empty, and nothing here checks which.
	 */
	private List<BPReportData> dataList;

	/**
	 * Eight label strings: five named after parts of a day, plus Max, Min and Avg. They are
	 * separate from the statistic fields below, and the bean keeps no mapping between a label and
	 * any value.
	 */
	private String lbOverall;
	private String lbMorning;
	private String lbAfternoon;
	private String lbNight;
	private String lbMidnight;
	private String lbMax;
	private String lbMin;
	private String lbAvg;

	/**
	 * This is the first of five blocks of 21 statistic strings, all with one shape. Each name is a
	 * group letter (o here, then m, a, n, i), then one of seven letters s, d, p, w, t, o, g, then
	 * Max, Min or Avg, giving 5 × 7 × 3 = 105 fields. Values arrive already as text. Max is never
	 * compared with Min and Avg is never recomputed, so a Min of "140" beside a Max of "120" is
	 * stored as given.
	 */
	private String osMax;
	private String osMin;
	private String osAvg;
	private String odMax;
	private String odMin;
	private String odAvg;
	private String opMax;
	private String opMin;
	private String opAvg;
	private String owMax;
	private String owMin;
	private String owAvg;
	private String otMax;
	private String otMin;
	private String otAvg;
	private String ooMax;
	private String ooMin;
	private String ooAvg;
	private String ogMax;
	private String ogMin;
	private String ogAvg;

	/**
	 * The second block, prefix m, uses the same seven letters and Max/Min/Avg order as the o
	 * block. toString prints the blocks in this same sequence.
	 */
	private String msMax;
	private String msMin;
	private String msAvg;
	private String mdMax;
	private String mdMin;
	private String mdAvg;
	private String mpMax;
	private String mpMin;
	private String mpAvg;
	private String mwMax;
	private String mwMin;
	private String mwAvg;
	private String mtMax;
	private String mtMin;
	private String mtAvg;
	private String moMax;
	private String moMin;
	private String moAvg;
	private String mgMax;
	private String mgMin;
	private String mgAvg;

	/**
	 * The third block has prefix a. Names such as adMax and agMin follow the prefix-letter-stat
	 * pattern, and their getters getAdMax and getAgMin sort next to getAge and getAfternoonCount.
	 */
	private String asMax;
	private String asMin;
	private String asAvg;
	private String adMax;
	private String adMin;
	private String adAvg;
	private String apMax;
	private String apMin;
	private String apAvg;
	private String awMax;
	private String awMin;
	private String awAvg;
	private String atMax;
	private String atMin;
	private String atAvg;
	private String aoMax;
	private String aoMin;
	private String aoAvg;
	private String agMax;
	private String agMin;
	private String agAvg;

	/**
	 * The fourth block has prefix n and the same layout. Adding one more statistic letter means
	 * three new fields in each of the five blocks, fifteen in all, each needing a getter, setter
	 * and toString entry.
	 */
	private String nsMax;
	private String nsMin;
	private String nsAvg;
	private String ndMax;
	private String ndMin;
	private String ndAvg;
	private String npMax;
	private String npMin;
	private String npAvg;
	private String nwMax;
	private String nwMin;
	private String nwAvg;
	private String ntMax;
	private String ntMin;
	private String ntAvg;
	private String noMax;
	private String noMin;
	private String noAvg;
	private String ngMax;
	private String ngMin;
	private String ngAvg;

	/**
	 * The fifth block has prefix i. Despite names like isMax and isAvg, these are String fields
	 * with getIsMax and setIsMax accessors, not boolean is-style getters. Under the JavaBeans
	 * convention their property names therefore stay isMax, isMin and so on.
	 */
	private String isMax;
	private String isMin;
	private String isAvg;
	private String idMax;
	private String idMin;
	private String idAvg;
	private String ipMax;
	private String ipMin;
	private String ipAvg;
	private String iwMax;
	private String iwMin;
	private String iwAvg;
	private String itMax;
	private String itMin;
	private String itAvg;
	private String ioMax;
	private String ioMin;
	private String ioAvg;
	private String igMax;
	private String igMin;
	private String igAvg;

	/**
	 * Five count strings that are never summed or cross-checked. An overallCount of "9" beside
	 * "3", "3", "2" and "2", which add up to 10, is kept as given.
	 */
	private String overallCount;
	private String morningCount;
	private String afternoonCount;
	private String nightCount;
	private String midnightCount;

	/**
	 * Getters return the stored reference with no default, so an unset statistic comes back as
	 * null, not "" or "0". The String and List getters are sorted by property name, and the
	 * is-prefixed boolean getters follow them.
	 */
	public String getAdAvg() {
		return adAvg;
	}

	public String getAdMax() {
		return adMax;
	}

	public String getAdMin() {
		return adMin;
	}

	public String getAfternoonCount() {
		return afternoonCount;
	}

	public String getAgAvg() {
		return agAvg;
	}

	public String getAgMax() {
		return agMax;
	}

	public String getAgMin() {
		return agMin;
	}

	/**
	 * age comes back exactly as set, as text, so any caller needing a number must parse it and
	 * handle null or non-numeric text itself.
	 */
	public String getAge() {
		return age;
	}

	public String getAoAvg() {
		return aoAvg;
	}

	public String getAoMax() {
		return aoMax;
	}

	public String getAoMin() {
		return aoMin;
	}

	public String getApAvg() {
		return apAvg;
	}

	public String getApMax() {
		return apMax;
	}

	public String getApMin() {
		return apMin;
	}

	public String getAppName() {
		return appName;
	}

	public String getAsAvg() {
		return asAvg;
	}

	public String getAsMax() {
		return asMax;
	}

	public String getAsMin() {
		return asMin;
	}

	public String getAtAvg() {
		return atAvg;
	}

	public String getAtMax() {
		return atMax;
	}

	public String getAtMin() {
		return atMin;
	}

	public String getAwAvg() {
		return awAvg;
	}

	public String getAwMax() {
		return awMax;
	}

	public String getAwMin() {
		return awMin;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * Returns the same list instance last passed to setDataList, or null if none was passed. No
	 * copy or unmodifiable wrapper is made.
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

	public String getHeaderDia() {
		return headerDia;
	}

	public String getHeaderGlucose() {
		return headerGlucose;
	}

	public String getHeaderNote() {
		return headerNote;
	}

	public String getHeaderOxygen() {
		return headerOxygen;
	}

	public String getHeaderPositionName() {
		return headerPositionName;
	}

	public String getHeaderPulse() {
		return headerPulse;
	}

	public String getHeaderSiteName() {
		return headerSiteName;
	}

	public String getHeaderSys() {
		return headerSys;
	}

	public String getHeaderTemperature() {
		return headerTemperature;
	}

	public String getHeaderTranxDate() {
		return headerTranxDate;
	}

	public String getHeaderWeight() {
		return headerWeight;
	}

	public String getIdAvg() {
		return idAvg;
	}

	public String getIdMax() {
		return idMax;
	}

	public String getIdMin() {
		return idMin;
	}

	public String getIgAvg() {
		return igAvg;
	}

	public String getIgMax() {
		return igMax;
	}

	public String getIgMin() {
		return igMin;
	}

	public String getIoAvg() {
		return ioAvg;
	}

	public String getIoMax() {
		return ioMax;
	}

	public String getIoMin() {
		return ioMin;
	}

	public String getIpAvg() {
		return ipAvg;
	}

	public String getIpMax() {
		return ipMax;
	}

	public String getIpMin() {
		return ipMin;
	}

	public String getIsAvg() {
		return isAvg;
	}

	public String getIsMax() {
		return isMax;
	}

	public String getIsMin() {
		return isMin;
	}

	public String getItAvg() {
		return itAvg;
	}

	public String getItMax() {
		return itMax;
	}

	public String getItMin() {
		return itMin;
	}

	public String getIwAvg() {
		return iwAvg;
	}

	public String getIwMax() {
		return iwMax;
	}

	public String getIwMin() {
		return iwMin;
	}

	public String getLbAfternoon() {
		return lbAfternoon;
	}

	public String getLbAvg() {
		return lbAvg;
	}

	public String getLbMax() {
		return lbMax;
	}

	public String getLbMidnight() {
		return lbMidnight;
	}

	public String getLbMin() {
		return lbMin;
	}

	public String getLbMorning() {
		return lbMorning;
	}

	public String getLbNight() {
		return lbNight;
	}

	public String getLbOverall() {
		return lbOverall;
	}

	public String getLineChart() {
		return lineChart;
	}

	public String getMdAvg() {
		return mdAvg;
	}

	public String getMdMax() {
		return mdMax;
	}

	public String getMdMin() {
		return mdMin;
	}

	public String getMgAvg() {
		return mgAvg;
	}

	public String getMgMax() {
		return mgMax;
	}

	public String getMgMin() {
		return mgMin;
	}

	public String getMidnightCount() {
		return midnightCount;
	}

	public String getMoAvg() {
		return moAvg;
	}

	public String getMoMax() {
		return moMax;
	}

	public String getMoMin() {
		return moMin;
	}

	public String getMorningCount() {
		return morningCount;
	}

	public String getMpAvg() {
		return mpAvg;
	}

	public String getMpMax() {
		return mpMax;
	}

	public String getMpMin() {
		return mpMin;
	}

	public String getMsAvg() {
		return msAvg;
	}

	public String getMsMax() {
		return msMax;
	}

	public String getMsMin() {
		return msMin;
	}

	public String getMtAvg() {
		return mtAvg;
	}

	public String getMtMax() {
		return mtMax;
	}

	public String getMtMin() {
		return mtMin;
	}

	public String getMwAvg() {
		return mwAvg;
	}

	public String getMwMax() {
		return mwMax;
	}

	public String getMwMin() {
		return mwMin;
	}

	public String getNdAvg() {
		return ndAvg;
	}

	public String getNdMax() {
		return ndMax;
	}

	public String getNdMin() {
		return ndMin;
	}

	public String getNgAvg() {
		return ngAvg;
	}

	public String getNgMax() {
		return ngMax;
	}

	public String getNgMin() {
		return ngMin;
	}

	public String getNightCount() {
		return nightCount;
	}

	public String getNoAvg() {
		return noAvg;
	}

	public String getNoMax() {
		return noMax;
	}

	public String getNoMin() {
		return noMin;
	}

	public String getNpAvg() {
		return npAvg;
	}

	public String getNpMax() {
		return npMax;
	}

	public String getNpMin() {
		return npMin;
	}

	public String getNsAvg() {
		return nsAvg;
	}

	public String getNsMax() {
		return nsMax;
	}

	public String getNsMin() {
		return nsMin;
	}

	public String getNtAvg() {
		return ntAvg;
	}

	public String getNtMax() {
		return ntMax;
	}

	public String getNtMin() {
		return ntMin;
	}

	public String getNwAvg() {
		return nwAvg;
	}

	public String getNwMax() {
		return nwMax;
	}

	public String getNwMin() {
		return nwMin;
	}

	public String getOdAvg() {
		return odAvg;
	}

	public String getOdMax() {
		return odMax;
	}

	public String getOdMin() {
		return odMin;
	}

	public String getOgAvg() {
		return ogAvg;
	}

	public String getOgMax() {
		return ogMax;
	}

	public String getOgMin() {
		return ogMin;
	}

	public String getOoAvg() {
		return ooAvg;
	}

	public String getOoMax() {
		return ooMax;
	}

	public String getOoMin() {
		return ooMin;
	}

	public String getOpAvg() {
		return opAvg;
	}

	public String getOpMax() {
		return opMax;
	}

	public String getOpMin() {
		return opMin;
	}

	public String getOsAvg() {
		return osAvg;
	}

	public String getOsMax() {
		return osMax;
	}

	public String getOsMin() {
		return osMin;
	}

	public String getOtAvg() {
		return otAvg;
	}

	public String getOtMax() {
		return otMax;
	}

	public String getOtMin() {
		return otMin;
	}

	public String getOverallCount() {
		return overallCount;
	}

	public String getOwAvg() {
		return owAvg;
	}

	public String getOwMax() {
		return owMax;
	}

	public String getOwMin() {
		return owMin;
	}

	/**
	 * Returns the chart text unchanged, or null. It is independent of showPieChart, so that flag
	 * may be true while this is still null.
	 */
	public String getPieChart() {
		return pieChart;
	}

	public String getPieChartGlucose() {
		return pieChartGlucose;
	}

	public String getPieChartOxygen() {
		return pieChartOxygen;
	}

	public String getRecordNumber() {
		return recordNumber;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleAnalysis() {
		return titleAnalysis;
	}

	public String getTitleLineChart() {
		return titleLineChart;
	}

	public String getTitlePieChart() {
		return titlePieChart;
	}

	public String getTitleRecord() {
		return titleRecord;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Boolean getters use the is prefix, so JavaBeans-style introspection exposes them as
	 * properties named showAnalysis, showLineChart and so on. Renaming the part after the prefix
	 * renames the property seen by such tools.
	 */
	public boolean isShowAnalysis() {
		return showAnalysis;
	}

	public boolean isShowLineChart() {
		return showLineChart;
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

	/**
	 * Setters assign the argument directly, with no trimming, null check or conversion, and a
	 * second call simply replaces the first value. They are sorted by property name, boolean
	 * setters included.
	 */
	public void setAdAvg(String adAvg) {
		this.adAvg = adAvg;
	}

	public void setAdMax(String adMax) {
		this.adMax = adMax;
	}

	public void setAdMin(String adMin) {
		this.adMin = adMin;
	}

	public void setAfternoonCount(String afternoonCount) {
		this.afternoonCount = afternoonCount;
	}

	public void setAgAvg(String agAvg) {
		this.agAvg = agAvg;
	}

	public void setAgMax(String agMax) {
		this.agMax = agMax;
	}

	public void setAgMin(String agMin) {
		this.agMin = agMin;
	}

	/**
	 * Accepts any text, including "" or null, since age is not stored as a number.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public void setAoAvg(String aoAvg) {
		this.aoAvg = aoAvg;
	}

	public void setAoMax(String aoMax) {
		this.aoMax = aoMax;
	}

	public void setAoMin(String aoMin) {
		this.aoMin = aoMin;
	}

	public void setApAvg(String apAvg) {
		this.apAvg = apAvg;
	}

	public void setApMax(String apMax) {
		this.apMax = apMax;
	}

	public void setApMin(String apMin) {
		this.apMin = apMin;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAsAvg(String asAvg) {
		this.asAvg = asAvg;
	}

	public void setAsMax(String asMax) {
		this.asMax = asMax;
	}

	public void setAsMin(String asMin) {
		this.asMin = asMin;
	}

	public void setAtAvg(String atAvg) {
		this.atAvg = atAvg;
	}

	public void setAtMax(String atMax) {
		this.atMax = atMax;
	}

	public void setAtMin(String atMin) {
		this.atMin = atMin;
	}

	public void setAwAvg(String awAvg) {
		this.awAvg = awAvg;
	}

	public void setAwMax(String awMax) {
		this.awMax = awMax;
	}

	public void setAwMin(String awMin) {
		this.awMin = awMin;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Stores the caller's list object itself, so later changes the caller makes to that list show
	 * through getDataList and toString. Passing null drops the reference.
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

	public void setHeaderDia(String headerDia) {
		this.headerDia = headerDia;
	}

	public void setHeaderGlucose(String headerGlucose) {
		this.headerGlucose = headerGlucose;
	}

	public void setHeaderNote(String headerNote) {
		this.headerNote = headerNote;
	}

	public void setHeaderOxygen(String headerOxygen) {
		this.headerOxygen = headerOxygen;
	}

	public void setHeaderPositionName(String headerPositionName) {
		this.headerPositionName = headerPositionName;
	}

	public void setHeaderPulse(String headerPulse) {
		this.headerPulse = headerPulse;
	}

	public void setHeaderSiteName(String headerSiteName) {
		this.headerSiteName = headerSiteName;
	}

	public void setHeaderSys(String headerSys) {
		this.headerSys = headerSys;
	}

	public void setHeaderTemperature(String headerTemperature) {
		this.headerTemperature = headerTemperature;
	}

	public void setHeaderTranxDate(String headerTranxDate) {
		this.headerTranxDate = headerTranxDate;
	}

	public void setHeaderWeight(String headerWeight) {
		this.headerWeight = headerWeight;
	}

	public void setIdAvg(String idAvg) {
		this.idAvg = idAvg;
	}

	public void setIdMax(String idMax) {
		this.idMax = idMax;
	}

	public void setIdMin(String idMin) {
		this.idMin = idMin;
	}

	public void setIgAvg(String igAvg) {
		this.igAvg = igAvg;
	}

	public void setIgMax(String igMax) {
		this.igMax = igMax;
	}

	public void setIgMin(String igMin) {
		this.igMin = igMin;
	}

	public void setIoAvg(String ioAvg) {
		this.ioAvg = ioAvg;
	}

	public void setIoMax(String ioMax) {
		this.ioMax = ioMax;
	}

	public void setIoMin(String ioMin) {
		this.ioMin = ioMin;
	}

	public void setIpAvg(String ipAvg) {
		this.ipAvg = ipAvg;
	}

	public void setIpMax(String ipMax) {
		this.ipMax = ipMax;
	}

	public void setIpMin(String ipMin) {
		this.ipMin = ipMin;
	}

	public void setIsAvg(String isAvg) {
		this.isAvg = isAvg;
	}

	public void setIsMax(String isMax) {
		this.isMax = isMax;
	}

	public void setIsMin(String isMin) {
		this.isMin = isMin;
	}

	public void setItAvg(String itAvg) {
		this.itAvg = itAvg;
	}

	public void setItMax(String itMax) {
		this.itMax = itMax;
	}

	public void setItMin(String itMin) {
		this.itMin = itMin;
	}

	public void setIwAvg(String iwAvg) {
		this.iwAvg = iwAvg;
	}

	public void setIwMax(String iwMax) {
		this.iwMax = iwMax;
	}

	public void setIwMin(String iwMin) {
		this.iwMin = iwMin;
	}

	public void setLbAfternoon(String lbAfternoon) {
		this.lbAfternoon = lbAfternoon;
	}

	public void setLbAvg(String lbAvg) {
		this.lbAvg = lbAvg;
	}

	public void setLbMax(String lbMax) {
		this.lbMax = lbMax;
	}

	public void setLbMidnight(String lbMidnight) {
		this.lbMidnight = lbMidnight;
	}

	public void setLbMin(String lbMin) {
		this.lbMin = lbMin;
	}

	public void setLbMorning(String lbMorning) {
		this.lbMorning = lbMorning;
	}

	public void setLbNight(String lbNight) {
		this.lbNight = lbNight;
	}

	public void setLbOverall(String lbOverall) {
		this.lbOverall = lbOverall;
	}

	public void setLineChart(String lineChart) {
		this.lineChart = lineChart;
	}

	public void setMdAvg(String mdAvg) {
		this.mdAvg = mdAvg;
	}

	public void setMdMax(String mdMax) {
		this.mdMax = mdMax;
	}

	public void setMdMin(String mdMin) {
		this.mdMin = mdMin;
	}

	public void setMgAvg(String mgAvg) {
		this.mgAvg = mgAvg;
	}

	public void setMgMax(String mgMax) {
		this.mgMax = mgMax;
	}

	public void setMgMin(String mgMin) {
		this.mgMin = mgMin;
	}

	public void setMidnightCount(String midnightCount) {
		this.midnightCount = midnightCount;
	}

	public void setMoAvg(String moAvg) {
		this.moAvg = moAvg;
	}

	public void setMoMax(String moMax) {
		this.moMax = moMax;
	}

	public void setMoMin(String moMin) {
		this.moMin = moMin;
	}

	public void setMorningCount(String morningCount) {
		this.morningCount = morningCount;
	}

	public void setMpAvg(String mpAvg) {
		this.mpAvg = mpAvg;
	}

	public void setMpMax(String mpMax) {
		this.mpMax = mpMax;
	}

	public void setMpMin(String mpMin) {
		this.mpMin = mpMin;
	}

	public void setMsAvg(String msAvg) {
		this.msAvg = msAvg;
	}

	public void setMsMax(String msMax) {
		this.msMax = msMax;
	}

	public void setMsMin(String msMin) {
		this.msMin = msMin;
	}

	public void setMtAvg(String mtAvg) {
		this.mtAvg = mtAvg;
	}

	public void setMtMax(String mtMax) {
		this.mtMax = mtMax;
	}

	public void setMtMin(String mtMin) {
		this.mtMin = mtMin;
	}

	public void setMwAvg(String mwAvg) {
		this.mwAvg = mwAvg;
	}

	public void setMwMax(String mwMax) {
		this.mwMax = mwMax;
	}

	public void setMwMin(String mwMin) {
		this.mwMin = mwMin;
	}

	public void setNdAvg(String ndAvg) {
		this.ndAvg = ndAvg;
	}

	public void setNdMax(String ndMax) {
		this.ndMax = ndMax;
	}

	public void setNdMin(String ndMin) {
		this.ndMin = ndMin;
	}

	public void setNgAvg(String ngAvg) {
		this.ngAvg = ngAvg;
	}

	public void setNgMax(String ngMax) {
		this.ngMax = ngMax;
	}

	public void setNgMin(String ngMin) {
		this.ngMin = ngMin;
	}

	public void setNightCount(String nightCount) {
		this.nightCount = nightCount;
	}

	public void setNoAvg(String noAvg) {
		this.noAvg = noAvg;
	}

	public void setNoMax(String noMax) {
		this.noMax = noMax;
	}

	public void setNoMin(String noMin) {
		this.noMin = noMin;
	}

	public void setNpAvg(String npAvg) {
		this.npAvg = npAvg;
	}

	public void setNpMax(String npMax) {
		this.npMax = npMax;
	}

	public void setNpMin(String npMin) {
		this.npMin = npMin;
	}

	public void setNsAvg(String nsAvg) {
		this.nsAvg = nsAvg;
	}

	public void setNsMax(String nsMax) {
		this.nsMax = nsMax;
	}

	public void setNsMin(String nsMin) {
		this.nsMin = nsMin;
	}

	public void setNtAvg(String ntAvg) {
		this.ntAvg = ntAvg;
	}

	public void setNtMax(String ntMax) {
		this.ntMax = ntMax;
	}

	public void setNtMin(String ntMin) {
		this.ntMin = ntMin;
	}

	public void setNwAvg(String nwAvg) {
		this.nwAvg = nwAvg;
	}

	public void setNwMax(String nwMax) {
		this.nwMax = nwMax;
	}

	public void setNwMin(String nwMin) {
		this.nwMin = nwMin;
	}

	public void setOdAvg(String odAvg) {
		this.odAvg = odAvg;
	}

	public void setOdMax(String odMax) {
		this.odMax = odMax;
	}

	public void setOdMin(String odMin) {
		this.odMin = odMin;
	}

	public void setOgAvg(String ogAvg) {
		this.ogAvg = ogAvg;
	}

	public void setOgMax(String ogMax) {
		this.ogMax = ogMax;
	}

	public void setOgMin(String ogMin) {
		this.ogMin = ogMin;
	}

	public void setOoAvg(String ooAvg) {
		this.ooAvg = ooAvg;
	}

	public void setOoMax(String ooMax) {
		this.ooMax = ooMax;
	}

	public void setOoMin(String ooMin) {
		this.ooMin = ooMin;
	}

	public void setOpAvg(String opAvg) {
		this.opAvg = opAvg;
	}

	public void setOpMax(String opMax) {
		this.opMax = opMax;
	}

	public void setOpMin(String opMin) {
		this.opMin = opMin;
	}

	public void setOsAvg(String osAvg) {
		this.osAvg = osAvg;
	}

	public void setOsMax(String osMax) {
		this.osMax = osMax;
	}

	public void setOsMin(String osMin) {
		this.osMin = osMin;
	}

	public void setOtAvg(String otAvg) {
		this.otAvg = otAvg;
	}

	public void setOtMax(String otMax) {
		this.otMax = otMax;
	}

	public void setOtMin(String otMin) {
		this.otMin = otMin;
	}

	public void setOverallCount(String overallCount) {
		this.overallCount = overallCount;
	}

	public void setOwAvg(String owAvg) {
		this.owAvg = owAvg;
	}

	public void setOwMax(String owMax) {
		this.owMax = owMax;
	}

	public void setOwMin(String owMin) {
		this.owMin = owMin;
	}

	/**
	 * Stores the chart text as given and does not touch showPieChart or any other flag.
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

	public void setRecordNumber(String recordNumber) {
		this.recordNumber = recordNumber;
	}

	/**
	 * Boolean setters take a primitive, so a flag can only ever hold true or false, never null.
	 */
	public void setShowAnalysis(boolean showAnalysis) {
		this.showAnalysis = showAnalysis;
	}

	public void setShowLineChart(boolean showLineChart) {
		this.showLineChart = showLineChart;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleAnalysis(String titleAnalysis) {
		this.titleAnalysis = titleAnalysis;
	}

	public void setTitleLineChart(String titleLineChart) {
		this.titleLineChart = titleLineChart;
	}

	public void setTitlePieChart(String titlePieChart) {
		this.titlePieChart = titlePieChart;
	}

	public void setTitleRecord(String titleRecord) {
		this.titleRecord = titleRecord;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Builds a one-line text form by concatenation. String values are wrapped in single quotes
	 * while booleans and the list are not, and a null String prints as appName='null', the same as
	 * the literal text "null". dataList is printed through the list's own toString, between
	 * dateRange and createDate rather than in declaration order.
	 */
	@Override
	public String toString() {
		// After the header fields come the flags, titles, labels, the o, m, a, n, i statistic
		// blocks and finally the counts. A field added to the class is not printed unless a line
		// is added here too.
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
				", titleAnalysis='" + titleAnalysis + '\'' +
				", headerSys='" + headerSys + '\'' +
				", headerDia='" + headerDia + '\'' +
				", headerPulse='" + headerPulse + '\'' +
				", headerWeight='" + headerWeight + '\'' +
				", headerTemperature='" + headerTemperature + '\'' +
				", headerOxygen='" + headerOxygen + '\'' +
				", headerGlucose='" + headerGlucose + '\'' +
				", headerSiteName='" + headerSiteName + '\'' +
				", headerPositionName='" + headerPositionName + '\'' +
				", headerNote='" + headerNote + '\'' +
				", headerTranxDate='" + headerTranxDate + '\'' +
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
				", lbOverall='" + lbOverall + '\'' +
				", lbMorning='" + lbMorning + '\'' +
				", lbAfternoon='" + lbAfternoon + '\'' +
				", lbNight='" + lbNight + '\'' +
				", lbMidnight='" + lbMidnight + '\'' +
				", lbMax='" + lbMax + '\'' +
				", lbMin='" + lbMin + '\'' +
				", lbAvg='" + lbAvg + '\'' +
				", osMax='" + osMax + '\'' +
				", osMin='" + osMin + '\'' +
				", osAvg='" + osAvg + '\'' +
				", odMax='" + odMax + '\'' +
				", odMin='" + odMin + '\'' +
				", odAvg='" + odAvg + '\'' +
				", opMax='" + opMax + '\'' +
				", opMin='" + opMin + '\'' +
				", opAvg='" + opAvg + '\'' +
				", owMax='" + owMax + '\'' +
				", owMin='" + owMin + '\'' +
				", owAvg='" + owAvg + '\'' +
				", otMax='" + otMax + '\'' +
				", otMin='" + otMin + '\'' +
				", otAvg='" + otAvg + '\'' +
				", ooMax='" + ooMax + '\'' +
				", ooMin='" + ooMin + '\'' +
				", ooAvg='" + ooAvg + '\'' +
				", ogMax='" + ogMax + '\'' +
				", ogMin='" + ogMin + '\'' +
				", ogAvg='" + ogAvg + '\'' +
				", msMax='" + msMax + '\'' +
				", msMin='" + msMin + '\'' +
				", msAvg='" + msAvg + '\'' +
				", mdMax='" + mdMax + '\'' +
				", mdMin='" + mdMin + '\'' +
				", mdAvg='" + mdAvg + '\'' +
				", mpMax='" + mpMax + '\'' +
				", mpMin='" + mpMin + '\'' +
				", mpAvg='" + mpAvg + '\'' +
				", mwMax='" + mwMax + '\'' +
				", mwMin='" + mwMin + '\'' +
				", mwAvg='" + mwAvg + '\'' +
				", mtMax='" + mtMax + '\'' +
				", mtMin='" + mtMin + '\'' +
				", mtAvg='" + mtAvg + '\'' +
				", moMax='" + moMax + '\'' +
				", moMin='" + moMin + '\'' +
				", moAvg='" + moAvg + '\'' +
				", mgMax='" + mgMax + '\'' +
				", mgMin='" + mgMin + '\'' +
				", mgAvg='" + mgAvg + '\'' +
				", asMax='" + asMax + '\'' +
				", asMin='" + asMin + '\'' +
				", asAvg='" + asAvg + '\'' +
				", adMax='" + adMax + '\'' +
				", adMin='" + adMin + '\'' +
				", adAvg='" + adAvg + '\'' +
				", apMax='" + apMax + '\'' +
				", apMin='" + apMin + '\'' +
				", apAvg='" + apAvg + '\'' +
				", awMax='" + awMax + '\'' +
				", awMin='" + awMin + '\'' +
				", awAvg='" + awAvg + '\'' +
				", atMax='" + atMax + '\'' +
				", atMin='" + atMin + '\'' +
				", atAvg='" + atAvg + '\'' +
				", aoMax='" + aoMax + '\'' +
				", aoMin='" + aoMin + '\'' +
				", aoAvg='" + aoAvg + '\'' +
				", agMax='" + agMax + '\'' +
				", agMin='" + agMin + '\'' +
				", agAvg='" + agAvg + '\'' +
				", nsMax='" + nsMax + '\'' +
				", nsMin='" + nsMin + '\'' +
				", nsAvg='" + nsAvg + '\'' +
				", ndMax='" + ndMax + '\'' +
				", ndMin='" + ndMin + '\'' +
				", ndAvg='" + ndAvg + '\'' +
				", npMax='" + npMax + '\'' +
				", npMin='" + npMin + '\'' +
				", npAvg='" + npAvg + '\'' +
				", nwMax='" + nwMax + '\'' +
				", nwMin='" + nwMin + '\'' +
				", nwAvg='" + nwAvg + '\'' +
				", ntMax='" + ntMax + '\'' +
				", ntMin='" + ntMin + '\'' +
				", ntAvg='" + ntAvg + '\'' +
				", noMax='" + noMax + '\'' +
				", noMin='" + noMin + '\'' +
				", noAvg='" + noAvg + '\'' +
				", ngMax='" + ngMax + '\'' +
				", ngMin='" + ngMin + '\'' +
				", ngAvg='" + ngAvg + '\'' +
				", isMax='" + isMax + '\'' +
				", isMin='" + isMin + '\'' +
				", isAvg='" + isAvg + '\'' +
				", idMax='" + idMax + '\'' +
				", idMin='" + idMin + '\'' +
				", idAvg='" + idAvg + '\'' +
				", ipMax='" + ipMax + '\'' +
				", ipMin='" + ipMin + '\'' +
				", ipAvg='" + ipAvg + '\'' +
				", iwMax='" + iwMax + '\'' +
				", iwMin='" + iwMin + '\'' +
				", iwAvg='" + iwAvg + '\'' +
				", itMax='" + itMax + '\'' +
				", itMin='" + itMin + '\'' +
				", itAvg='" + itAvg + '\'' +
				", ioMax='" + ioMax + '\'' +
				", ioMin='" + ioMin + '\'' +
				", ioAvg='" + ioAvg + '\'' +
				", igMax='" + igMax + '\'' +
				", igMin='" + igMin + '\'' +
				", igAvg='" + igAvg + '\'' +
				", overallCount='" + overallCount + '\'' +
				", morningCount='" + morningCount + '\'' +
				", afternoonCount='" + afternoonCount + '\'' +
				", nightCount='" + nightCount + '\'' +
				", midnightCount='" + midnightCount + '\'' +
				'}';
	}
}
