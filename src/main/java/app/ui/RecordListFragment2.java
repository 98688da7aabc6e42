/*
 * Shows one page of blood-pressure records for a date period and turns those records into a PDF
 * report. The fragment reads its profile, period and page position from arguments and derives the
 * page's date range. In onActivityCreated it builds the filter, where clause and sort order, and
 * it refreshes through onIntakeChanged only when this page is the selected one. onIntakeChanged
 * manages the banner and queues a RefreshRunnable on a single-thread executor. showRecords refills
 * the shared records list, picks an adapter and updates the count and average views. exportPdf
 * wraps a ReportTask: its constructor assembles a BPReportV4, and requestPdf uploads it and
 * downloads the rendered file.
 */
package app.ui;

import app.calendar.DateMath;
import com.dormevo.ui.util.ToolbarInsetsListener;
import app.util.OptionArrays;
import app.util.SeparatorBuilder;
import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordListActivity;
import com.dormevo.renbebex.bean.BPReportV4;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.Medication;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.ReportBloodPressure;
import com.dormevo.renbebex.bean.ReportMedication;
import com.dormevo.renbebex.bean.ReportMedicationIntake;
import com.dormevo.renbebex.bean.ReportTimeline;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.health.bean.ReportStatistic;
import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.product.bean.ApiResponse;
import com.dormevo.ui.util.ColorUtil;
import app.util.ResourceStringConcat;
import app.preference.PreferenceWriter;
import app.bloodpressure.CategoryLevels;
import app.bloodpressure.SitePositionNames;

import app.adapter.DetailRecordAdapter;
import app.adapter.SimpleRecordAdapter;
import app.adapter.TranxAdapter;
import ads.AdLoader;
import adview.AdBanner;
import app.bloodpressure.BloodPressureCategories;
import app.bloodpressure.MeasurementSlotManager;
import app.bloodpressure.VitalsCalculator;
import app.renbebex.util.AmountFormatter;
import app.renbebex.util.BpHelper;
import app.renbebex.util.PeriodFormatter;
import app.renbebex.util.TextNumberUtils;
import app.renbebex.util.TextTrimmer;
import app.renbebex.util.WebUtils;
import app.calendar.DateFormatter;
import app.calendar.DateRanges;
import app.calendar.RequestDefaults;
import app.chart.BloodPressureChart;
import app.chart.BpLineChart;
import app.chart.DateFormatSettings;
import app.chart.GlucoseChart;
import app.chart.GlucoseLineChart;
import app.chart.OxygenChart;
import app.chart.OxygenLineChart;
import app.chart.WeightChart;
import app.task.TaskRunner;
import app.data.MedicationDao;
import app.data.MedicationIntakeDao;
import app.data.MedicationLoadTask;
import app.data.ReportStatisticsTask;
import app.data.TranxRepository;
import app.export.PdfExportTask;
import app.listener.IntakeListener;
import app.runnable.RefreshRunnable;
import tags.TagFormatter;
import app.transfer.DownloadSource;
import app.transfer.FileDownloadTask;
import app.transfer.PdfUploadTask;
import app.util.AnalyticsHelper;
import app.util.AppUtil;
import app.util.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host must be a RecordListActivity, because onAttach casts the context to it. Implementing
 * OnIntakeChangedListener routes intake changes to onIntakeChanged, which is the single refresh
 * entry point used by this page.
 */
public class RecordListFragment2 extends AbstractBaseFragment implements IntakeListener.OnIntakeChangedListener {

    /**
     * Set in onAttach. The fragment also relies on its selectedIds, contextToolbar, appPrefs,
     * filterList and listFragment members.
     */
    public RecordListActivity activity;
    /**
     * Read from the "profile" argument. Its id scopes the list, intake, medication and statistics
     * queries, and its name, birth date and gender fill the report header.
     */
    public Profile profile;
    /**
     * Loaded from profileSettings in onActivityCreated. It is shared by the list where clause and
     * by the analysis queries in addAnalysis.
     */
    public FilterList filterList;
    /**
     * Both dates arrive as arguments and are replaced in onCreate by the range that getDateRange
     * returns for this page's offset. After that they bound every query, the report date range and
     * the chart axes.
     */
    public String dateStart;
    public String dateEnd;
    /**
     * Built once in onActivityCreated from the profile id, filter and date range, and used to
     * count matching rows.
     */
    public String whereClause;
    /**
     * Chosen in onActivityCreated from sortType and a per-column descending flag. In every case
     * the date and time columns come last, so ties in systolic or diastolic values fall back to
     * chronological order in the same direction.
     */
    public String orderBy;
    /**
     * Mapped by PeriodFormatter to a period key for the range calculation. It is also passed to
     * the adapters and trend charts.
     */
    public int periodType;
    /**
     * A value of 1 sorts by systolic, 2 by diastolic, and any other value by date and time.
     */
    public int sortType;

    /**
     * Number of rows matching whereClause. It is filled only when ads are enabled and stays 0
     * otherwise.
     */
    public int recordCount;
    /** Pager page of this list (1000 is the current period) and its offset from it. */
    public int position, periodOffset;

    /**
     * Category scheme picked in onCreate. It is used to format systolic and diastolic values and
     * its normal color decides whether the averages are tinted.
     */
    public CategoryBloodPressure categoryBp;
    /**
     * Replaced on every showRecords call with either the detail or the simple adapter.
     */
    public TranxAdapter adapter;
    /**
     * Full record set searched by the note filter. While it is null, typing in the search box
     * changes nothing.
     */
    public List<Tranx> allRecords;
    /**
     * Raw list of Tranx that backs both the adapter and the report. showRecords clears and refills
     * this same instance, so a note search also narrows what exportPdf puts in the report.
     */
    public ArrayList records;
    /**
     * Passed to ColorUtil when tinting the average texts.
     */
    public boolean darkTheme;
    /**
     * Kept so onResume can collapse an expanded search.
     */
    public SearchView searchView;
    /**
     * Used for the record count and for every statistics query in the report analysis.
     */
    public TranxRepository statisticsStore;
    public SitePositionNames siteNames;
    /**
     * Current banner. onIntakeChanged destroys it before loading a replacement, and onDestroyView
     * destroys it.
     */
    public AdBanner adView;
    /**
     * Holds the skipAds value the current banner was loaded with. Null means no banner has been
     * loaded since the view was created.
     */
    public Boolean lastAdFlag;
    /**
     * Passed to the BMI, glucose and oxygen formatters when building report text.
     */
    public CategoryLevels consentHelper;

    /**
     * Having one worker thread means queued RefreshRunnables run one at a time, in the order
     * onIntakeChanged submitted them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * An inner class, so it reads the fragment's profile, records, dates and settings directly.
     * The constructor does all report assembly, including database reads and chart rendering,
     * while requestPdf does only the network work. The mutable fields hold requestPdf's results.
     */
    public final class ReportTask {

        /**
         * response, success, status and error are written by requestPdf. When the upload status is
         * "1", response and status are overwritten by the download call, so they always describe
         * the last call made.
         */
        public ApiResponse<String> response;
        public boolean success;
        public String status;
        public IOException error;
        /**
         * Shared between the upload and the download in requestPdf; FileDownloadTask also receives
         * it.
         */
        public final DownloadSource client;
        public final int periodType;
        /**
         * For example, a fileName of "bp" gives "<filesDir>/bp.pdf". requestPdf deletes any
         * existing file at this path before downloading.
         */
        public final String filePath;
        public final BPReportV4 report;
        /**
         * Maps tag ids to tags for TagFormatter when rendering each record's tags.
         */
        public final Map<String, Tag> tagMap;
        public final String[] medicationTypes;
        public final DateFormatSettings medicationHelper;

        /**
         * constructor of ReportTask.
         *
         * @param periodType period type
         * @param title      report title
         * @param fileName   output file name
         */
        public ReportTask(int periodType, String title, String fileName) {

            DownloadSource downloadSource = new DownloadSource();
            // default request headers for the report service
            String userAgent = activity.getString(R.string.appName) + "/" + AppUtil.getAppVersion(activity);
            // Both puts lock the shared headers map. Because Map.put replaces existing entries,
            // each new ReportTask resets User-Agent (app name, "/", app version) and
            // X-App-Identifier (package name).
            RequestDefaults.HeaderStore headerStore = RequestDefaults.headerStore;
            synchronized (headerStore.headers) {
                headerStore.headers.put("User-Agent", userAgent);
            }
            String packageName = activity.getPackageName();
            synchronized (headerStore.headers) {
                headerStore.headers.put("X-App-Identifier", packageName);
            }
            client = downloadSource;

            this.periodType = periodType;
            filePath = activity.getFilesDir() + "/" + fileName + ".pdf";
            tagMap = FinanceApp.instance.getTagMap();
            // Indexed by medication type when describing intakes and schedule entries.
            medicationTypes = resources.getStringArray(R.array.medicationType);

            medicationHelper = new DateFormatSettings(activity);

            //get gender title and value
            String[] names = resources.getStringArray(R.array.genderName);
            // names and values are parallel arrays. OptionArrays.nameForValue maps the profile's
            // gender value to its display name.
            String[] values = resources.getStringArray(R.array.genderValue);
            report = new BPReportV4();
            report.setAppName(resources.getString(R.string.app_name));
            report.setTitle(title);

            //get profile
            if (TextUtils.isEmpty(profile.getName())) {
                // An empty name, empty birth date or a gender of -1 each print "-" through the
                // same format string that would otherwise show the real value.
                String user = "-";
                report.setUserName(String.format(resources.getString(R.string.nameM), user));
            } else {
                report.setUserName(
                        String.format(resources.getString(R.string.nameM), profile.getName()));
            }
            if (TextUtils.isEmpty(profile.getBirthDate())) {
                String age = "-";
                report.setAge(String.format(resources.getString(R.string.ageM), age));
            } else {
                // The age comes from VitalsCalculator.getAge applied to the stored birth date.
                String age = "" + VitalsCalculator.getAge(profile.getBirthDate());
                report.setAge(String.format(resources.getString(R.string.ageM), age));
            }
            if (profile.getGender() == -1) {
                String gender = "-";
                report.setGender(String.format(resources.getString(R.string.genderM), gender));
            } else {
                String gender = OptionArrays.nameForValue(names, values, profile.getGender());
                report.setGender(String.format(resources.getString(R.string.genderM), gender));
            }

            //date range
            String range = DateFormatter.reformatDate(dateStart, dateFormatPattern) + " - " + DateFormatter
                    .reformatDate(dateEnd, dateFormatPattern);
            report.setDateRange(String.format(resources.getString(R.string.dateRange), range));
            // The record number is records.size(), meaning the rows currently shown after any note
            // search, not recordCount.
            report.setRecordNumber(String.format(resources.getString(R.string.recordNum), records.size()));

            // The creation stamp uses the current date and time formatted with the user's date and
            // time patterns.
            report.setCreateDate(
                    DateFormatter.reformatDate(ClockAndScreen.today(), dateFormatPattern) + " "
                            + DateFormatter.reformatTime(ClockAndScreen.nowTime(), timeFormatPattern));

            //header
            report.setHeaderDateTime(resources.getString(R.string.lbDate));
            report.setHeaderSys(resources.getString(R.string.lbSystolic));
            report.setHeaderDia(resources.getString(R.string.lbDiastolic));
            // The pulse and weight column headers are set only when those measurements are enabled
            // in profileSettings.
            if (profileSettings.isPulseEnabled()) {
                report.setHeaderPulse(resources.getString(R.string.lbPulse));
            }
            if (profileSettings.isWeightEnabled()) {
                report.setHeaderWeight(resources.getString(R.string.lbWeight));
            }

            report.setHeaderNote(resources.getString(R.string.lbNote));
            report.setHeaderDescription(resources.getString(R.string.description));
            report.setHeaderSite(resources.getString(R.string.lbSite));
            report.setHeaderPosition(resources.getString(R.string.lbPosition));
            report.setHeaderMedication(resources.getString(R.string.menuMedication));

            // The section toggles below read the default shared preferences. The sort direction
            // and trend extras read profileSettings.prefs instead.
            SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

            //record list
            Comparator desc = null;
            // With prefReportSort at its default of true, desc stays null, and Collections.sort
            // then uses the beans' natural ordering. Otherwise reverseOrder flips that ordering.
            // The same comparator sorts every list in the report.
            if (!profileSettings.prefs.getBoolean("prefReportSort", true)) {
                desc = Collections.reverseOrder();
            }


            boolean printMedication = appPrefs.getBoolean("prefRecordMedication", true);
            // Timeline mode (the default) merges readings and, if enabled, intakes into one list
            // of date plus description. The other mode produces a reading table and a separate
            // intake table.
            boolean isMixedOrder = appPrefs.getBoolean("prefRecordTimeline", true);
            if (isMixedOrder) {
                List<ReportTimeline> timelines = new ArrayList<>();
                for (Tranx tranx : (List<Tranx>) records) {
                    ReportTimeline b = new ReportTimeline();
                    // The sort timestamp is built from the record's date and time strings through
                    // DateMath.millisAt.
                    b.setTimestamp(DateMath.millisAt(tranx.getTranxDate(), tranx.getTranxTime()));

                    String dateStr = DateFormatter.reformatDate(tranx.getTranxDate(), dateFormatPattern) + " "
                            + DateFormatter.reformatTime(tranx.getTranxTime(), timeFormatPattern);
                    b.setDateTime(dateStr);

                    // The reading starts as systolic "/" diastolic followed by the mmHg string.
                    // For example, values formatted as 120 and 80 give "120/80" plus the unit.
                    StringBuilder readingBuilder = new StringBuilder()
                            .append(AmountFormatter.formatSystolic(tranx.getSys(), categoryBp, tranxSettings, false))
                            .append("/")
                            .append(AmountFormatter.formatDiastolic(tranx.getDia(), categoryBp, tranxSettings, false));
                    String reading = ResourceStringConcat.appendAndBuild(resources, R.string.mmHg, readingBuilder);
                    if (profileSettings.isPulseEnabled()) {
                        int pulse = tranx.getPulse();
                        // A pulse of 0 or less adds nothing to the reading.
                        if (pulse > 0) {
                            StringBuilder pulseBuilder = SeparatorBuilder.start(reading, ", ").append(TextNumberUtils.formatPlain(tranx.getPulse()));
                            reading = ResourceStringConcat.appendAndBuild(resources, R.string.bpm, pulseBuilder);
                        }
                    }

                    if (profileSettings.isWeightEnabled()) {
                        float weight = tranx.getWeight();
                        // Weight is appended only when positive, and BMI follows it only when BMI
                        // is also positive.
                        if (weight > 0) {
                            reading = SeparatorBuilder.start(reading, ", ").append(TextNumberUtils.formatPlain(tranx.getWeight())).append(preferenceStore.getWeightUnit()).toString();
                            if (tranx.getBmi() > 0) {
                                reading = SeparatorBuilder.start(reading, " ").append(AmountFormatter.formatBmi(
                                        tranx.getCategoryIdWeight(),
                                        tranx.getBmi(),
                                        resources.getString(R.string.bmi),
                                        consentHelper,
                                        false,
                                        false)).toString();
                            }
                        }
                    }

                    // A medTaken of 2 picks its label by lastMedSnapshotType: 2 confirmed, 1
                    // automatic, anything else not found. A medTaken of 1 means not taken and 0
                    // means not sure. Any other value leaves category empty before the join.
                    if (!profileSettings.isMedicationContextDisabled()) {
                        String category = "";
                        switch (tranx.getMedTaken()) {
                            case 2:
                                if (tranx.getLastMedSnapshotType() == 2) {
                                    category = resources.getString(R.string.lbMedicationTakenConfirm);
                                } else if (tranx.getLastMedSnapshotType() == 1) {
                                    category = resources.getString(R.string.lbMedicationTakenAuto);
                                } else {
                                    category = resources.getString(R.string.lbMedicationTakenNotFound);
                                }
                                break;
                            case 1:
                                category = resources.getString(R.string.lbMedicationNotTaken);
                                break;
                            case 0:
                                category = resources.getString(R.string.lbMedicationTakenNotSure);
                                break;
                            default:
                                // nothing happen
                        }

                        reading = ToolbarInsetsListener.join(reading, ", ", category);
                    }

                    // Site & position
                    String site = SeparatorBuilder.start(reading, ", ").append(siteNames.siteName(tranx.getSiteId())).append("/").append(siteNames.positionName(tranx.getPositionId())).toString();
                    // site extends the reading with site and position names. subtext separately
                    // collects the optional flags and extra measurements.
                    String subtext = "";

                    if (profileSettings.isArrhythmiaEnabled() && tranx.isArrhythmia()) {
                        // This branch seeds its builder with ", " instead of starting from
                        // subtext. That matches later entries only because subtext is still empty
                        // at this point.
                        subtext = ResourceStringConcat.appendAndBuild(resources, R.string.lbArrhythmia, new StringBuilder(", "));
                    }

                    if (profileSettings.isAfibEnabled() && tranx.isAfib()) {
                        // Each later entry is appended to the existing subtext through
                        // SeparatorBuilder.start with ", ".
                        subtext = ResourceStringConcat.appendAndBuild(resources, R.string.lbAfib, SeparatorBuilder.start(subtext, ", "));
                    }

                    if (tranx.isIgnoreCalculation()) {
                        subtext = ResourceStringConcat.appendAndBuild(resources, R.string.lbIgnoreCalculation, SeparatorBuilder.start(subtext, ", "));
                    }

                    // Glucose and oxygen are added only when enabled and positive. Their category
                    // ids go to the formatter along with consentHelper.
                    if (profileSettings.isGlucoseEnabled()) {
                        if (tranx.getGlucose() > 0) {
                            subtext = SeparatorBuilder.start(subtext, ", ").append(AmountFormatter.formatGlucose(
                                    tranx.getCategoryIdGlucose(),
                                    tranx.getGlucose(),
                                    resources.getString(R.string.lbGlucose),
                                    preferenceStore.getGlucoseUnit(),
                                    consentHelper,
                                    false,
                                    false
                            )).toString();
                        }
                    }

                    if (profileSettings.isOxygenEnabled()) {
                        if (tranx.getOxygen() > 0) {
                            subtext = SeparatorBuilder.start(subtext, ", ").append(AmountFormatter.formatOxygen(
                                    tranx.getCategoryIdOxygen(),
                                    tranx.getOxygen(),
                                    resources.getString(R.string.lbOxygen),
                                    resources.getString(R.string.spo2),
                                    consentHelper,
                                    false,
                                    false
                            )).toString();
                        }
                    }

                    // Temperature, FEV1 and HRV are printed with two decimals through
                    // formatWithGrouping, each followed by its unit.
                    if (profileSettings.isTemperatureEnabled() && tranx.getTemperature() > 0) {
                        subtext = SeparatorBuilder.start(subtext, ", ")
                                .append(resources.getString(R.string.lbBodyTemperature)).append(" ")
                                .append(TextNumberUtils.formatWithGrouping(tranx.getTemperature(), 2))
                                .append(" ").append(preferenceStore.getTemperatureUnit()).toString();
                    }

                    if (profileSettings.isFev1Enabled() && tranx.getFev1() > 0) {
                        String fev1 = ResourceStringConcat.appendAndBuild(resources, R.string.liters, SeparatorBuilder.start(subtext, ", ").append(resources.getString(R.string.menuFev1)).append(" ").append(TextNumberUtils.formatWithGrouping(tranx.getFev1(), 2)).append(" "));
                        subtext = fev1;
                    }

                    if (profileSettings.isHrvEnabled() && tranx.getHrv() > 0) {
                        String hrv = ResourceStringConcat.appendAndBuild(resources, R.string.ms, SeparatorBuilder.start(subtext, ", ").append(resources.getString(R.string.menuHrv)).append(" ").append(TextNumberUtils.formatWithGrouping(tranx.getHrv(), 2)).append(" "));
                        subtext = hrv;
                    }

                    // Tag ids are rendered through the tag map, and notes have each newline
                    // replaced by a space so every entry stays on one line.
                    if (!TextUtils.isEmpty(tranx.getTagIds())) {
                        subtext = SeparatorBuilder.start(subtext, ", ").append(TagFormatter.format(tranx.getTagIds(), tagMap)).toString();
                    }

                    if (!TextUtils.isEmpty(tranx.getNote())) {
                        subtext = SeparatorBuilder.start(subtext, ", ").append(tranx.getNote().replaceAll("\\n", " ")).toString();
                    }

                    // With an empty subtext the description is just the site line. Otherwise
                    // subtext goes through TextTrimmer.trimSeparator and is joined after ", ".
                    String formedString = site;

                    if (!TextUtils.isEmpty(subtext)) {
                        formedString = site + ", " + TextTrimmer.trimSeparator(subtext);
                    }

                    b.setDescription(formedString);

                    timelines.add(b);
                }


                // The intake query uses only the profile id and the recordDate range. The list
                // filter (tags, categories, sites) does not apply to intakes.
                if (printMedication) {
                    MedicationIntakeDao medicationIntakeDao = new MedicationIntakeDao(activity);

                    // intakes of the profile within the date range
                    String newWhere = " profileId=" + profile.getId() + " and recordDate>='" + dateStart
                            + "' and recordDate<='" + dateEnd + "' ";

                    List<MedicationIntake> intakes = medicationIntakeDao.queryIntakes(newWhere, null);
                    for (MedicationIntake medication : intakes) {
                        ReportTimeline b = new ReportTimeline();
                        b.setTimestamp(DateMath.millisAt(medication.getRecordDate(), medication.getRecordTime()));

                        String dateStr = DateFormatter.reformatDate(medication.getRecordDate(), dateFormatPattern) + " "
                                + DateFormatter.reformatTime(medication.getRecordTime(), timeFormatPattern);
                        b.setDateTime(dateStr);

                        // BpHelper.describeIntake turns the intake into text using the medication
                        // type names.
                        String medicationStr = BpHelper.describeIntake(medication, medicationTypes);

                        String formedString = medicationStr;

                        if (!TextUtils.isEmpty(medication.getNotes())) {
                            String subtext = medication.getNotes();
                            formedString = SeparatorBuilder.start(formedString, ", ").append(subtext.replaceAll("\\n", " ")).toString();
                        }

                        b.setDescription(formedString);

                        timelines.add(b);
                    }
                }

                // Sorting after both loops is what interleaves intakes with readings in a single
                // timeline.
                Collections.sort(timelines, desc);

                report.setShowRecordTimeline(true);
                report.setTitleRecordTimeline(
                        String.format(resources.getString(R.string.pdfTitleRecord), resources.getString(R.string.lbBloodPressure)));
                report.setRecordListTimeline(timelines);
            } else {
                // Table mode: one ReportBloodPressure row per record with separate columns, and
                // intakes go into their own table.
                List<ReportBloodPressure> list = new ArrayList<>();
                for (Tranx tranx : (List<Tranx>) records) {
                    ReportBloodPressure b = new ReportBloodPressure();
                    b.setTimestamp(DateMath.millisAt(tranx.getTranxDate(), tranx.getTranxTime()));

                    String dateStr = DateFormatter.reformatDate(tranx.getTranxDate(), dateFormatPattern) + " "
                            + DateFormatter.reformatTime(tranx.getTranxTime(), timeFormatPattern);
                    b.setDateTime(dateStr);
                    b.setSys(AmountFormatter.formatSystolic(tranx.getSys(), categoryBp, tranxSettings, false));
                    b.setDia(AmountFormatter.formatDiastolic(tranx.getDia(), categoryBp, tranxSettings, false));
                    if (profileSettings.isPulseEnabled()) {
                        // Pulse and weight use formatDecimalOrDash with two decimals and are
                        // filled only when enabled.
                        b.setPulse(TextNumberUtils.formatDecimalOrDash(tranx.getPulse(), 2));
                    }
                    if (profileSettings.isWeightEnabled()) {
                        b.setWeight(TextNumberUtils.formatDecimalOrDash(tranx.getWeight(), 2));
                    }
                    b.setSiteName(siteNames.siteName(tranx.getSiteId()));
                    b.setPositionName(siteNames.positionName(tranx.getPositionId()));
                    // ColorUtils.blendARGB with ratio 0.2 keeps 80% of the category color and
                    // mixes in 20% of the constant. WebUtils then turns the result into a hex
                    // string for the report.
                    b.setCategoryColor(WebUtils.toHexColor(ColorUtils.blendARGB(tranxSettings.getCategoryColor(tranx.getCategoryId()), -16777216, 0.2F)));

                    // Here subtext starts empty, and BMI, when present, seeds it with ", ". The
                    // later entries append after that.
                    String subtext = "";

                    if (profileSettings.isWeightEnabled()) {
                        float bmi = tranx.getBmi();
                        if (tranx.getWeight() > 0 && bmi > 0) {
                            subtext = ", " + AmountFormatter.formatBmi(
                                    tranx.getCategoryIdWeight(),
                                    tranx.getBmi(),
                                    resources.getString(R.string.bmi),
                                    consentHelper,
                                    false,
                                    false);
                        }
                    }

                    if (!profileSettings.isMedicationContextDisabled()) {
                        String category = "";
                        switch (tranx.getMedTaken()) {
                            case 2:
                                if (tranx.getLastMedSnapshotType() == 2) {
                                    category = resources.getString(R.string.lbMedicationTakenConfirm);
                                } else if (tranx.getLastMedSnapshotType() == 1) {
                                    category = resources.getString(R.string.lbMedicationTakenAuto);
                                } else {
                                    category = resources.getString(R.string.lbMedicationTakenNotFound);
                                }
                                break;
                            case 1:
                                category = resources.getString(R.string.lbMedicationNotTaken);
                                break;
                            case 0:
                                category = resources.getString(R.string.lbMedicationTakenNotSure);
                                break;
                            default:
                                // nothing happen
                        }

                        subtext = ToolbarInsetsListener.join(subtext, ", ", category);
                    }

                    if (profileSettings.isArrhythmiaEnabled()) {
                        if (tranx.isArrhythmia()) {
                            subtext = ResourceStringConcat.appendAndBuild(resources, R.string.lbArrhythmia, SeparatorBuilder.start(subtext, ", "));
                        }
                    }

                    if (profileSettings.isAfibEnabled()) {
                        if (tranx.isAfib()) {
                            subtext = ResourceStringConcat.appendAndBuild(resources, R.string.lbAfib, SeparatorBuilder.start(subtext, ", "));
                        }
                    }

                    if (tranx.isIgnoreCalculation()) {
                        subtext = ResourceStringConcat.appendAndBuild(resources, R.string.lbIgnoreCalculation, SeparatorBuilder.start(subtext, ", "));
                    }

                    if (profileSettings.isGlucoseEnabled()) {
                        if (tranx.getGlucose() > 0) {
                            subtext = SeparatorBuilder.start(subtext, ", ").append(AmountFormatter.formatGlucose(
                                    tranx.getCategoryIdGlucose(),
                                    tranx.getGlucose(),
                                    resources.getString(R.string.lbGlucose),
                                    preferenceStore.getGlucoseUnit(),
                                    consentHelper,
                                    false,
                                    false
                            )).toString();
                        }
                    }

                    if (profileSettings.isOxygenEnabled()) {
                        if (tranx.getOxygen() > 0) {
                            subtext = SeparatorBuilder.start(subtext, ", ").append(AmountFormatter.formatOxygen(
                                    tranx.getCategoryIdOxygen(),
                                    tranx.getOxygen(),
                                    resources.getString(R.string.lbOxygen),
                                    resources.getString(R.string.spo2),
                                    consentHelper,
                                    false,
                                    false
                            )).toString();
                        }
                    }

                    if (profileSettings.isTemperatureEnabled() && tranx.getTemperature() > 0) {
                        subtext = SeparatorBuilder.start(subtext, ", ")
                                .append(resources.getString(R.string.lbBodyTemperature)).append(" ")
                                .append(TextNumberUtils.formatWithGrouping(tranx.getTemperature(), 2))
                                .append(" ").append(preferenceStore.getTemperatureUnit()).toString();
                    }

                    if (profileSettings.isFev1Enabled() && tranx.getFev1() > 0) {
                        String fev1 = ResourceStringConcat.appendAndBuild(resources, R.string.liters, SeparatorBuilder.start(subtext, ", ").append(resources.getString(R.string.menuFev1)).append(" ").append(TextNumberUtils.formatWithGrouping(tranx.getFev1(), 2)));
                        subtext = fev1;
                    }

                    if (profileSettings.isHrvEnabled() && tranx.getHrv() > 0) {
                        String hrv = ResourceStringConcat.appendAndBuild(resources, R.string.ms, SeparatorBuilder.start(subtext, ", ").append(resources.getString(R.string.menuHrv)).append(" ").append(TextNumberUtils.formatWithGrouping(tranx.getHrv(), 2)));
                        subtext = hrv;
                    }

                    if (!TextUtils.isEmpty(tranx.getTagIds())) {
                        subtext = SeparatorBuilder.start(subtext, ", ").append(TagFormatter.format(tranx.getTagIds(), tagMap)).toString();
                    }

                    if (!TextUtils.isEmpty(tranx.getNote())) {
                        subtext = SeparatorBuilder.start(subtext, ", ").append(tranx.getNote().replaceAll("\\n", " ")).toString();
                    }

                    // When no optional text was collected, the row's note is left unset.
                    if (!TextUtils.isEmpty(subtext)) {
                        String formedString = TextTrimmer.trimSeparator(subtext);
                        b.setNote(formedString);
                    }

                    list.add(b);
                }

                Collections.sort(list, desc);

                report.setRecordListBloodPressure(list);
                report.setShowRecordBloodPressure(true);
                report.setTitleRecord(
                        String.format(resources.getString(R.string.pdfTitleRecord), resources.getString(R.string.lbBloodPressure)));

                // The intake query and mapping mirror the timeline branch, but here the intakes
                // fill their own list and title.
                if (printMedication) {

                    MedicationIntakeDao medicationIntakeDao = new MedicationIntakeDao(activity);

                    // intakes of the profile within the date range
                    String newWhere = " profileId=" + profile.getId() + " and recordDate>='" + dateStart
                            + "' and recordDate<='" + dateEnd + "' ";

                    List<MedicationIntake> list31 = medicationIntakeDao.queryIntakes(newWhere, null);
                    String[] types = resources.getStringArray(R.array.medicationType);

                    List<ReportMedicationIntake> list3 = new ArrayList<>();

                    for (MedicationIntake medication : list31) {
                        ReportMedicationIntake b = new ReportMedicationIntake();
                        b.setTimestamp(DateMath.millisAt(medication.getRecordDate(), medication.getRecordTime()));

                        String dateStr = DateFormatter.reformatDate(medication.getRecordDate(), dateFormatPattern) + " "
                                + DateFormatter.reformatTime(medication.getRecordTime(), timeFormatPattern);
                        b.setDateTime(dateStr);

                        String medicationStr = BpHelper.describeIntake(medication, types);
                        b.setMedication(medicationStr);
                        b.setNote(medication.getNotes());
                        list3.add(b);
                    }
                    // Intakes are sorted with the same comparator as the reading rows.
                    Collections.sort(list3, desc);
                    report.setRecordListMedicationIntake(list3);

                    report.setShowRecordMedicationIntake(true);
                    String intakeTitle = String.format(resources.getString(R.string.pdfTitleRecord), resources.getString(R.string.menuMedication));
                    report.setTitleRecordMedicationIntake(intakeTitle);
                }
            }


            //show medication
            boolean showMedication = appPrefs.getBoolean("prefMedicationSchedule", true);
            // The medication schedule is independent of the timeline choice. It is loaded
            // synchronously through TaskRunner.run on whichever thread builds the task.
            if (showMedication) {
                MedicationDao medicationDao = new MedicationDao(activity);
                @SuppressWarnings("unchecked") List<Medication> list = (List<Medication>) TaskRunner.run(
                        new MedicationLoadTask(medicationDao, profile.getId()));
                // An empty medication list leaves the schedule section switched off.
                if (!list.isEmpty()) {
                    report.setShowRecordMedicationSchedule(true);
                    String scheduleTitle = resources.getString(R.string.lbMedicationSchedule);
                    report.setTitleRecordMedicationSchedule(scheduleTitle);
                    List<ReportMedication> list1 = new ArrayList<>();
                    report.setRecordListMedicationSchedule(list1);
                    for (Medication medication : list) {
                        ReportMedication m = new ReportMedication();
                        // The entry name is the medication name, its quantity and its type name,
                        // separated by spaces.
                        String typeName = OptionArrays.textAt(medicationTypes, medication.getType());
                        m.setName(medication.getName() + " " + TextNumberUtils.formatPlain(medication.getQuantity()) + " " + typeName);
                        List medicationPlanList = medication.getMedicationPlanList();
                        // The description joins the planned times in the user's time format with
                        // the repeat-day text built from the week value.
                        m.setDescription(BpHelper.joinMedicationTimes(timeFormatPattern, medicationPlanList) + " "
                                + BpHelper.describeRepeatDays(resources, medication.getWeek()));
                        list1.add(m);
                    }
                }
            }

            // pie chart of category

            boolean printCategory = appPrefs.getBoolean("prefCategoryDistribution", true);
            // Each enabled pie chart is given a callback built around this report and runs
            // updateChart over all records.
            if (printCategory) {
                report.setShowPieChartBP(true);
                new BloodPressureChart(activity, Boolean.TRUE, new PieChartBase64Listener(report)).updateChart(records);
            }
            boolean printCategoryGlucose = appPrefs.getBoolean("prefCategoryDistributionGlucose", true);
            if (printCategoryGlucose) {
                report.setShowPieChartGlucose(true);
                new GlucoseChart(activity, true, new PieChartImageCallback(report)).updateChart(records);
            }
            boolean printCategoryOxygen = appPrefs.getBoolean("prefCategoryDistributionOxygen", true);
            if (printCategoryOxygen) {
                report.setShowPieChartOxygen(true);
                new OxygenChart(activity, true, new PieChartOxygenSetter(report)).updateChart(records);
            }

            // The pie chart section and its title are shown if any one of the three pie charts is
            // enabled.
            if (report.isShowPieChartBP() || report.isShowPieChartGlucose() || report.isShowPieChartOxygen()) {
                String title4 = resources.getString(R.string.titleCategoryDistribution);
                report.setTitlePieChart(title4);
                report.setShowPieChart(true);
            }

            // The BP trend always uses every record. The weight, oxygen and temperature overlays
            // come from profile prefs that default to false.
            boolean printTrendBP = appPrefs.getBoolean("prefTrendBP", true);
            if (printTrendBP) {
                report.setShowLineChartBP(true);
                report.setTitleLineChartBP(String.format(resources.getString(R.string.pdfTitleTrend), resources.getString(R.string.lbBloodPressure)));

                LineChartEncoder encoder = new LineChartEncoder(report);

                // The task has its own periodType field, which shadows the fragment's, so the
                // outer instance is named explicitly to chart with the page's period type.
                BpLineChart chart = new BpLineChart(activity, RecordListFragment2.this.periodType, true, encoder);

                boolean weight = profileSettings.prefs.getBoolean("prefTrendBPWeight", false);
                boolean oxygen = profileSettings.prefs.getBoolean("prefTrendBPOxygen", false);
                boolean temperature = profileSettings.prefs.getBoolean("prefTrendBPTemperature", false);

                chart.loadBpChart(records, dateStart, dateEnd, null, null, null, true, true, profileSettings.isPulseEnabled(), weight, oxygen, temperature);
            }

            boolean printTrendGlucose = appPrefs.getBoolean("prefTrendGlucose", true);
            if (printTrendGlucose) {
                // Only records with a nonzero glucose value go into this chart. If none remain,
                // the chart and its flag stay off.
                List<Tranx> filteredRecords = new ArrayList<>();
                for (Tranx t : (List<Tranx>) records) {
                    if (t.getGlucose() != 0) {
                        filteredRecords.add(t);
                    }
                }
                if (!filteredRecords.isEmpty()) {
                    report.setShowLineChartGlucose(true);
                    report.setTitleLineChartGlucose(String.format(resources.getString(R.string.pdfTitleTrend), resources.getString(R.string.lbGlucose)));
                    new GlucoseLineChart(activity, RecordListFragment2.this.periodType, true, new GlucoseChartEncoder(report)).loadGlucoseChart(filteredRecords, dateStart, dateEnd, null, null, null);
                }
            }

            boolean printTrendOxygen = appPrefs.getBoolean("prefTrendOxygen", true);
            if (printTrendOxygen) {
                List<Tranx> filteredRecords = new ArrayList<>();
                for (Tranx t : (List<Tranx>) records) {
                    if (t.getOxygen() != 0) {
                        filteredRecords.add(t);
                    }
                }
                if (!filteredRecords.isEmpty()) {
                    report.setShowLineChartOxygen(true);
                    report.setTitleLineChartOxygen(String.format(resources.getString(R.string.pdfTitleTrend), resources.getString(R.string.lbOxygen)));
                    new OxygenLineChart(activity, RecordListFragment2.this.periodType, true, new OxygenChartCallback(report)).loadOxygenChart(filteredRecords, dateStart, dateEnd, null, null, null);
                }
            }

            // The weight trend filters the same way, on nonzero weight.
            boolean printTrendWeight = appPrefs.getBoolean("prefTrendWeight", true);
            if (printTrendWeight) {
                List<Tranx> filteredRecords = new ArrayList<>();
                for (Tranx t : (List<Tranx>) records) {
                    if (t.getWeight() != 0) {
                        filteredRecords.add(t);
                    }
                }
                if (!filteredRecords.isEmpty()) {
                    report.setShowLineChartWeight(true);
                    report.setTitleLineChartWeight(String.format(resources.getString(R.string.pdfTitleTrend), resources.getString(R.string.lbWeight)));
                    new WeightChart(activity, RecordListFragment2.this.periodType, true, new WeightChartCallback(report)).updateChart(filteredRecords, dateStart, dateEnd, null, null, null);
                }
            }

            // The line chart section is enabled if any one of the four trend charts was turned on.
            if (report.isShowLineChartBP() || report.isShowLineChartGlucose() || report.isShowLineChartOxygen() || report.isShowLineChartWeight()) {
                report.setShowLineChart(true);
            }

            boolean showAnalysis = appPrefs.getBoolean("prefAnalysis", true);
            if (showAnalysis) {
                addAnalysis(report);
            }
        }

        /**
         * Fills the analysis headers, then loads formatted statistics for the whole range, for
         * each enabled measurement slot, and for other measurements. All of these share the same
         * main and previous clauses.
         */
        public final void addAnalysis(BPReportV4 report) {
            MeasurementSlotManager msManager = new MeasurementSlotManager(activity);
            report.setShowAnalysis(true);
            String titleStatistic = resources.getString(R.string.titleAnalysis);
            report.setTitleStatistic(titleStatistic);
            report.setHeaderTimeOverall(resources.getString(R.string.lbOverall));
            // Slot ids 0 to 3 supply the four time-of-day header names.
            report.setHeaderTimeMorning(msManager.getSlotName(0));
            report.setHeaderTimeAfternoon(msManager.getSlotName(1));
            report.setHeaderTimeNight(msManager.getSlotName(2));
            report.setHeaderTimeMidnight(msManager.getSlotName(3));
            report.setHeaderOtherMeasurement(activity.getString(R.string.otherMeasurement));
            report.setHeaderMax(resources.getString(R.string.lbMax));
            report.setHeaderMin(resources.getString(R.string.lbMin));
            report.setHeaderAvg(resources.getString(R.string.lbAvg));
            report.setHeaderQty(resources.getString(R.string.lbQty));

            String mainWhereClause = BpHelper.buildWhereClause(profile.getId(), filterList, dateStart, dateEnd);
            String previousWhereClause = null;
            // When prefAnalysisPreviousAvg is on, a second clause covers the range returned by
            // getDateRange with key 7 and offset -1 from the current range. When it is off, null
            // is passed instead.
            if (profileSettings.prefs.getBoolean("prefAnalysisPreviousAvg", false)) {
                String[] previousDateRange = DateRanges.getDateRange(activity, 7, -1, dateStart, dateEnd);
                previousWhereClause = BpHelper.buildWhereClause(profile.getId(), filterList, previousDateRange[0], previousDateRange[1]);
            }
            String additionalWhereClause;

            List<MeasurementSlotConfig> enabledSlots = msManager.getEnabledSlots();
            // The overall statistics are loaded only when more than one slot is enabled. With a
            // single slot, that slot's list alone covers the data.
            if (enabledSlots.size() > 1) {
                List<ReportStatistic> list = statisticsStore.loadReportStatistics(mainWhereClause, previousWhereClause, null);
                formatStatistics(RecordListFragment2.this, list);
                report.setStatisticListOverall(list);
            }
            for (MeasurementSlotConfig msc : enabledSlots) {
                // For example, slot 2 adds " and (measurementSlotId=2) " to the main clause.
                additionalWhereClause = " and (measurementSlotId=" + msc.getId() + ") ";
                List<ReportStatistic> list = statisticsStore.loadReportStatistics(mainWhereClause, previousWhereClause, additionalWhereClause);
                if (!list.isEmpty()) {
                    formatStatistics(RecordListFragment2.this, list);
                    // Lists for slot ids outside 0 to 3 are loaded and formatted but never
                    // attached to the report. Empty lists are skipped.
                    if (msc.getId() == 0) {
                        report.setStatisticListMorning(list);
                    } else if (msc.getId() == 1) {
                        report.setStatisticListAfternoon(list);
                    } else if (msc.getId() == 2) {
                        report.setStatisticListNight(list);
                    } else if (msc.getId() == 3) {
                        report.setStatisticListMidnight(list);
                    }
                }
            }

            // The other-measurement statistics are loaded synchronously through TaskRunner.run and
            // attached even when the list is empty.
            List list = (List) TaskRunner.run(new ReportStatisticsTask(statisticsStore, mainWhereClause, previousWhereClause));
            formatStatistics(RecordListFragment2.this, list);
            report.setStatisticListOtherMeasurement(list);
        }


        /**
         * Opens a socket and performs blocking calls, and Android rejects network access on the
         * main thread. exportPdf hands the task to PdfExportTask on a thread pool.
         */
        public final void requestPdf() {
            String fileName = filePath;
            DownloadSource client = this.client;

            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = null;
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // success starts true and is cleared by either failed check. Once set, it is not reset
            // by later failures in this method.
            success = true;
            // Two checks must both pass: an active network that is connected, and a TCP connect to
            // the report server (a setting, see DownloadSource) within 1500 ms. If either fails, nothing is uploaded and response, status
            // and error stay as they were.
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                success = false;
            } else {
                try {
                    Socket socket = new Socket();
                    socket.connect(DownloadSource.reportServerAddress(), 1500);
                    socket.close();
                } catch (IOException e) {
                    CrashReporter.logException(e);
                    success = false;
                }
            }
            if (success) {
                try {
                    BPReportV4 report = this.report;
                    // The report goes under the key "reportV4" and is encoded by
                    // DownloadSource.encoder into the upload body.
                    Map<String, Object> map = new HashMap<>();
                    map.put("reportV4", report);
                    String content = DownloadSource.encoder.encode(map);
                    response = client.execute(500L, new PdfUploadTask(content));
                    status = response.getStatus();
                    // Only a status of "1" leads on to the download. Any other status leaves the
                    // upload's response and status in place.
                    if ("1".equals(status)) {
                        // The download URL is the server base, a fixed path, and the data field of
                        // the upload response.
                        String url = DownloadSource.reportServer() + "/commApp/time/pdf/" + response.getData();
                        File file = new File(fileName);
                        // Any file already at filePath is removed before the download writes to
                        // that path.
                        if (file.exists()) {
                            file.delete();
                        }
                        response = client.execute(1000L, new FileDownloadTask(client, url, fileName));
                        status = response.getStatus();
                    }
                } catch (IOException e) {
                    // An IOException from encoding, upload or download is stored in error while
                    // success stays true. Callers must therefore check error as well as success
                    // and status.
                    error = e;
                }

            }
        }
    }

    /**
     * Fills the display strings for max, min, avg and qty of each statistic, using two decimals or
     * a dash.
     */
    public static void formatStatistics(RecordListFragment2 fragment, List<ReportStatistic> list) {
        for (ReportStatistic r : list) {
            r.setName(r.getName());
            r.setStrMax(TextNumberUtils.formatDecimalOrDash(r.getMax(), 2));
            r.setStrMin(TextNumberUtils.formatDecimalOrDash(r.getMin(), 2));
            r.setStrAvg(TextNumberUtils.formatDecimalOrDash(r.getAvg(), 2));
            r.setStrQty(TextNumberUtils.formatDecimalOrDash(r.getQty(), 2));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a RecordListActivity. Every later use of
        // activity depends on this cast.
        this.activity = (RecordListActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which configures the detail toggle and the search view.
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.profile = bundle.getParcelable("profile");
            dateStart = bundle.getString("dateStart");
            dateEnd = bundle.getString("dateEnd");
            periodType = bundle.getInt("periodType");
            sortType = bundle.getInt("sortType");
            // A missing page_position defaults to 1000, the current period. The offset is position
            // minus 1000; for example, page 997 gives -3.
            position = bundle.getInt("page_position", 1000);
            periodOffset = position - 1000;
        }

        // The period key, offset and argument dates go to getDateRange, and elements 0 and 1 of
        // its result replace dateStart and dateEnd.
        String[] range =
                DateRanges.getDateRange(activity, PeriodFormatter.getPeriodKey(periodType), periodOffset,
                        dateStart, dateEnd);

        dateStart = range[0];
        dateEnd = range[1];

        this.darkTheme = ThemeCheck.isDarkTheme(activity);
        // Reads the selected category type and keeps its category for formatting and color
        // comparisons.
        BloodPressureCategories categories = new BloodPressureCategories(this.activity);
        int categoryType = categories.getCategoryType();
        this.categoryBp = categories.getCategory(categoryType);

    }

    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public LinearLayout avgLayout;
    public TextView avgSysText;
    public TextView avgDiaText;
    public LinearLayout countLayout;
    public TextView countText;
    public TextView readingLabel;
    public TextView emptyView;
    public LinearLayout filterLayout;
    public TextView periodLabel;
    public TextView lastReadingLabel;
    public TextView filterLabel;
    public ImageView filterIcon;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_list, container, false);
        adContainer = (FrameLayout) rootView.findViewById(R.id.adContainerView);

        // When ads are enabled, the first-launch time is recorded once, with 0 meaning it has not
        // been stored yet. Ad-free users get the ad container hidden, which also disables banner
        // handling in onIntakeChanged.
        if (!FinanceApp.isAdFree()) {
            final SharedPreferences appInstallPreferences = activity.getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long dateFirstLaunch = appInstallPreferences.getLong("date_firstlaunch", 0);
            if (dateFirstLaunch == 0) {
                PreferenceWriter.putLong(appInstallPreferences, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
        } else {
            this.adContainer.setVisibility(View.GONE);
        }

        this.emptyView = (TextView) rootView.findViewById(R.id.emptyView);

        filterLayout = (LinearLayout) rootView.findViewById(R.id.layoutFilter);

        this.periodLabel = (TextView) rootView.findViewById(R.id.tvPeriod);
        this.lastReadingLabel = (TextView) rootView.findViewById(R.id.tvLast);
        this.filterLabel = (TextView) rootView.findViewById(R.id.tvFilter);
        this.filterIcon = (ImageView) rootView.findViewById(R.id.ivFilter);
        this.avgSysText = (TextView) rootView.findViewById(R.id.tvAvgSys);
        this.avgDiaText = (TextView) rootView.findViewById(R.id.tvAvgDia);
        this.avgLayout = (LinearLayout) rootView.findViewById(R.id.layoutAvg);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.countLayout = (LinearLayout) rootView.findViewById(R.id.layoutCount);
        this.countText = (TextView) rootView.findViewById(R.id.tvCount);
        this.readingLabel = (TextView) rootView.findViewById(R.id.tvReadingLabel);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.statisticsStore = new TranxRepository(activity);
        this.siteNames = new SitePositionNames(activity);
        this.consentHelper = new CategoryLevels(activity);
        // Created empty here, so exportPdf and the search see an empty list until showRecords
        // runs.
        records = new ArrayList();
        // The range label shows the dates computed in onCreate, not the argument dates.
        this.periodLabel.setText(VitalsCalculator.formatDateRange(activity, periodType, dateStart, dateEnd));

        // The last-reading label is shown only on page 1000 and only when periodType is not 7, 2
        // or 29.
        if (!(position == 1000 && periodType != 7 && periodType != 2 && periodType != 29)) {
            lastReadingLabel.setVisibility(View.GONE);
        } else {
            lastReadingLabel.setVisibility(View.VISIBLE);
            this.lastReadingLabel.setText(PeriodFormatter.getPeriodName(activity, periodType));
        }

        // An empty filter description keeps the label at "none" and hides the icon. Only an active
        // filter makes the layout clickable.
        filterList = profileSettings.loadFilter();
        String filterName = resources.getString(R.string.none);
        String description = BpHelper.describeFilter(resources, filterList);
        if (!TextUtils.isEmpty(description)) {
            filterName = description;
            filterIcon.setVisibility(View.VISIBLE);
            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear all list filters and reload
                    RecordListActivity activity = RecordListFragment2.this.activity;
                    SharedPreferences.Editor editor = activity.appPrefs.preferences.edit();
                    editor.remove("prefFilterTagIds");
                    editor.remove("prefFilterCategoryIds");
                    editor.remove("prefFilterCategoryIdsGlucose");
                    editor.remove("prefFilterCategoryIdsOxygen");
                    editor.remove("prefSiteIds");
                    editor.remove("prefPositionIds");
                    editor.remove("prefFilterTimeMorning");
                    editor.remove("prefFilterTimeAfternoon");
                    editor.remove("prefFilterTimeNight");
                    editor.remove("prefFilterTimeMidnight");
                    editor.remove("prefListMedicationTakenYes");
                    editor.remove("prefListMedicationTakenNo");
                    editor.remove("prefListMedicationTakenUnknow");
                    editor.remove("prefListMedicationConfidentUser");
                    editor.remove("prefListMedicationConfidentAuto");
                    editor.remove("prefListMedicationConfidentNotFound");
                    editor.remove("prefListHasWeight");
                    editor.remove("prefListHasOxygen");
                    editor.remove("prefListHasGlucose");
                    editor.apply();
                    // The filter is reloaded into the activity and its list fragment is reloaded.
                    // This fragment's own filterList field is not updated here.
                    activity.filterList = activity.appPrefs.loadFilter();
                    activity.listFragment.reload();
                }
            });
        } else {
            filterIcon.setVisibility(View.GONE);
        }
        this.filterLabel.setText(String.format(resources.getString(R.string.filterWith), filterName));

        // Depends on profile, filterList and the range from onCreate, so it must come after all
        // three are set.
        this.whereClause = BpHelper.buildWhereClause(profile.getId(), filterList, dateStart, dateEnd);

        // The record count feeds only onIntakeChanged, so it is skipped when ads are off. A query
        // failure is rethrown unchecked.
        if (!FinanceApp.isAdFree()) {
            TranxRepository repository = statisticsStore;
            int count;
            try {
                count = repository.tranxTable.countTranx(this.whereClause);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            this.recordCount = count;
        }

        // For example, sortType 2 with prefSortDia enabled gives "dia desc, sys desc, tranxDate
        // desc, tranxTime desc".
        if (this.sortType == 1) {
            boolean descending = this.profileSettings.isFlagEnabled("prefSortSys");
            if (descending) {
                this.orderBy = "sys desc, dia desc, tranxDate desc, tranxTime desc";
            } else {
                this.orderBy = "sys asc, dia asc, tranxDate asc, tranxTime asc";
            }
        } else if (this.sortType == 2) {
            boolean descending = this.profileSettings.isFlagEnabled("prefSortDia");
            if (descending) {
                this.orderBy = "dia desc, sys desc, tranxDate desc, tranxTime desc";
            } else {
                this.orderBy = "dia asc, sys asc, tranxDate asc, tranxTime asc";
            }
        } else {
            boolean descending = this.profileSettings.isFlagEnabled("prefSortDate");
            if (descending) {
                this.orderBy = "tranxDate desc, tranxTime desc";
            } else {
                this.orderBy = "tranxDate asc, tranxTime asc";
            }
        }

        // Only the page the activity's list fragment reports as selected refreshes immediately.
        // Other pages wait until onIntakeChanged is called on them.
        if (activity.listFragment.getSelectedId() == position) {
            onIntakeChanged();
        }
    }

    public final void exportPdf(int periodType, String title, String fileName) {

        // An empty list shows a toast and builds no task.
        if (!records.isEmpty()) {
            // The constructor runs on the calling thread, including its database reads, TaskRunner
            // calls and chart rendering. Only the work inside PdfExportTask runs on the pool.
            ReportTask task = new ReportTask(periodType, title, fileName);
            PdfExportTask t1 = new PdfExportTask(activity, task);
            t1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu must already contain menuShowDetail and menuSearch, because findItem returns
        // null for a missing item.
        if (preferenceStore.isShowDetail()) {
            menu.findItem(R.id.menuShowDetail).setTitle(R.string.hideDetail);
        } else {
            menu.findItem(R.id.menuShowDetail).setTitle(R.string.showDetail);

        }

        MenuItem searchItem = menu.findItem(R.id.menuSearch);
        this.searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.lbNote));
        // Filtering happens on every text change. Submitting only consumes the event.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public final boolean onQueryTextSubmit(String query) {

                return true;
            }

            @Override
            public final boolean onQueryTextChange(String query) {
                checkNewIntent(query);
                return true;
            }

            /**
             * filter the records by keyword in their note.
             *
             * @param newText search text
             */
            void checkNewIntent(String newText) {
                if (allRecords != null) {
                    List<Tranx> result = new ArrayList();

                    // The query is trimmed, so "  salt " searches for "salt", and a blank query
                    // restores every record.
                    String intentString = newText.trim();

                    if ("".equals(intentString)) {
                        result.addAll(allRecords);
                    } else {
                        // Pattern.quote makes the text literal, so "1.5" matches only that exact
                        // text, ignoring case. Records with an empty note never match a non-blank
                        // query.
                        Pattern p = Pattern.compile(Pattern.quote(intentString), Pattern.CASE_INSENSITIVE);
                        Matcher m;
                        for (Tranx tranx : allRecords) {
                            String noteStr = tranx.getNote();
                            if (!TextUtils.isEmpty(noteStr)) {
                                m = p.matcher(noteStr);
                                if (m.find()) {
                                    result.add(tranx);
                                }
                            }
                        }
                    }
                    // The result goes through showRecords, which rebuilds the adapter and replaces
                    // the contents of records.
                    showRecords(result);
                }
            }
        });
    }

    @Override
    public final void onIntakeChanged() {
        // Banner work happens only while the ad container is visible, which is never the case in
        // ad-free mode.
        if (this.adContainer.getVisibility() == View.VISIBLE) {
            // skipAds comes from ClockAndScreen.recordRowsFit for the current recordCount and is
            // passed to the banner loader.
            boolean skipAds = ClockAndScreen.recordRowsFit(activity, this.recordCount);
            // A new banner is loaded only when none exists, no flag is stored, or the flag
            // changed. This avoids reloading on every refresh.
            if (this.adView == null || this.lastAdFlag == null || this.lastAdFlag != skipAds) {
                if (this.adView != null) {
                    this.adView.destroy();
                }
                // The current page picks its ad unit through AdLoader.chooseAdUnit from two ids.
                // Other pages use a fixed id.
                if (position == 1000) {
                    String bannerAdUnit = AdLoader.chooseAdUnit("ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002");
                    this.adView = AdLoader.loadBanner(this.activity, this.adContainer, bannerAdUnit, skipAds);
                } else {
                    this.adView =
                            AdLoader.loadBanner(this.activity, this.adContainer, "ca-app-pub-0000000000000000/0000000003", skipAds);
                }
                this.lastAdFlag = skipAds;
            }
        }
        // Every call queues a refresh, whether or not the banner changed. After onDestroy shuts
        // the executor down, execute rejects the task.
        RefreshRunnable runnable = new RefreshRunnable(1, this);

        executor.execute(runnable);
    }

    @Override
    public final void onDestroy() {
        // After this, any refresh call would have its runnable rejected.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Destroys the banner when the view goes away, because the banner belongs to this view's
     * container.
     */
    @Override
    public final void onDestroyView() {
        if (this.adView != null) {
            this.adView.destroy();
            // Clearing lastAdFlag forces the next refresh to load a fresh banner.
            this.adView = null;
            this.lastAdFlag = null;
        }
        super.onDestroyView();
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Collapse the search view if it is expanded
        if (this.searchView != null && !this.searchView.isIconified()) {
            // Collapsing on resume resets the search view, but the list keeps whatever records
            // showRecords last received.
            this.searchView.onActionViewCollapsed();
        }

        super.onResume();
    }

    /**
     * Toggles the picked state of t. Unpicking removes its id from the activity's selection and
     * updates the toolbar count; picking delegates to addToSelection. Either way, the adapter row
     * at position is redrawn.
     */
    public static void togglePicked(RecordListFragment2 fragment, Tranx t, int position) {
        if (t.isPicked()) {
            t.setPicked(false);
            RecordListActivity activity = fragment.activity;
            activity.selectedIds.remove(Long.valueOf(t.getId()));
            // The toolbar title uses the plural string for the new selection size, so it updates
            // as each row is removed.
            activity.contextToolbar.setTitle(String.format(activity.resources.getQuantityString(R.plurals.rowSelect, activity.selectedIds.size()), activity.selectedIds.size()));
        } else {
            t.setPicked(true);
            fragment.activity.addToSelection(t);
        }
        fragment.adapter.notifyItemChanged(position);
        AnalyticsHelper.logSelectContent("debug", "onItemClick", "add item:" + t.isPicked());
    }

    /**
     * Refills the shared records list, marks rows whose ids are selected, and creates a new
     * adapter. It then shows the count and average or hides them when the list is empty.
     */
    public final void showRecords(List<Tranx> list) {
        this.records.clear();
        this.records.addAll(list);
        if (!this.records.isEmpty()) {
            for (Tranx tranx : (List<Tranx>) records) {
                // Selection survives a reload because picked flags are restored from the
                // activity's selectedIds.
                if (this.activity.selectedIds.contains(tranx.getId())) {
                    tranx.setPicked(true);
                }
            }
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        // The detail preference chooses between the two adapters, and both receive the same
        // records list, periodType and sortType.
        if (this.preferenceStore.isShowDetail()) {
            this.adapter =
                    new DetailRecordAdapter(this.activity, this.records, this.periodType, this.sortType);
        } else {
            this.adapter =
                    new SimpleRecordAdapter(this.activity, this.records, this.periodType, this.sortType);
        }
        // New listeners are attached because a new adapter is created on each call.
        this.adapter.itemClickListener = new TranxItemListener(this);
        this.adapter.adapterHelper = new RecordListLongClickHandler(this);
        this.recyclerView.setAdapter(adapter);

        if (this.records.size() > 0) {
            this.countLayout.setVisibility(View.VISIBLE);
            this.avgLayout.setVisibility(View.VISIBLE);
            this.countText.setText(this.records.size() + "");
            // More than one row uses the plural label, so 1 shows the entry label and 2 the
            // entries label.
            if (this.records.size() > 1) {
                this.readingLabel.setText(R.string.lbEntries);
            } else {
                this.readingLabel.setText(R.string.lbEntry);
            }
            // BpHelper.averageReading writes the averages into this scratch Tranx instead of
            // returning them.
            Tranx tranx = new Tranx();
            BpHelper.averageReading(tranx, this.records);
            this.avgSysText.setText(tranx.getSys() + "");
            this.avgDiaText.setText(tranx.getDia() + "");
            // With an average systolic of 0 or less, the method returns before any text colors are
            // set.
            if (tranx.getSys() <= 0) return;

            int sysCategory = tranxSettings.getSystolicColor(tranx.getSys());
            // Only averages whose category color differs from the scheme's normal color get a
            // blended tint.
            if (sysCategory != this.categoryBp.getColorNormal()) {
                this.avgSysText.setTextColor(ColorUtil.getBlendedColor(sysCategory, this.darkTheme));
            }
            int diaCategory = this.tranxSettings.getDiastolicColor(tranx.getDia());
            if (diaCategory != this.categoryBp.getColorNormal()) {
                this.avgDiaText.setTextColor(ColorUtil.getBlendedColor(diaCategory, this.darkTheme));
            }
        } else {
            this.countLayout.setVisibility(View.GONE);
            this.avgLayout.setVisibility(View.GONE);
        }
    }

}
